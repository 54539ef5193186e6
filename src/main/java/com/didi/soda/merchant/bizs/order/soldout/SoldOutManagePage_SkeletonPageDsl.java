/*
 * Supplies a fixed page descriptor for the sold-out page: a hard-coded title, zero type and style,
 * no title view, footer or background, and empty extras and component entries.
 */
package com.didi.soda.merchant.bizs.order.soldout;

import android.support.annotation.Keep;
import android.view.View;

import com.didi.soda.nova.skeleton.dsl.DslComponent;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

@Keep
public final class SoldOutManagePage_SkeletonPageDsl {

    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult dls = new ResolveDslResult();
        dls.titleView = null;
        dls.pageType = 0;
        dls.title = "售罄管理";
        dls.style = 0;
        dls.extras = new ArrayList<>();
        dls.footer = null;
        dls.background = null;
        dls.compEntries = new ArrayList<>();
        return dls;
    }

    /**
     * Ignores its arguments and always returns an empty list, so no components come from here; the
     * page adds its own in setupComponents.
     */
    public static final ArrayList<DslComponent> newComponents(
            final ArrayList<ResolveDslResult.CompEntry> compEntries, final View pageView) {
        return new ArrayList<>();
    }
}
