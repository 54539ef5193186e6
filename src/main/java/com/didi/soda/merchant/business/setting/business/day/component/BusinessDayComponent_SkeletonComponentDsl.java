/*
 * Supplies the skeleton framework with a new BusinessDayView and BusinessDayPresenter pair for
 * BusinessDayComponent, plus an empty DSL item list.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

/**
 * Dsl info of BusinessDayComponent for the skeleton framework.
 */
public final class BusinessDayComponent_SkeletonComponentDsl {

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult result = new ResolveDslResult();
        result.dslItems = new ArrayList<>();
        result.view = new BusinessDayView();
        result.presenter = new BusinessDayPresenter();
        return result;
    }
}
