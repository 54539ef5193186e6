package com.didi.soda.merchant.bizs.setting;

import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.support.LoadingStateView;

/**
 * 描述：setting的逻辑view及presenter
 */
interface Contract {

	/**
	 * setting界面的presenter
	 */
	abstract class AbsSettingPresenter extends PagePresenter<AbsSettingView> {

		/**
		 * 进入营业时间详情界面
		 */
		abstract void goBusinessHourPage();

		/**
		 * 进入联系电话界面
		 */
		abstract void goPhoneManagerPage();

		/**
		 * 进入承诺出餐时间界面
		 */
		abstract void goServeMealPage();

		/**
		 * 进入接单方式界面
		 */
		abstract void goReceiveOrderPage();

		/**
		 * 进入打印机设置界面
		 */
		abstract void goPrinterPage();

		/**
		 * 进入通知设置界面
		 */
		abstract void goNotificationPage();

		/**
		 * 进入关于界面
		 */
		abstract void goAboutPage();

		/**
		 * 进入账户设置界面
		 */
		abstract void goAccountPage();

	}

	/**
	 * setting 界面的view
	 */
	abstract class AbsSettingView extends PageView<AbsSettingPresenter> implements LoadingStateView {

		/**
		 * 更新setting 的 content
		 *
		 * @param key key
		 * @param content content
		 */
		public void updateSettingItemContent(String key, String content) {
		}

		/**
		 * 更新setting content 的样式
		 *
		 * @param key key
		 * @param style style
		 */
		public void updateSettingItemContentStyle(String key, int style) {
		}

		/**
		 * 更新setting item 的选中状态
		 *
		 * @param key key
		 * @param isOpen isOpen
		 */
		public void updateSettingItemCheckStatus(String key, boolean isOpen) {
		}

		/**
		 * 更新setting item 的进度条
		 *
		 * @param key key
		 * @param progress progress
		 */
		public void updateSettingItemQuantityBar(String key, int progress) {
		}

		/**
		 * 更新setting item 输入框的内容
		 *
		 * @param key key
		 * @param content content
		 */
		public void updateSettingItemEditTextContent(String key, String content) {
		}
	}
}
