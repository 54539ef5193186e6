/*
 * Supplies page setup for the skeleton framework. getPageDslInfo builds a new ResolveDslResult on
 * every call, with a new View and Presenter pair, a fixed title, no parent page, layout id 0, no
 * flags and empty component lists. newComponents ignores its arguments and returns an empty list.
 */
package com.didi.soda.merchant.business.operation.self.special.main;

import android.support.annotation.Keep;
import android.view.View;

import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

@Keep
public final class ListSpecialPricePage_SkeletonPageDsl {
    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        resolveDslResult.parentPage = null;
        resolveDslResult.layoutId = 0;
        resolveDslResult.title = "\u7279\u4ef7\u83dc";
        resolveDslResult.flags = 0;
        resolveDslResult.components = new ArrayList();
        resolveDslResult.logicView = new ListSpecialPricePage.View();
        resolveDslResult.presenter = new ListSpecialPricePage.Presenter();
        resolveDslResult.compEntries = new ArrayList();
        return resolveDslResult;
    }

    public static final ArrayList<DslComponent> newComponents(ArrayList<ResolveDslResult.CompEntry> arrayList, View view) {
        return new ArrayList<>();
    }
}
