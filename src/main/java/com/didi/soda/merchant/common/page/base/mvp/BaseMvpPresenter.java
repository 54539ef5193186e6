package com.didi.soda.merchant.common.page.base.mvp;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;

/**
 * [描述]: 标准MVP Presenter
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> extends MvpPresenter<V>{
}
