package com.didi.soda.merchant.common.page.base.mvp;

import com.didi.app.nova.skeleton.mvp.MvpPage;

/**
 * [描述]: 标准MVP 页面
 */
public class BaseMvpPage<V extends BaseMvpView, P extends BaseMvpPresenter> extends MvpPage<V, P>{
}
