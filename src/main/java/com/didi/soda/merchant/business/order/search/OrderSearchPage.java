/*
 * Search page for orders, registered with the router under "orderSearch". It supplies the
 * search-box hint and the keyboard input type, and creates the result component that fetches and
 * lists matching orders.
 */
package com.didi.soda.merchant.business.order.search;

import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.search.component.OrderSearchResultComponent;
import com.didi.soda.merchant.common.component.search.result.AbstractSearchResultComponent;
import com.didi.soda.merchant.common.page.search.AbstractSearchPage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class OrderSearchPage extends AbstractSearchPage {

    /**
     * The page registers itself with the router when it is constructed, so the "orderSearch" key
     * resolves to this instance.
     */
    public OrderSearchPage() {
        Router.register("orderSearch", this);
    }

    @Override
    public String getSearchHint() {
        return getString(R.string.merchant_order_search_hint);
    }

    @Override
    public int getSearchInputType() {
        // InputType.TYPE_CLASS_NUMBER
        return 2;
    }

    /**
     * The base search page hosts the returned component inside the given container.
     */
    @Override
    public AbstractSearchResultComponent createResultComponent(ViewGroup container) {
        return new OrderSearchResultComponent(container);
    }
}
