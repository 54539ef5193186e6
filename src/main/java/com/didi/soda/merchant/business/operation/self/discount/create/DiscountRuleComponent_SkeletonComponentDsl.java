/*
 * Builds the resolve result for the discount rule component by pairing a new rule view with a new
 * rule presenter under an empty child list; @Keep stops code shrinking from removing this entry
 * point.
 */
package com.didi.soda.merchant.business.operation.self.discount.create;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class DiscountRuleComponent_SkeletonComponentDsl {

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.children = new ArrayList();
        resolveDslResult.logicView = new NewDiscountPage.DiscountRuleView();
        resolveDslResult.presenter = new NewDiscountPage.DiscountRulePresenter();
        return resolveDslResult;
    }
}
