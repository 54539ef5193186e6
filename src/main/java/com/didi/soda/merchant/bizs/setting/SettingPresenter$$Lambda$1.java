/*
 * An RxJava Consumer bound to one SettingPresenter. It casts each emitted object to ShopInfo and
 * hands it to onShopInfoUpdated, so a value of another type throws ClassCastException.
 */
package com.didi.soda.merchant.bizs.setting;

import com.didi.soda.merchant.model.ShopInfo;

import io.reactivex.functions.Consumer;

final class SettingPresenter$$Lambda$1 implements Consumer {
	private final SettingPresenter arg$1;

	SettingPresenter$$Lambda$1(SettingPresenter settingPresenter) {
		this.arg$1 = settingPresenter;
	}

	@Override
	public void accept(Object obj) {
		this.arg$1.onShopInfoUpdated((ShopInfo) obj);
	}
}
