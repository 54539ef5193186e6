/*
 * Builds the setup the DSL resolver reads for BusinessDayComponent: a new BusinessDayView, a new
 * BusinessDayPresenter and an empty child list, fresh on each call.
 */
package com.didi.soda.merchant.component.setting.business.day;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class BusinessDayComponent_SkeletonComponentDsl {
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.children = new ArrayList<>();
        resolveDslResult.view = new BusinessDayView();
        resolveDslResult.presenter = new BusinessDayPresenter();
        return resolveDslResult;
    }
}
