/*
 * Describes the shop list component: no child components, the shops layout, and a new
 * ShopsLogicView and ShopsPresenter on each call. @Keep stops shrinking tools from removing the
 * method.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.support.annotation.Keep;

import com.didi.soda.merchant.R;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class ShopsComponent_SkeletonComponentDsl {

    @Keep
    public static final ResolveDslResult getComponentDslInfo() {
        ResolveDslResult info = new ResolveDslResult();
        info.childComponents = new ArrayList<>();
        info.layoutId = R.layout.merchant_component_shops;
        info.logicView = new ShopsLogicView();
        info.presenter = new ShopsPresenter();
        return info;
    }

}
