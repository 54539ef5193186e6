/*
 * Hosts the order history list as a page component typed with its view and presenter, and passes a
 * chosen display time on to the presenter.
 */
package com.didi.soda.merchant.component.order.history;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.ComponentDsl;

@ComponentDsl
public class OrderHistoryComponent extends PageComponent<OrderHistoryView, OrderHistoryPresenter> {
    public OrderHistoryComponent(ViewGroup parentView) {
        super(parentView);
    }

    public void setShowTime(long time) {
        getPresenter().changeOrderHistoryShowTime(time);
    }
}
