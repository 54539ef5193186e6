/*
 * Holds a SettingPresenter and acts as an RxJava Consumer. It casts each emission to BizTime and
 * forwards it to onBizTimeUpdated.
 */
package com.didi.soda.merchant.bizs.setting;

import com.didi.soda.merchant.model.BizTime;

import io.reactivex.functions.Consumer;

final class SettingPresenter$$Lambda$2 implements Consumer {
	private final SettingPresenter arg$1;

	SettingPresenter$$Lambda$2(SettingPresenter settingPresenter) {
		this.arg$1 = settingPresenter;
	}

	@Override
	public void accept(Object obj) {
		this.arg$1.onBizTimeUpdated((BizTime) obj);
	}
}
