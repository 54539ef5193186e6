/*
 * Wires an MVP component whose view and presenter come from two overridable factory methods, so a
 * subclass can supply its own versions. The host then sets a listener and an order detail, and
 * both calls are passed straight to the presenter. Those calls assume the component has already
 * created its presenter, and that the presenter is a DetailActionPresenter.
 */
package com.didi.soda.merchant.business.order.details.action;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.details.OrderDetailView;

public class DetailActionComponent extends MvpComponent {

    public DetailActionComponent(ViewGroup container) {
        super(container);
    }

    @Override
    protected MvpView onCreateView() {
        return createView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * Overridable factory for the view; a subclass can return a DetailActionView subtype.
     */
    protected DetailActionView createView() {
        return new DetailActionView();
    }

    protected DetailActionPresenter createPresenter() {
        return new DetailActionPresenter();
    }

    /**
     * The cast only holds while createPresenter returns a DetailActionPresenter or a subclass of
     * it.
     */
    public void setListener(OrderDetailView listener) {
        ((DetailActionPresenter) getPresenter()).setListener(listener);
    }

    public void setDetail(OrderDetailEntity detail) {
        ((DetailActionPresenter) getPresenter()).showDetail(detail);
    }
}
