/*
 * Wires the navigation drawer's MVP view and presenter into a component attached to a parent
 * ViewGroup. The skeleton calls onCreateView and onCreatePresenter, which hand off to newView and
 * newPresenter so that a subclass can supply other implementations.
 */
package com.didi.soda.merchant.common.component.navigation;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;

public class NavigationComponent extends MvpComponent<NavigationContract.AbsView, NavigationContract.AbsPresenter> {

    @Override
    protected NavigationContract.AbsView onCreateView() {
        return newView();
    }

    @Override
    protected NavigationContract.AbsPresenter onCreatePresenter() {
        return newPresenter();
    }

    public NavigationComponent(ViewGroup parent) {
        super(parent);
    }

    protected NavigationContract.AbsView newView() {
        return new NavigationView();
    }

    protected NavigationContract.AbsPresenter newPresenter() {
        return new NavigationPresenter();
    }
}
