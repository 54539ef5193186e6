/*
 * Builds the parts for OrderHistoryComponent: a new OrderHistoryView, a new OrderHistoryPresenter
 * and an empty child list. These are made afresh on each call, so no two components share them.
 */
package com.didi.soda.merchant.component.order.history;

import android.support.annotation.Keep;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class OrderHistoryComponent_SkeletonComponentDsl {
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.children = new ArrayList<>();
        resolveDslResult.view = new OrderHistoryView();
        resolveDslResult.presenter = new OrderHistoryPresenter();
        return resolveDslResult;
    }
}
