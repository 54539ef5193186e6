/*
 * Describes the discount page for the skeleton DSL and builds its components. getPageDslInfo gives
 * the title and a single component entry, DiscountRuleComponent placed in container
 * ll_discount_rule under the name "DiscountRule". newComponents then turns matching entries into
 * component instances attached to views found in the root view.
 */
package com.didi.soda.merchant.bizs.active;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;
import java.util.Iterator;

@Keep
public final class NewDiscountPage_SkeletonPageDsl {
    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult info = new ResolveDslResult();
        // Only the title and the component list carry data; the root component, layout id, title
        // style, back text and sub-pages are left empty or zero.
        info.rootComponent = null;
        info.layoutId = 0;
        info.title = "新建满减活动";
        info.titleStyle = 0;
        info.titleActions = new ArrayList();
        info.backText = null;
        info.subPages = null;
        ArrayList comp = new ArrayList();
        comp.add(new ResolveDslResult.CompEntry(NewDiscountPage.DiscountRuleComponent.class, R.id.ll_discount_rule, "DiscountRule"));
        info.compEntries = comp;
        return info;
    }

    public static final ArrayList<DslComponent> newComponents(ArrayList<ResolveDslResult.CompEntry> comps, View rootView) {
        ArrayList result = new ArrayList();
        Iterator iterator = comps.iterator();
        while (iterator.hasNext()) {
            ResolveDslResult.CompEntry entry = (ResolveDslResult.CompEntry) iterator.next();
            // Entries of any other class are skipped; each match gets a new component whose
            // container is the view found in rootView by the entry's containerId.
            if (entry.clazz == NewDiscountPage.DiscountRuleComponent.class) {
                result.add(new NewDiscountPage.DiscountRuleComponent((ViewGroup) rootView.findViewById(entry.containerId)));
            }
        }
        return result;
    }
}
