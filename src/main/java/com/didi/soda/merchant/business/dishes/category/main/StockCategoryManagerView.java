/*
 * Draws the category-management screen and routes its input to the presenter. A DragListView shows
 * the rows through an anonymous StockCategoryAdapter. Its callbacks open the edit page on a tap,
 * ask for confirmation when the delete icon is pressed, and pass reordered lists to the presenter.
 * The sort, create and complete buttons switch edit mode on and off, and leaving it with complete
 * also asks the presenter to save the new order. The page reads editMode to decide what the back
 * key does, and the create and delete popups call into the presenter once confirmed.
 */
package com.didi.soda.merchant.business.dishes.category.main;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.widget.listview.AnimatedDragListener;
import com.didi.soda.merchant.common.widget.listview.DragListView;

import java.util.List;

class StockCategoryManagerView extends MvpView<StockCategoryManagerPresenter> {

    @BindView(R.id.merchant_stock_lv_stock_list)
    DragListView mCateList;
    @BindView(R.id.merchant_stock_cl_empty_layout)
    ConstraintLayout mCateEmptyLayout;
    @BindView(R.id.merchant_stock_btn_sort)
    Button mBtnSort;
    @BindView(R.id.merchant_stock_btn_create)
    Button mBtnCreate;
    @BindView(R.id.merchant_stock_btn_complete)
    Button mBtnComplete;

    /**
     * True while rows show the delete and drag handles. It is changed only through setEditMode,
     * which keeps the buttons and the adapter in step with it.
     */
    boolean editMode;

    private StockCategoryAdapter adapter;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View rootView = layoutInflater.inflate(R.layout.merchant_page_stock_cate_manager, viewGroup, false);
        // Binds the annotated fields and the click method to views in rootView before onCreate
        // uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mBtnCreate.setText("新建分组");

        adapter = new StockCategoryAdapter(getContext()) {

            @Override
            void onDeleteClick(CategoryInfo categoryInfo) {
                showDeleteDialog(categoryInfo);
            }

            @Override
            void onItemTouch(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().editCategory(position);
            }

            @Override
            protected void onItemExchanged(List<CategoryInfo> categoryInfos) {
                getPresenter().onCategoriesExchanged(categoryInfos);
            }
        };
        // Each drag step asks the adapter whether rows at from and to may swap. dragViewID names
        // the sort handle, which bindData shows only in edit mode.
        mCateList.setDragItemListener(new AnimatedDragListener() {
            @Override
            public boolean canExchange(int from, int to) {
                return adapter.exchangeItem(from, to);
            }

            @Override
            public int dragViewID() {
                return R.id.merchant_stock_iv_cate_sort;
            }
        });
        mCateList.setOnItemClickListener(adapter);
        // The empty layout is registered with the list, while the sort button is hidden separately
        // in showCategories.
        mCateList.setEmptyView(mCateEmptyLayout);
        mCateList.setAdapter(adapter);
    }

    void showCategories(List<CategoryInfo> categories) {
        // Sorting is offered only when at least one category exists.
        mBtnSort.setVisibility(categories.size() > 0 ? View.VISIBLE : View.GONE);
        adapter.refresh(categories);
    }

    @OnClick({R.id.merchant_stock_btn_sort, R.id.merchant_stock_btn_create, R.id.merchant_stock_btn_complete})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.merchant_stock_btn_sort:
                setEditMode(true);
                break;
            case R.id.merchant_stock_btn_create:
                showCreateDialog();
                break;
            case R.id.merchant_stock_btn_complete:
                // Edit mode is left before saving, so the rows return to browse mode whether or
                // not the presenter sends a sort request.
                setEditMode(false);
                getPresenter().saveSort();
                break;
            default:
                break;
        }
    }

    void setEditMode(boolean edit) {
        if (!edit) {
            ViewUtils.hide(mBtnComplete);
            ViewUtils.show(mBtnSort);
            ViewUtils.show(mBtnCreate);
        } else {
            ViewUtils.hide(mBtnSort);
            ViewUtils.hide(mBtnCreate);
            ViewUtils.show(mBtnComplete);
        }
        // The flag is stored before the adapter is told, and the adapter then rebinds every row in
        // the new mode.
        this.editMode = edit;
        adapter.editItem(editMode);
    }

    private void showCreateDialog() {
        final PopupConfirm.Builder builder = PopupDialogs.createSimpleInputPopup("", 10)
                .title("新建分组")
                .subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint))
                .confirmText("提交");
        // Confirming the popup hands the popup and its result bundle to onCreateConfirmed.
        builder.onConfirm((popup, bundle) -> onCreateConfirmed(popup, bundle));

        getScopeContext().getNavigator().showDialog(builder, "addCategoryPopup");
    }

    final void onCreateConfirmed(PopupConfirm.Builder builder, Bundle bundle) {
        // The typed name is read from the bundle under "POPUP_KEY_INPUT_TEXT" and passed on
        // unchanged. The popup closes only after the presenter has been called.
        getPresenter().createCategory(bundle.getString("POPUP_KEY_INPUT_TEXT"));
        builder.dismiss();
    }

    private void showDeleteDialog(final CategoryInfo categoryInfo) {
        PopupConfirm.Builder builder = PopupDialogs.buildConfirmDualTheme()
                .title("是否删除分组?")
                .subtitle("该分组中所有菜品将被移除");

        // The lambda captures the row's category, so the confirmed delete targets the row whose
        // icon was tapped.
        builder.onConfirm((popup, bundle) -> onDeleteConfirmed(categoryInfo, popup, bundle));
        getScopeContext().getNavigator().showDialog(builder, "DeleteCategoryPopup");
    }

    final void onDeleteConfirmed(CategoryInfo categoryInfo, PopupConfirm.Builder builder, Bundle bundle) {
        // As in onCreateConfirmed, the presenter is called before the popup is dismissed.
        StockCategoryManagerView.this.getPresenter().deleteCategory(categoryInfo);
        builder.dismiss();
    }
}
