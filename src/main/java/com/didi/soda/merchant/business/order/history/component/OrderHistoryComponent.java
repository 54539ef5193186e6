/*
 * Hosts the order history view and presenter as one skeleton component; callers change the shown
 * day through changeShowTime, which forwards to the presenter's reset and reload.
 */
package com.didi.soda.merchant.business.order.history.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class OrderHistoryComponent extends MvpComponent<OrderHistoryView, OrderHistoryPresenter> {

    public OrderHistoryComponent(ViewGroup holder) {
        super(holder);
    }

    public void changeShowTime(long showTime) {
        getPresenter().changeOrderHistoryShowTime(showTime);
    }
}
