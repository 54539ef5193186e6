/*
 * Shows the home order list in a pull-to-refresh SodaRecyclerView and sends the binders' row
 * events to the presenter, the router or dialogs. onCreate starts a 15-second interval that runs
 * every Runnable in timerTasks on the main thread. The binder in OrderListItemBinderV2 receives
 * that same list object in initItemBinders and adds or removes runnables as rows bind. onDestroy
 * stops the interval and drops the list. showOrderConfirmDialog stores the order id in
 * confirmOrderId, which the confirm callback later reads to finish that order.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.nova.assembly.recycler.mvp.RecyclerMvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.home.main.list.binder.ErrorTipItemBinder;
import com.didi.soda.merchant.business.home.main.list.binder.OrderFinishedButtonBinder;
import com.didi.soda.merchant.business.home.main.list.binder.OrderListItemBinderV2;
import com.didi.soda.merchant.business.home.main.list.decoration.FirstItemTopMarginDecoration;
import com.didi.soda.merchant.business.home.main.list.decoration.ListItemSpacingDecoration;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.business.order.common.widget.PullToRefreshHeaderView;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.ErrorLogConsumer;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.router.Router;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeListView extends RecyclerMvpView<HomeListPresenter> implements SodaRecyclerView.PullToRefreshListener,
        ErrorTipItemBinder.OnKeepAliveClickListener, OrderListItemBinderV2.OnClickListener {

    /**
     * 定时器,用于倒计时, 定时刷新页面
     */
    private Disposable disposable;

    /**
     * Shared by reference with OrderListItemBinderV2, and re-read by the interval on every tick,
     * so a runnable added or removed between ticks takes effect on the next one. It is set to null
     * in onDestroy, so any use after that throws.
     */
    List<Runnable> timerTasks = new ArrayList<>();
    /** The order the confirm dialog asks about. */
    private String confirmOrderId;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        SodaRecyclerView recyclerView = new SodaRecyclerView(getContext());
        // MATCH_PARENT in both directions makes the list fill the container it is added to.
        container.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return recyclerView;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        sodaRecyclerView.setPullToRefreshEnable(true);
        sodaRecyclerView.setPullToRefreshHeaderView(new PullToRefreshHeaderView(getContext()));
        // Pulling down calls onPullToRefresh, which reloads the orders through the presenter.
        sodaRecyclerView.setPullToRefreshListener(this);
        sodaRecyclerView.setItemDecorationEnable(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first emission comes 15 seconds after subscribing, not at once. observeOn moves each
        // tick to the main thread, so runnables may touch views. An error from a runnable goes to
        // ErrorLogConsumer and, as with any RxJava onError, ends the timer for the rest of this
        // view's life.
        disposable = Observable.interval(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> Observable.fromIterable(timerTasks))
                .subscribe(Runnable::run, new ErrorLogConsumer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing before clearing and nulling the list ensures no later tick iterates a list
        // that is gone.
        disposable.dispose();
        timerTasks.clear();
        timerTasks = null;
    }

    @Override
    public SodaRecyclerView generateSodaRecyclerView() {
        // getView returns the SodaRecyclerView built in inflateView, so this cast matches that
        // method.
        return (SodaRecyclerView)getView();
    }

    @Override
    public void initItemBinders() {
        registerBinder(new ErrorTipItemBinder(new FirstItemTopMarginDecoration(getContext()), this));
        // Passing timerTasks here is what connects each row's countdown runnable to the interval
        // started in onCreate.
        registerBinder(new OrderListItemBinderV2(new ListItemSpacingDecoration(getContext()), timerTasks, this));
        registerBinder(new OrderFinishedButtonBinder());
    }

    /**
     * 显示保活提示弹窗
     */
    @Override
    public void onKeepAliveClick() {
        // The guide impression is tracked before the dialog is shown.
        MerchantEventTracker.create("soda_b_keep_alive_guide_sw")
                .track();
        getScopeContext().getDialogManager().showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(getString(R.string.merchant_keep_alive_title))
                        .subtitle(getString(R.string.merchant_keep_alive_subtitle))
                        .cancelable(true)
                        .cancelText(getString(R.string.merchant_common_never_remind))
                        .onCancel(this::onNeverRemind)
                        .confirmText(getString(R.string.merchant_common_go_to_setting))
                        .onConfirm(HomeListView::onGoToSettings),
                "HomeListView");
    }

    /**
     * The "never remind" button asks the presenter to dismiss the keep-alive tip, then closes the
     * dialog.
     */
    final void onNeverRemind(PopupConfirm.Builder builder, Bundle bundle) {
        getPresenter().dismissKeepAliveTip();
        builder.dismiss();
    }

    /**
     * Static because it uses no instance state: it tracks the confirm event, opens the
     * notification settings route and closes the dialog.
     */
    static final void onGoToSettings(PopupConfirm.Builder builder, Bundle bundle) {
        MerchantEventTracker.create("soda_b_keep_alive_guide_cm")
                .track();
        Router.request()
                .path("/notification")
                .open();
        builder.dismiss();
    }


    /**
     * Asks before an order whose action is "3" (delivered) is finished; confirming finishes it as
     * the other actions are, cancelling only closes the dialog.
     */
    public void showOrderConfirmDialog(String orderId) {
        confirmOrderId = orderId;
        getScopeContext().getDialogManager().showDialog(PopupDialogs.buildConfirmDualTheme()
                        .title(getString(R.string.merchant_order_list_confirm_finish_title))
                        .cancelable(true)
                        .cancelText(getString(R.string.merchant_order_list_confirm_finish_cancel))
                        .onCancel(HomeListView::onCancelClick)
                        .confirmText(getString(R.string.merchant_order_list_confirm_finish_confirm))
                        .onConfirm(this::onConfirmClick),
                "HomeListView");
    }

    final void onConfirmClick(PopupConfirm.Builder builder, Bundle bundle) {
        // Finishes the order stored when the dialog opened, passing action "3" as the comment
        // above says, and then closes the dialog.
        RepoAccess.getRepo(OrderRepo.class).finishOrder(getScopeContext(), confirmOrderId, "3", 1);
        builder.dismiss();
    }

    static final void onCancelClick(PopupConfirm.Builder builder, Bundle bundle) {
        builder.dismiss();
    }

    @Override
    public void onPullToRefresh() {
        getPresenter().loadOrders();
    }

    /////////////////////////////// Item events ////////////////////////////////////

    @Override
    public void onItemClick(String orderId) {
        openOrderDetail(orderId);
    }

    @Override
    public void onActionClick(String orderId, String action) {
        // The action string is passed through unchanged; the presenter decides what each action
        // does.
        getPresenter().handleOrderAction(orderId, action);
    }

    public void openOrderDetail(String orderId) {
        // The click is tracked with the order id and channel 1 before routing to the detail page,
        // which receives the id under the key "orderId".
        MerchantEventTracker.create("soda_b_x_orderlist_detail_ck")
                .addParam("order_id", orderId)
                .addParam("order_channel", 1)
                .track();

        Router.request()
                .path("/orderDetail")
                .putString("orderId", orderId)
                .open();
    }

}
