/*
 * Builds the dashboard component's description. Each call returns a new ResolveDslResult holding
 * an empty child list, a fresh HomeDashboardView and a fresh HomeDashboardPresenter.
 */
package com.didi.soda.merchant.component.dashboard;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class HomeDashboardComponent_SkeletonComponentDsl {
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.children = new ArrayList<>();
        resolveDslResult.view = new HomeDashboardView();
        resolveDslResult.presenter = new HomeDashboardPresenter();
        return resolveDslResult;
    }
}
