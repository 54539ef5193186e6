/*
 * Wires the order search result screen into the shared search result component. It supplies the
 * order-specific view and presenter, which the base class then connects.
 */
package com.didi.soda.merchant.business.order.search.component;

import android.view.ViewGroup;

import com.didi.soda.merchant.common.component.search.result.AbstractSearchResultComponent;
import com.didi.soda.merchant.common.component.search.result.SearchResultContract;

public class OrderSearchResultComponent extends AbstractSearchResultComponent{

    public OrderSearchResultComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected SearchResultContract.View createView() {
        return new OrderSearchResultView();
    }

    @Override
    protected SearchResultContract.Presenter createPresenter() {
        return new OrderSearchResultPresenter();
    }
}
