/*
 * Shows the category's name and its two flag checkboxes, and forwards checkbox and text changes to
 * the presenter. Tapping the name opens an input popup prefilled with the current name, and the
 * confirmed text replaces the label. Ticking a flag that another category already holds (as found
 * by the presenter) opens a replace dialog. Cancelling that dialog unticks the box; confirming
 * keeps it ticked.
 */
package com.didi.soda.merchant.business.dishes.category.categoryedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.model.CategoryInfo;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;

class StockCategoryEditView extends MvpView<StockCategoryEditPresenter> {

    /**
     * These fields are filled when inflateView binds the layout. They must be set before onCreate
     * registers listeners on them.
     */
    @BindView(R.id.merchant_stock_tv_category_name) TextView mCateName;
    @BindView(R.id.merchant_stock_cb_must) CheckBox mMust;
    @BindView(R.id.merchant_stock_cb_single) CheckBox mNotSingle;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The presenter implements all three listener interfaces, so every toggle and text change
        // updates its CategoryInfo.
        mMust.setOnCheckedChangeListener(getPresenter());
        mNotSingle.setOnCheckedChangeListener(getPresenter());
        mCateName.addTextChangedListener(getPresenter());
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.merchant_page_stock_category_edit, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Flags are ints, and only the value 1 shows as checked.
     */
    void bindCategory(CategoryInfo categoryInfo) {
        mCateName.setText(categoryInfo.getCateName());
        mMust.setChecked(categoryInfo.getIsMust() == 1);
        mNotSingle.setChecked(categoryInfo.getIsNotSingle() == 1);
    }


    @SuppressWarnings("unused")
    @OnClick
    void onClick(View view) {
        // A CompoundButton toggles before its click listener runs, so isChecked here is the new
        // state. Only ticking a box, not unticking it, can open the replace dialog.
        switch (view.getId()) {
            case R.id.merchant_stock_tv_category_name:
                showEditNamePopup();
                break;
            case R.id.merchant_stock_cb_must:
                // The dialog names the category that currently holds the flag. With category B
                // already required, ticking this box shows B in the subtitle.
                if (mMust.isChecked() && getPresenter().findCategoryName(StockCategoryEditPresenter.QUERY_TYPE.REQUIRED) != null) {
                    String replaced = getPresenter().findCategoryName(StockCategoryEditPresenter.QUERY_TYPE.REQUIRED);
                    showReplaceConfirm(mMust, getString(R.string.merchant_stock_category_edit_must_title, "顾客必选"),
                        getString(R.string.merchant_stock_category_edit_must_subtitle, replaced));
                }
                break;
            case R.id.merchant_stock_cb_single:
                if (mNotSingle.isChecked() && getPresenter().findCategoryName(StockCategoryEditPresenter.QUERY_TYPE.NON_SINGLE) != null) {
                    String replaced = getPresenter().findCategoryName(StockCategoryEditPresenter.QUERY_TYPE.NON_SINGLE);
                    showReplaceConfirm(mNotSingle, getString(R.string.merchant_stock_category_edit_must_title, "不可单点"),
                        getString(R.string.merchant_stock_category_edit_must_subtitle, replaced));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming sets the box to checked, which it already is. Cancelling unchecks it, and through
     * onCheckedChanged that resets the presenter's flag to 0.
     */
    private void showReplaceConfirm(CheckBox checkBox, String title, String content) {
        getScopeContext().getNavigator().showDialog(PopupDialogs.buildConfirmDualTheme()
                .title(title)
                .subtitle(content)
                .confirmText("替换分组")
                .cancelText("取消")
                .onConfirm((builder, data) -> onReplaceConfirmed(checkBox, builder, data))
                .onCancel((builder, data) -> onReplaceCancelled(checkBox, builder, data)), "EditCategoryTypePopup");
    }

    final static void onReplaceConfirmed(CheckBox checkBox, PopupConfirm.Builder builder, Bundle data) {
        checkBox.setChecked(true);
        builder.dismiss();
    }

    final static void onReplaceCancelled(CheckBox checkBox, PopupConfirm.Builder builder, Bundle data) {
        checkBox.setChecked(false);
        builder.dismiss();
    }

    private void showEditNamePopup() {
        // Skips the popup when there is no scope or its lifecycle is no longer active.
        if (getScopeContext() == null || !getScopeContext().getLifecycle().isActive()) {
            return;
        }

        getScopeContext().getNavigator().showDialog(PopupDialogs.createSimpleInputPopup(mCateName.getText().toString(), 10)
                .title("编辑分组")
                .subtitle(getString(R.string.merchant_stock_category_max_msg_popup_hint))
                .confirmText("提交")
                .onConfirm((builder, data) -> onNameInputConfirmed(builder, data)), "EditCategoryNamePopup");
    }

    /**
     * The mCateName check covers a confirm that arrives after unbind has cleared the field.
     * setText then triggers the presenter's afterTextChanged, which stores the new name.
     */
    final void onNameInputConfirmed(PopupConfirm.Builder builder, Bundle data) {
        if (mCateName != null) {
            mCateName.setText(data.getString("POPUP_KEY_INPUT_TEXT"));
        }
        builder.dismiss();
    }
}
