/*
 * Hosts the phone-number list, the add button and a loading view, and turns taps into input or
 * confirm dialogs. The add button and each row's edit action open an input popup with create_phone
 * or edit_phone. The row's delete action opens a confirm popup with delete_phone. Confirming calls
 * the matching presenter method and then dismisses the popup.
 */
package com.didi.soda.merchant.business.setting.phone;

import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingAddTextView;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

class PhoneManagerView extends Contract.AbsPhoneManagerView {

    @BindView(R.id.srv_business_hour)
    SodaRecyclerView mSodaRecyclerView;
    @BindView(R.id.tv_add_phone)
    SettingAddTextView mSettingAddTextView;
    @BindView(R.id.lv_phone_manager)
    LoadingView mLoadingView;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.merchant_component_setting_phone_manager, container, false);
        // Fields are filled here, so inflateView must run before generateSodaRecyclerView or any
        // call that touches them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected SodaRecyclerView generateSodaRecyclerView() {
        return mSodaRecyclerView;
    }

    @Override
    protected void initItemBinders() {
        // Each row action is routed to a dialog with the type string that the presenter's
        // dispatchMessage expects.
        registerBinder(new PhoneManagerBinder() {
            @Override
            public void onEditPhone(String shopPhone) {
                PhoneManagerView.this.showEditDialog("edit_phone", shopPhone);
            }

            @Override
            public void onDeletePhone(String shopPhone) {
                PhoneManagerView.this.showDeleteDialog("delete_phone", shopPhone);
            }

        });
    }

    @OnClick(R.id.tv_add_phone)
    void onAddPhone() {
        // An empty prefill gives a blank input for a new number.
        showEditDialog("create_phone", "");
    }

    @Override
    void showEditDialog(@Contract.UPDATE_TYPE final String type, final String shopPhone) {
        // Any type other than create_phone gets the edit title.
        String title = type.equals("create_phone") ? "新建联系电话" : "编辑联系电话";
        getScopeContext().getNavigator().showDialog(
                PopupDialogs.createInputPopup(shopPhone, Integer.MAX_VALUE,
                        getString(R.string.merchant_stock_spec_price_input_integer))
                        .title(title)
                        .subtitle("可填写手机或固定电话,固定电话请包含区号")
                        .confirmText("提交")
                        .onConfirm((popup, data) -> onEditConfirmed(type, shopPhone, popup, data)),
                "EditPhone");
    }

    final void onEditConfirmed(@Contract.UPDATE_TYPE String type, final String shopPhone, PopupConfirm.Builder builder, Bundle data) {
        // The entered text is read from the popup's result bundle under this key.
        String shopPhoneChanged = data.getString("POPUP_KEY_INPUT_TEXT");

        if (type.equals("create_phone")) {
            getPresenter().addShopPhone(type, shopPhoneChanged);
        } else if (type.equals("edit_phone")) {
            // The index is looked up from the number shown before the edit; a result of -1 makes
            // editShopPhone do nothing. For other types neither branch runs, and the popup is
            // still dismissed.
            int position = getPresenter().fetchIndex(shopPhone);
            getPresenter().editShopPhone(type, position, shopPhoneChanged);
        }
        builder.dismiss();
    }

    @Override
    void showDeleteDialog(@Contract.UPDATE_TYPE final String type, final String shopPhone) {
        getScopeContext().getNavigator().showDialog(
                PopupDialogs.buildConfirmDualTheme()
                .title("确定要删除联系电话吗?")
                .onConfirm((popup, data) -> onDeleteConfirmed(type, shopPhone, popup, data)),
                "DeletePhone");
    }

    final void onDeleteConfirmed(@Contract.UPDATE_TYPE String type, String shopPhone, PopupConfirm.Builder builder, Bundle data) {
        // The number passed in is the one the row showed when its delete action was tapped.
        getPresenter().deleteShopPhone(type, shopPhone);
        builder.dismiss();
    }

    @Override
    public void setupSodaRecyclerView(SodaRecyclerView sodaRecyclerView) {
        // list changes are shown without item animations
        sodaRecyclerView.getItemAnimator().setAddDuration(0);
        sodaRecyclerView.getItemAnimator().setChangeDuration(0);
        sodaRecyclerView.getItemAnimator().setMoveDuration(0);
        sodaRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) sodaRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    void updateAddPhoneEnable(boolean enable) {
        mSettingAddTextView.setEnable(enable);
    }

    @Override
    public void showProgress() {
        this.mLoadingView.show();
    }

    @Override
    public void hideProgress() {
        this.mLoadingView.hide();
    }

    @Override
    public void showProgress(String msg) {
        this.mLoadingView.setMessage(msg);
    }
}
