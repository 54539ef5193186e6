/*
 * Builds the recycle-bin screen in code and exposes small show/hide methods that
 * RecycleBinPresenter calls. Everything sits in one white FrameLayout that stacks the
 * RecyclerView, an inline LoadingView, an empty-state layout, a thin top divider and a full-size
 * footer container. The screen registers one item binder, which calls back into this view for the
 * navigator and the presenter. There are two loading indicators: the inline LoadingView is used
 * for list loads, and the scope-wide MerchantLoading is used for fetching recoverable items.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.DensityUtils;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.recycler.mvp.RecyclerLogicView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.merchant.business.dishes.common.model.DishesRecoveryItem;
import com.didi.soda.merchant.common.widget.ItemSpacingConfig;
import com.didi.soda.merchant.common.widget.loading.LoadingView;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

import java.util.List;

class RecycleBinView extends RecyclerLogicView<RecycleBinPresenter> {

    private LoadingView loadingView;

    private SodaRecyclerView recyclerView;

    private TextView emptyMsgView;

    private View emptyView;

    private FrameLayout footerLayout;

    private PopupHost presenter;


    RecycleBinView(PopupHost popupHost) {
        this.presenter = popupHost;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // FrameLayout draws later children above earlier ones, so the add order below decides what
        // overlays the list.
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = new SodaRecyclerView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        frameLayout.addView(recyclerView);

        loadingView = new LoadingView(frameLayout.getContext());
        frameLayout.addView(loadingView);

        // Inflated with attachToRoot false and then added, so the layout's own params are resolved
        // against frameLayout.
        emptyView = inflater.inflate(R.layout.merchant_layout_stock_empty, frameLayout, false);
        emptyMsgView = (TextView) emptyView.findViewById(R.id.merchant_stock_empty_tv_msg);
        emptyMsgView.setText(R.string.merchant_stock_recycle_bin_empty_msg);
        frameLayout.addView(emptyView);

        View parting = new View(frameLayout.getContext());
        // The divider is 0.5 dp converted to pixels and pinned to the top edge.
        FrameLayout.LayoutParams partingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(frameLayout.getContext(), 0.5f));
        partingParams.gravity = Gravity.TOP;
        parting.setLayoutParams(partingParams);
        ViewUtils.setBackgroundColorRes(parting, R.color.merchant_color_parting_line);
        frameLayout.addView(parting);

        footerLayout = new FrameLayout(frameLayout.getContext());
        ViewGroup.LayoutParams paramsFooter = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerLayout.setLayoutParams(paramsFooter);
        frameLayout.addView(footerLayout);
        return frameLayout;
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        // Returns the instance created in inflateView, so inflation must have run before the base
        // class asks for it.
        return recyclerView;
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        sodaRecyclerView.setItemDecorationEnable(true);
    }

    @Override
    protected void initItemBinders() {
        ItemSpacingConfig spacingConfig = new ItemSpacingConfig();
        // The 16 dp spacing only takes effect because setupSodaRecyclerView turns item decoration
        // on.
        spacingConfig.setSpacing(DensityUtils.dpToPx(getContext(), 16));
        registerBinder(new RecycleBinItemBinder(this, getScopeContext(), spacingConfig));
    }

    void setEmptyVisible(boolean show) {
        // The null checks turn calls that arrive before inflateView has run into no-ops.
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setLoadingVisible(visible);
        }
    }

    /**
     * Unlike setLoadingVisible, this shows a loading indicator tied to the scope rather than the
     * view inside this layout.
     */
    void showLoading() {
        MerchantLoading.show(getScopeContext());
    }

    void hideLoading() {
        MerchantLoading.dismiss();
    }

    void openRecoveryPage(List<DishesRecoveryItem> items) {
        // An empty result shows a success-styled tip and does not open the recovery page.
        if (items.isEmpty()) {
            ToastUtils.showSuccess(getContext(), getString(R.string.merchant_dishes_recover_empty_tip));
        } else {
            DishesRecoveryPage.launch(getScopeContext(), items);
        }
    }

    void showToast(String message) {
        // Used for RPC failure messages, so it always uses error styling.
        ToastUtils.showError(getContext(), message);
    }
}
