/*
 * Describes the shops component to the skeleton DSL: an empty sub-component list, the shops
 * layout, a new ShopsLogicView as its view and a new ShopsDslHelper as its presenter, built fresh
 * on every call.
 */
package com.didi.soda.merchant.component.shop;

import android.support.annotation.Keep;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class ShopsComponent_SkeletonComponentDsl {
    
    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult dslResult = new ResolveDslResult();
        dslResult.subComponents = new ArrayList<>();
        dslResult.layoutId = R.layout.merchant_component_shops;
        dslResult.logicView = new ShopsLogicView();
        dslResult.presenter = new ShopsDslHelper();
        return dslResult;
    }
}
