/*
 * Builds the parts of the order list component: a new OrderListView, a new OrderListPresenter and
 * an empty list of child components, all returned in one ResolveDslResult.
 */
package com.didi.soda.merchant.component.order.list;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;

import java.util.ArrayList;

public final class OrderListComponent_SkeletonComponentDsl {

    public OrderListComponent_SkeletonComponentDsl() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Keep
    public final static ResolveDslResult getComponentDslInfo() {
        ResolveDslResult resolveDslResult = new ResolveDslResult();
        // The list is left empty because the component has no child components.
        resolveDslResult.childComponents = new ArrayList<>();
        resolveDslResult.view = new OrderListView();
        resolveDslResult.presenter = new OrderListPresenter();
        return resolveDslResult;
    }

}
