/*
 * Supplies the skeleton page description for ListDiscountPage: no domain, nav bar type 0, a fixed
 * escaped title string, the merchant_active_discount_page layout, a new DiscountView and
 * DiscountPresenter on each call, and empty props and actions lists. newComponents ignores both
 * arguments and returns a new empty list, so the page declares no DSL components.
 */
package com.didi.soda.merchant.bizs.active;

import android.support.annotation.Keep;
import android.view.View;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

@Keep
public final class ListDiscountPage_SkeletonPageDsl {
    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult result = new ResolveDslResult();
        result.domain = null;
        result.navBarType = 0;
        result.navTitle = "\u6ee1\u51cf\u6d3b\u52a8";
        result.layoutId = R.layout.merchant_active_discount_page;
        result.view = new ListDiscountPage.DiscountView();
        result.presenter = new ListDiscountPage.DiscountPresenter();
        result.props = new ArrayList<>();
        result.actions = new ArrayList<>();
        return result;
    }

    public static final ArrayList<DslComponent> newComponents(ArrayList<ResolveDslResult.CompEntry> compEntries, View page) {
        ArrayList<DslComponent> components = new ArrayList<>();
        return components;
    }
}
