/*
 * Describes ListDiscountPage to the page DSL: a fixed title, the page layout, and new DiscountView
 * and DiscountPresenter instances. No child or component entries are declared, and newComponents
 * ignores its arguments and returns an empty list.
 */
package com.didi.soda.merchant.business.operation.self.discount.main;

import android.support.annotation.Keep;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

@Keep
public final class ListDiscountPage_SkeletonPageDsl {
    public ListDiscountPage_SkeletonPageDsl() {
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult dslResult = new ResolveDslResult();
        dslResult.childEntries = new ArrayList();
        dslResult.parent = null;
        dslResult.pageType = 0;
        dslResult.title = "满减活动";
        dslResult.layoutId = R.layout.merchant_active_discount_page;
        // Every call builds new logic view and presenter objects, so no two results share them.
        dslResult.logicView = new ListDiscountPage.DiscountView();
        dslResult.presenter = new ListDiscountPage.DiscountPresenter();
        dslResult.compEntries = new ArrayList();
        return dslResult;
    }

    public static final ArrayList<DslComponent> newComponents(ArrayList<ResolveDslResult.CompEntry> list, View currentView) {
        return new ArrayList();
    }
}
