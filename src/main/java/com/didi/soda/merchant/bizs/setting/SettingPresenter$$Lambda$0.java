/*
 * An RxJava Consumer bound to one SettingPresenter. It casts each emitted value to Integer and
 * passes it to onValueUpdated.
 */
package com.didi.soda.merchant.bizs.setting;

import io.reactivex.functions.Consumer;

final class SettingPresenter$$Lambda$0 implements Consumer {
	private final SettingPresenter arg$1;

	SettingPresenter$$Lambda$0(SettingPresenter settingPresenter) {
		this.arg$1 = settingPresenter;
	}

	@Override
	public void accept(Object obj) throws Exception {
		this.arg$1.onValueUpdated((Integer) obj);
	}
}
