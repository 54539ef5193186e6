/*
 * Gives the skeleton component framework the parts of the error-tips component: a new
 * ErrorTipsView, a new ErrorTipsPresenter, and an empty set of child components.
 */
package com.didi.soda.merchant.component.tips;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class ErrorTipsComponent_SkeletonComponentDsl {

    public ErrorTipsComponent_SkeletonComponentDsl() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult dslResult = new ResolveDslResult();

        // An empty list, not null, marks that there are no child components.
        dslResult.childComponents = new ArrayList();

        // Each call creates new view and presenter instances.
        dslResult.view = new ErrorTipsView();
        dslResult.presenter = new ErrorTipsPresenter();
        return dslResult;
    }
}
