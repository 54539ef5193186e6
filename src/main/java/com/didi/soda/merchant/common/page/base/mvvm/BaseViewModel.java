/*
 * Base view model that adds an onDataReady hook for subclasses to override; by default it is
 * empty.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import com.didi.app.nova.skeleton.mvvm.LifecycleViewModel;

/**
 * @description 该类用于组件的基类。
 */
public class BaseViewModel extends LifecycleViewModel {

    public void onDataReady() {

    }

}
