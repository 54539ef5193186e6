/*
 * Supplies the framework's wiring for HomeDashboardComponent: each call to getComponentDslInfo
 * builds a new HomeDashboardView and HomeDashboardPresenter and returns them with an empty list of
 * children.
 */
package com.didi.soda.merchant.business.home.main.dashboard;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class HomeDashboardComponent_SkeletonComponentDsl {
    public HomeDashboardComponent_SkeletonComponentDsl() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult result = new ResolveDslResult();
        result.children = new ArrayList<>();
        result.logicView = new HomeDashboardView();
        result.presenter = new HomeDashboardPresenter();
        return result;
    }
}
