/*
 * Builds a horizontal row of equal-width action buttons with thin dividers between them, added
 * straight into the parent given at inflation. A button tap is throttled so that only the first
 * tap within two seconds passes, and that tap hands the action type to the presenter. Click
 * subscriptions are gathered in one CompositeDisposable, which is cleared each time the buttons
 * are rebuilt and disposed when the view is destroyed. The view also provides the loading
 * indicator and the error toast that the presenter's network callbacks use.
 */
package com.didi.soda.merchant.business.order.details.action;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderAction;
import com.didi.soda.merchant.business.order.common.widget.ActionButtonView;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DetailActionView extends MvpView<DetailActionPresenter> {

    private LinearLayout container;
    /**
     * One shared params object gives every button width 0 and weight 1, so the buttons split the
     * row evenly; it is created in onCreate, which must run before any buttons are added.
     */
    private LinearLayout.LayoutParams childParams;

    /**
     * Holds only the subscription of the most recently added button; the full set lives in
     * clickSubscriptions.
     */
    private Disposable clickSubscription;
    private final CompositeDisposable clickSubscriptions = new CompositeDisposable();


    @Override
    public void onCreate() {
        super.onCreate();
        childParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        childParams.weight = 1.0f;
    }

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // inflateView adds the container to the parent itself, with match-parent width and
        // wrap-content height, and then returns it.
        container = new LinearLayout(viewGroup.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        viewGroup.addView(container, params);
        return container;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clickSubscription != null) {
            clickSubscription.dispose();
        }
        // dispose, unlike clear, also makes the composite dispose any subscription added later, so
        // rendering after destroy would leave new clicks unsubscribed.
        clickSubscriptions.dispose();
    }

    void renderActions(List<OrderAction> actions) {
        clearActions();
        // Dividers go only between buttons: for three actions the order is button, divider,
        // button, divider, button.
        for (int index = 0; index < actions.size(); index++) {
            addActionButton(actions.get(index));
            if (index + 1 < actions.size()) {
                addDivider();
            }
        }
    }

    void clearActions() {
        container.removeAllViews();
        // clear disposes the old buttons' subscriptions but keeps the composite usable for the new
        // ones.
        clickSubscriptions.clear();
    }

    void showContent() {
        ViewUtils.setVisible(container);
    }

    void hideContent() {
        ViewUtils.setGone(container);
    }

    private void addActionButton(OrderAction action) {
        ActionButtonView button = new ActionButtonView(getContext());
        // Types other than "101" and "102" keep -1 as their icon value.
        int iconRes = -1;
        if (action.type.equals("101")) {
            iconRes = R.drawable.merchant_ic_order_detail_action_button_cancel;
        } else if (action.type.equals("102")) {
            iconRes = R.drawable.merchant_ic_order_detail_action_button_refund;
        }
        button.setButtonContent(action.text, iconRes);
        // throttleFirst lets the first tap through and drops any further taps for two seconds, so
        // a double tap cannot start two requests.
        clickSubscription = RxView.clicks(button).throttleFirst(2, TimeUnit.SECONDS).subscribe((v) -> {
            onActionClick(action, v);
        });
        clickSubscriptions.add(clickSubscription);
        container.addView(button, childParams);
    }

    /**
     * Declared to throw Exception so it fits the RxJava subscriber lambda that calls it.
     */
    final void onActionClick(OrderAction action, Object v) throws Exception {
        getPresenter().onActionClicked(action.type);
    }

    private void addDivider() {
        View divider = new View(getContext());
        ViewUtils.setBackgroundColorRes(divider, R.color.merchant_EEEEEE);
        // Each divider is 1dp wide and 60dp tall and sits at the bottom of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_1dp),
                (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_60dp));
        params.gravity = Gravity.BOTTOM;
        container.addView(divider, params);
    }


    public void showLoading() {
        // The loading indicator is shown through the static MerchantLoading helper, tied to this
        // view's scope.
        MerchantLoading.show(getScopeContext());
    }

    public void hideLoading() {
        MerchantLoading.dismiss();
    }

    public void showToast(String msg) {
        ToastUtils.showError(getContext(), msg);
    }
}
