/*
 * Shows the shop's contact phone list and sends every add, edit and delete through popups to the
 * presenter. The list rows' edit and delete callbacks and the add button open an input or confirm
 * dialog. Confirming reads the typed text or the row's number, calls the matching presenter method
 * with the update type, then dismisses the dialog. The presenter in turn sets the add button's
 * enabled state and the loading view through the remaining overrides.
 */
package com.didi.soda.merchant.bizs.setting.phone;

import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingAddTextView;

class PhoneManagerView extends Contract.AbsPhoneManagerView {

    @BindView(R.id.srv_business_hour)
    SodaRecyclerView mSodaRecyclerView;

    @BindView(R.id.tv_add_phone)
    SettingAddTextView mSettingAddTextView;

    @BindView(R.id.lv_phone_manager)
    LoadingView mLoadingView;

    @Override
    protected void initItemBinders() {
        // Rows report the phone number they show, and the anonymous binder turns that into an edit
        // or delete dialog tagged with the matching update type.
        PhoneManagerBinder phoneManagerBinder = new PhoneManagerBinder() {
            @Override
            public void onEditPhone(String phoneNum) {
                showEditDialog("edit_phone", phoneNum);
            }

            @Override
            public void onDeletePhone(String phoneNum) {
                showDeleteDialog("delete_phone", phoneNum);
            }
        };
        registerBinder(phoneManagerBinder);
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mSodaRecyclerView;
    }

    @OnClick({R.id.tv_add_phone})
    void onAddPhone() {
        // An empty prefill gives a blank input box for a new number.
        showEditDialog("create_phone", "");
    }

    @Override
    void showEditDialog(@Contract.UPDATE_TYPE String updateType, String phoneNum) {
        // Only "create_phone" gets the new-number title; "edit_phone" and any other type get the
        // edit title.
        String title = updateType.equals("create_phone") ? "新建联系电话" : "编辑联系电话";

        // The dialog is shown under the tag "EditPhone", and the confirm callback keeps the
        // original phoneNum so an edit can still find the old entry.
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createInputPopup(phoneNum, Integer.MAX_VALUE,
                getString(R.string.merchant_stock_spec_price_input_integer)).title(title)
                .subtitle("可填写手机或固定电话,固定电话请包含区号")
                .confirmText("提交")).onConfirm((dialog, bundle) -> {
                    handleEditConfirm(updateType, phoneNum, (PopupConfirm.Builder) dialog, bundle);
                }), "EditPhone");
    }

    final void handleEditConfirm(@Contract.UPDATE_TYPE String updateType, String phoneNum, PopupConfirm.Builder dialog, Bundle bundle) {
        // For an edit, the presenter gets the list index of the original number together with the
        // newly typed one; editing 123 to 456 passes fetchIndex("123") and "456". Any type other
        // than create or edit changes nothing, but the dialog is still dismissed.
        String phone = bundle.getString("POPUP_KEY_INPUT_TEXT");

        if (updateType.equals("create_phone")) {
            getPresenter().addShopPhone(updateType, phone);
        } else if (updateType.equals("edit_phone")) {
            getPresenter().editShopPhone(updateType, getPresenter().fetchIndex(phoneNum), phone);
        }
        dialog.dismiss();
    }

    @Override
    void showDeleteDialog(@Contract.UPDATE_TYPE String updateType, String phoneNum) {
        getScopeContext().getNavigator().showDialog(((PopupConfirm.Builder) PopupFactory.createConfirmPopup()
                .title("确定要删除联系电话吗?"))
                .onConfirm((dialog, bundle) -> {
                    handleDeleteConfirm(updateType, phoneNum, (PopupConfirm.Builder) dialog, bundle);
                }), "DeletePhone");
    }

    final void handleDeleteConfirm(@Contract.UPDATE_TYPE String updateType, String phoneNum, PopupConfirm.Builder dialog, Bundle bundle) {
        // Deletion is by the number itself, not by index.
        getPresenter().deleteShopPhone(updateType, phoneNum);
        dialog.dismiss();
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView mSodaRecyclerView) {
        // Zero durations make list updates apply at once; the cast below requires the view's item
        // animator to be a SimpleItemAnimator.
        mSodaRecyclerView.getItemAnimator().setAddDuration(0);
        mSodaRecyclerView.getItemAnimator().setChangeDuration(0);
        mSodaRecyclerView.getItemAnimator().setMoveDuration(0);
        mSodaRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mSodaRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    void updateAddPhoneEnable(boolean isEnable) {
        mSettingAddTextView.setEnable(isEnable);
    }

    @Override
    public void showLoading() {
        mLoadingView.show();
    }

    @Override
    public void hideLoading() {
        mLoadingView.hide();
    }

    @Override
    public void showLoadingMessage(String message) {
        mLoadingView.setMessage(message);
    }
}
