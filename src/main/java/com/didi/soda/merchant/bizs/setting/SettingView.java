/*
 * Logic view of the settings screen. onCreate fills the SettingLayout with eight labelled rows,
 * and each row's click handler calls one navigation method on the presenter. The update methods
 * let the presenter change a row by its key, and the loading methods drive the LoadingView. Logout
 * shows a confirmation dialog first, and LoginManager.logout runs only from its confirm callback.
 * The update and loading methods test a bound field for null before using it.
 */
package com.didi.soda.merchant.bizs.setting;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.login.LoginManager;
import com.didi.soda.merchant.component.popup.PopupFactory;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

/**
 * 设置界面的逻辑view
 */
class SettingView extends Contract.AbsSettingView {

	@BindView(R.id.sl_setting)
	SettingLayout mSettingSl;

	@BindView(R.id.lv_setting)
	LoadingView mSettingLv;

	@Override
	public void onCreate() {
		super.onCreate();
		initSettingItems();
	}

	private void initSettingItems() {
		mSettingSl.addItem("营业时间", this::onBusinessHourClick);
		mSettingSl.addItem("联系电话", this::onPhoneManagerClick);
		mSettingSl.addItem("承诺出餐时间", this::onServeMealClick);
		mSettingSl.addItem("接单方式", this::onReceiveOrderClick);
		mSettingSl.addItem("打印机设置", this::onPrinterClick);
		// The last three rows use addFlaggedItem with true, while the first five use plain
		// addItem.
		mSettingSl.addFlaggedItem("消息提醒设置", this::onNotificationClick, true);
		mSettingSl.addFlaggedItem("关于", this::onAboutClick, true);
		mSettingSl.addFlaggedItem("当前账号", this::onAccountClick, true);
	}

	/**
	 * Each row handler ignores the clicked view and forwards to the matching navigation method on
	 * the presenter returned by getPresenter().
	 */
	final void onBusinessHourClick(View view) {
		getPresenter().goBusinessHourPage();
	}

	final void onPhoneManagerClick(View view) {
		getPresenter().goPhoneManagerPage();
	}


	final void onServeMealClick(View view) {
		getPresenter().goServeMealPage();
	}

	final void onReceiveOrderClick(View view) {
		getPresenter().goReceiveOrderPage();
	}

	final void onPrinterClick(View view) {
		getPresenter().goPrinterPage();
	}

	final void onNotificationClick(View view) {
		getPresenter().goNotificationPage();
	}

	final void onAboutClick(View view) {
		getPresenter().goAboutPage();
	}

	final void onAccountClick(View view) {
		getPresenter().goAccountPage();
	}

	/**
	 * Sets the content of the row found by key. If the layout field is null, for example after
	 * SettingView_ViewBinding.unbind has cleared it, the update is dropped silently.
	 */
	@Override
	public void updateSettingItemContent(String key, String content) {
		if (null != mSettingSl) {
			mSettingSl.setItemContent(key, content);
		}
	}

	@Override
	public void updateSettingItemContentStyle(String key, int textColor) {
		if (null != mSettingLv) {
			mSettingSl.setItemContentStyle(key, textColor);
		}
	}


	/**
	 * showLoading, hideLoading and showError satisfy LoadingStateView by delegating to the bound
	 * LoadingView, and do nothing while that field is null.
	 */
	@Override
	public void showLoading() {
		if (null != mSettingLv) {
			mSettingLv.show();
		}
	}

	@Override
	public void hideLoading() {
		if (null != mSettingLv) {
			mSettingLv.hide();
		}
	}

	/**
	 * Only the message is set here; show is not called, so visibility stays under the control of
	 * showLoading and hideLoading.
	 */
	@Override
	public void showError(String msg) {
		if (null != mSettingLv) {
			mSettingLv.setMessage(msg);
		}
	}

	/**
	 * Reached through the debounced click listener that SettingView_ViewBinding attaches to
	 * tv_logout.
	 */
	@OnClick({R.id.tv_logout})
	void logout() {
		PopupConfirm.Builder confirmBuilder = (PopupConfirm.Builder) PopupFactory.createConfirmBuilder()
				.title("您确定退出登录吗？")
				.cancelable(true);
		// The popup is shown on the scope's dialog host under the tag "LogoutDialog". Closing it
		// without confirming leaves the session untouched, because logout happens only in
		// onConfirm.
		getScopeContext().getDialogHost().showDialog(confirmBuilder
				.onConfirm((dialog, bundle) -> onLogoutConfirmed((PopupConfirm.Builder) dialog, bundle)), "LogoutDialog");
	}

	/**
	 * Static, so it keeps no reference to the view. It dismisses the dialog and then calls
	 * LoginManager.logout.
	 */
	private static void onLogoutConfirmed(PopupConfirm.Builder dialog, Bundle bundle) {
		dialog.dismiss();
		LoginManager.logout();
	}

}
