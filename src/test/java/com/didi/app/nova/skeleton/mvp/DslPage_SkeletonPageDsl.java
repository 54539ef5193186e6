/*
 * Returns a new ResolveDslResult on each call, with title "Orders", layout id 0, an empty
 * component entry list, and new DslPage.View and DslPage.Presenter instances.
 */
package com.didi.app.nova.skeleton.mvp;

import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

/**
 * What an annotation processor would generate for DslPage.
 */
public final class DslPage_SkeletonPageDsl {
    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult result = new ResolveDslResult();
        result.title = "Orders";
        result.layoutId = 0;
        result.compEntries = new ArrayList();
        result.logicView = new DslPage.View();
        result.presenter = new DslPage.Presenter();
        return result;
    }
}
