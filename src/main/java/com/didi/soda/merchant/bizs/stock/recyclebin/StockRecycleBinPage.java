/*
 * Routed page for the stock recycle bin. Its constructor registers it with the Router under
 * main/stockRecycleBin, and the page framework builds its view and presenter through the two
 * create hooks. As a StockDetailsEditListener it hosts popups, keeping at most one popup component
 * attached at a time.
 */
package com.didi.soda.merchant.bizs.stock.recyclebin;

import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.bizs.stock.StockDetailsEditListener;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class StockRecycleBinPage extends Page implements StockDetailsEditListener {
    private PopupComponent popupComponent;

    @Override
    public ViewGroup getPopupContainer() {
        // Returning null means the page offers no dedicated container for popups.
        return null;
    }

    public StockRecycleBinPage() {
        Router.bind("main/stockRecycleBin", this);
    }

    @Override
    protected String getTitle() {
        return "回收站";
    }

    @Override
    protected PageView onCreateLogicView(View view) {
        return createLogicView(view);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * The layout view is not passed on; the logic view receives only this page.
     */
    protected RecycleBinView createLogicView(View mLayoutView) {
        return new RecycleBinView(this);
    }

    protected RecycleBinPresenter createPresenter() {
        return new RecycleBinPresenter();
    }

    @Override
    public void showPopup(PopupComponent component) {
        // Any popup already attached is removed first, so a new popup replaces the old one instead
        // of stacking on it.
        if (this.popupComponent != null) {
            removeComponent(this.popupComponent);
        }
        this.popupComponent = component;
        // The component is added to the page before show is called on it.
        addComponent(this.popupComponent);
        this.popupComponent.show();
    }
}
