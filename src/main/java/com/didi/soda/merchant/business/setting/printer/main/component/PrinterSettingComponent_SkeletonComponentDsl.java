/*
 * Supplies the component's parts: each call returns a new result with a fresh PrinterSettingView,
 * a fresh PrinterSettingPresenter and an empty child-component list.
 */
package com.didi.soda.merchant.business.setting.printer.main.component;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class PrinterSettingComponent_SkeletonComponentDsl {
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        final ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.components = new ArrayList();
        resolveDslResult.view = new PrinterSettingView();
        resolveDslResult.presenter = new PrinterSettingPresenter();
        return resolveDslResult;
    }
}
