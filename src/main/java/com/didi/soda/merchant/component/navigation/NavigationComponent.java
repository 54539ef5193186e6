/*
 * Page component for navigation that builds its view and presenter through two protected factory
 * methods. A subclass can substitute another NavigationContract view or presenter by overriding
 * those methods rather than the framework hooks.
 */
package com.didi.soda.merchant.component.navigation;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;

public class NavigationComponent extends PageComponent {

    public NavigationComponent(ViewGroup viewContainer) {
        super(viewContainer);
    }

    @Override
    protected PageView onCreateView() {
        return createNavigationView();
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createNavigationPresenter();
    }

    protected NavigationContract.AbsView createNavigationView() {
        return new NavigationView();
    }

    protected NavigationContract.AbsPresenter createNavigationPresenter() {
        return new NavigationPresenter();
    }
}
