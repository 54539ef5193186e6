/*
 * Shows stock categories as a row of tabs plus a slide-down panel holding a draggable list of the
 * same categories, and passes user actions on to the presenter. onCreate makes the presenter the
 * listener for tab selection and loading retries, and builds an adapter whose delete, edit and
 * reorder callbacks open popups or report the new order. showCategories rebuilds the tabs from its
 * argument but refills the panel list from the presenter's own categories. The sort and complete
 * buttons swap places to enter and leave edit mode. setStockManager must be called before any
 * edit-mode change, because setEditMode reports through that object.
 */
package com.didi.soda.merchant.component.stock.main.category;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.PageView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.stock.StockCategoryData;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.widget.listview.DragItemListener;
import com.didi.soda.merchant.widget.listview.DragListView;
import com.didi.soda.merchant.widget.loading.PageLoadingView;
import com.didi.soda.merchant.widget.tablayout.MerchantTabLayout;

import java.util.List;

class StockCategoryView extends PageView<StockCategoryPresenter> {

    @BindView(R.id.merchant_stock_tl_category)
    MerchantTabLayout mStockTabLayout;

    @BindView(R.id.merchant_stock_btn_category_layer)
    ImageButton mBtnEditCate;

    @BindView(R.id.merchant_stock_tv_category)
    TextView mTvTitle;

    @BindView(R.id.merchant_stock_layout_category_edition)
    FrameLayout mFlCategory;

    @BindView(R.id.merchant_stock_lv_stock_list)
    DragListView mCateList;

    @BindView(R.id.merchant_stock_btn_sort)
    Button mBtnSort;

    @BindView(R.id.merchant_stock_btn_create)
    Button mBtnCreate;

    @BindView(R.id.merchant_stock_btn_complete)
    Button mBtnComplete;

    @BindView(R.id.merchant_stock_cl_empty_layout)
    ConstraintLayout mCateEmptyLayout;

    @BindView(R.id.merchant_stock_category_pv_loading)
    PageLoadingView mLoadingView;

    /**
     * Created in onCreate, so any method that uses it must run after onCreate; its callbacks lead
     * back into this view's popups and the presenter.
     */
    private StockCategoryAdapter adapter;

    private Context context;

    /**
     * Set only through setStockManager and read by setEditMode, so it must be set before the first
     * edit-mode change, including the one that closing the panel triggers.
     */
    private StockCategoryData stockManager;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing true attaches the layout to the parent, so the view returned is the parent
        // itself.
        return layoutInflater.inflate(R.layout.merchant_component_stock_category, viewGroup, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getContext();
        mBtnCreate.setText("\u65b0\u5efa\u5206\u7ec4");
        mLoadingView.setBackground(R.color.merchant_color_white);
        // The presenter handles both retry and tab selection, so reload requests and tab changes
        // reach it without passing through this view.
        mLoadingView.setRetryListener(getPresenter());
        mStockTabLayout.addOnTabSelectedListener(getPresenter());
        // The adapter's row callbacks open the delete and edit popups, and its reorder callback
        // sends the new order to the presenter.
        adapter = new StockCategoryAdapter(context) {
            @Override
            void onDeleteClick(CategoryInfo categoryInfo) {
                showDeleteCategoryPopup(categoryInfo);
            }

            @Override
            void onEditClick(CategoryInfo categoryInfo) {
                showEditCategoryPopup(categoryInfo);
            }

            @Override
            protected void onItemExchanged(List<CategoryInfo> categoryInfos) {
                getPresenter().onCategoriesExchanged(categoryInfos);
            }
        };
        // Drag swaps go to the adapter: the boolean from exchangeItem tells the list whether a
        // move between two positions is accepted, and dragViewID names the handle view inside each
        // row.
        mCateList.setDragItemListener(new DragItemListener() {
            @Override
            public boolean canExchange(int from, int to) {
                return adapter.exchangeItem(from, to);
            }

            @Override
            public int dragViewID() {
                return R.id.merchant_stock_iv_cate_sort;
            }
        });
        // A row click selects the tab at the same position and then closes the panel, which also
        // leaves edit mode.
        mCateList.setOnItemClickListener(this::onCategoryItemClick);
        // The empty layout takes the list's place when the adapter holds no categories.
        mCateList.setEmptyView(mCateEmptyLayout);
        mCateList.setAdapter(adapter);
    }

    private void onCategoryItemClick(AdapterView adapterView, View view, int position, long id) {
        selectTab(position);
        toggleCategoryPanel(false);
    }

    /**
     * The status is passed unchanged to the loading view.
     */
    void setLoadingState(Integer status) {
        mLoadingView.setStatus(status);
    }

    /**
     * Rebuilds every tab from data, then reselects one. A position past the end is pulled back to
     * the last index: with 3 categories and position 5, tab 2 is selected. The panel list is
     * refilled from the presenter, not from data, so row positions only match tab positions when
     * both hold the same categories.
     */
    void showCategories(List<CategoryInfo> data, int position) {
        mStockTabLayout.removeAllTabs();
        int size = data.size();
        int selectIndex = position >= size ? size - 1 : position;
        for (int i = 0; i < size; i++) {
            CategoryInfo categoryInfo = data.get(i);
            MerchantTabLayout.Tab tab = mStockTabLayout.newTab();
            mStockTabLayout.addTab(tab);
            tab.setText(categoryInfo.getCateName());
        }
        adapter.refresh(getPresenter().getCategories());
        selectTab(selectIndex);
    }

    void setStockManager(StockCategoryData stockManager) {
        this.stockManager = stockManager;
    }

    /**
     * A position with no tab is ignored, because select runs only when getTabAt returns a tab.
     */
    void selectTab(int position) {
        MerchantTabLayout.Tab tab = mStockTabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tab layout is released after the base teardown has run.
        mStockTabLayout.release();
    }

    /**
     * Opens an empty input popup; on confirm the entered text goes to the presenter as a new
     * category name, and the string tag names the dialog to the navigator.
     */
    private void showAddCategoryPopup() {
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createInputPopup("", 10)
                .title("\u65b0\u5efa\u5206\u7ec4")
                .subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint)).confirmText("\u63d0\u4ea4"))
                .onConfirm((builder, data) -> onAddCategoryConfirmed((PopupConfirm.Builder) builder, data)), "addCategoryPopup");
    }

    final void onAddCategoryConfirmed(PopupConfirm.Builder builder, Bundle data) {
        // The typed text is read from the popup bundle under POPUP_KEY_INPUT_TEXT; the popup is
        // dismissed only after the presenter call returns.
        getPresenter().addCategory(data.getString("POPUP_KEY_INPUT_TEXT"));
        builder.dismiss();
    }

    private void showDeleteCategoryPopup(CategoryInfo info) {
        // The confirm lambda captures the row's CategoryInfo, so the deletion targets the row that
        // was clicked.
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createConfirmPopup()
                .title("\u662f\u5426\u5220\u9664\u5206\u7ec4?")
                .subtitle("\u8be5\u5206\u7ec4\u4e2d\u6240\u6709\u83dc\u54c1\u5c06\u88ab\u79fb\u9664"))
                .onConfirm((builder, data) -> onDeleteCategoryConfirmed(info, (PopupConfirm.Builder) builder, data)), "DeleteCategoryPopup");
    }

    final void onDeleteCategoryConfirmed(CategoryInfo info, PopupConfirm.Builder builder, Bundle data) {
        getPresenter().deleteCategory(info);
        builder.dismiss();
    }

    private void showEditCategoryPopup(CategoryInfo info) {
        // The input starts with the category's current name.
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createInputPopup(info.getCateName(), 10)
                .title("\u7f16\u8f91\u5206\u7ec4")
                .subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint)).confirmText("\u63d0\u4ea4"))
                .onConfirm((builder, data) -> onEditCategoryConfirmed(info, (PopupConfirm.Builder) builder, data)), "EditCategoryPopup");
    }

    final void onEditCategoryConfirmed(CategoryInfo info, PopupConfirm.Builder builder, Bundle data) {
        // The CategoryInfo received from the adapter callback is renamed in place before the
        // presenter receives it.
        info.setCateName(data.getString("POPUP_KEY_INPUT_TEXT"));
        getPresenter().updateCategory(info);
        builder.dismiss();
    }

    @OnClick({R.id.merchant_stock_btn_category_layer, R.id.merchant_stock_btn_sort, R.id.merchant_stock_btn_create, R.id.merchant_stock_btn_complete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_stock_btn_category_layer:
                // opens the panel while it is gone, closes it otherwise
                toggleCategoryPanel(ViewUtils.isGone(mFlCategory));
                break;
            case R.id.merchant_stock_btn_sort:
                setEditMode(true);
                break;
            case R.id.merchant_stock_btn_create:
                showAddCategoryPopup();
                break;
            case R.id.merchant_stock_btn_complete:
                // Edit mode is left before saveCategorySort, so the buttons and adapter are reset
                // before the presenter saves the order.
                setEditMode(false);
                getPresenter().saveCategorySort();
        }

    }

    /**
     * Exactly one of sort and complete is visible after each call, and the adapter and the stock
     * data object are both told the new mode.
     */
    void setEditMode(boolean edit) {
        if (!edit) {
            ViewUtils.setGone(mBtnComplete);
            ViewUtils.setVisible(mBtnSort);
        } else {
            ViewUtils.setGone(mBtnSort);
            ViewUtils.setVisible(mBtnComplete);
        }
        adapter.editItem(edit);
        stockManager.updateCategoriesEditStatus(edit);
    }

    /**
     * Opening refreshes the list from the presenter first so the panel shows current categories.
     * Closing always leaves edit mode first, without calling saveCategorySort.
     */
    private void toggleCategoryPanel(boolean show) {
        if (show) {
            adapter.refresh(getPresenter().getCategories());
            ViewUtils.setVisible(mFlCategory);
            ViewUtils.setVisible(mTvTitle);
            mFlCategory.setAnimation(AnimationUtils.loadAnimation(context, R.anim.merchant_anim_category_slide_down));
            mTvTitle.setAnimation(AnimationUtils.loadAnimation(context, R.anim.merchant_anim_alpha_in));

            // Turns the layer button to 45 degrees while the panel is open and back to 0 when it
            // closes.
            createRotationAnimator(0f, 45f).start();
        } else {
            setEditMode(false);
            ViewUtils.setGone(mFlCategory);
            ViewUtils.setGone(mTvTitle);
            mFlCategory.setAnimation(AnimationUtils.loadAnimation(context, R.anim.merchant_anim_category_slide_up));
            mTvTitle.setAnimation(AnimationUtils.loadAnimation(context, R.anim.merchant_anim_alpha_out));

            createRotationAnimator(45f, 0f).start();
        }
    }

    private ObjectAnimator createRotationAnimator(float start, float end) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBtnEditCate, "rotation", start, end);
        // Each rotation lasts 250 ms.
        animator.setDuration(250);
        return animator;
    }
}
