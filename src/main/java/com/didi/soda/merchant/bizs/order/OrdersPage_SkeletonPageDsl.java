/*
 * Describes the orders page for the skeleton framework and builds its components. getPageDslInfo
 * returns a description holding the page layout resource and one data source class, OrderRepo. It
 * sets no title, presenter or interceptor, and adds two component entries, each pairing a
 * component class with a container view id and a name. newComponents takes such entries and the
 * inflated page view, finds each container by id and builds the matching component inside it, so
 * the container ids given in getPageDslInfo must exist in that layout.
 */
package com.didi.soda.merchant.bizs.order;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.component.dashboard.HomeDashboardComponent;
import com.didi.soda.merchant.component.order.list.OrderListComponent;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.nova.skeleton.dsl.ResolveDslResult;
import com.didi.soda.nova.skeleton.dsl.SkeletonComponent;

import java.util.ArrayList;

@Keep
public final class OrdersPage_SkeletonPageDsl {

    public static final ResolveDslResult getPageDslInfo() {
        ResolveDslResult retDsl = new ResolveDslResult();
        retDsl.title = null;
        retDsl.titleResId = 0;
        retDsl.layoutView = null;
        retDsl.layoutResId = R.layout.merchant_page_orders;
        ArrayList<Class> allDataSourceClass = new ArrayList<Class>();
        allDataSourceClass.add(OrderRepo.class);
        retDsl.dataSourceClasses = allDataSourceClass;
        retDsl.presenterClass = null;
        retDsl.interceptorClass = null;
        //Add entries;
        ArrayList<ResolveDslResult.CompEntry> entries = new ArrayList<>();
        // Entry order sets the order in which newComponents returns components: the order list
        // first, then the dashboard.
        entries.add(new ResolveDslResult.CompEntry(OrderListComponent.class, R.id.fl_order_list_container, "OrderList"));
        entries.add(new ResolveDslResult.CompEntry(HomeDashboardComponent.class, R.id.fl_dashboard_container, "HomeDash"));

        retDsl.compEntries = entries;
        return retDsl;
    }

    public static final ArrayList<SkeletonComponent> newComponents(ArrayList<ResolveDslResult.CompEntry> entries, final View view) {
        ArrayList<SkeletonComponent> comps = new ArrayList<>();
        for (ResolveDslResult.CompEntry entry : entries) {
            // Entries are matched by exact class identity, and an entry of any other class adds
            // nothing, so the returned list can be shorter than the input.
            if (entry.clazz == OrderListComponent.class) {
                final OrderListComponent orderlist = new OrderListComponent((ViewGroup) view.findViewById(entry.containerId));
                comps.add(orderlist);
            }
            if (entry.clazz == HomeDashboardComponent.class) {
                final HomeDashboardComponent dashboard = new HomeDashboardComponent((ViewGroup) view.findViewById(entry.containerId));
                comps.add(dashboard);
            }
        }
        return comps;
    }
}
