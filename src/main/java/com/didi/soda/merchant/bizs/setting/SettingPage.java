/*
 * Builds the settings page: the constructor registers this instance with the router under
 * "main/setting", inflateView supplies the layout, and the two protected factory methods create
 * the presenter and the logic view that the page framework asks for.
 */
package com.didi.soda.merchant.bizs.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

/**
 * 描述：设置界面
 */
@Route
public class SettingPage extends Page {

	public SettingPage() {
		Router.register("main/setting", this);
	}

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		// Passing false leaves the inflated view unattached, so the container only supplies layout
		// parameters.
		return inflater.inflate(R.layout.merchant_page_setting, container, false);
	}

	@Override
	protected PagePresenter onCreatePresenter() {
		return createPresenter();
	}

	@Override
	protected PageView onCreateLogicView(View rootView) {
		return createLogicView(rootView);
	}

	/**
	 * onCreatePresenter delegates here, and a subclass can override this to return another
	 * SettingPresenter.
	 */
	protected SettingPresenter createPresenter() {
		return new SettingPresenter();
	}

	protected SettingView createLogicView(View rootView) {
		return new SettingView();
	}
}
