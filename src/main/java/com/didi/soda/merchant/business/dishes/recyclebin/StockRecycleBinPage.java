/*
 * Recycle bin page. The constructor registers it with Router under "stockRecycleBin", and the MVP
 * hooks build a RecycleBinView and a RecycleBinPresenter through overridable factories. onCreate
 * adds a recover text button on the right of the title bar, whose click asks the presenter for
 * recoverable items. As a PopupHost it shows one popup component at a time.
 */
package com.didi.soda.merchant.business.dishes.recyclebin;

import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.skeleton.title.TextAttr;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.dishes.common.PopupHost;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class StockRecycleBinPage extends MvpPage implements PopupHost {
    private PopupComponent popupComponent;

    @Override
    protected MvpView onCreateLogicView(View view) {
        return createLogicView(view);
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    public StockRecycleBinPage() {
        Router.register("stockRecycleBin", this);
    }

    protected RecycleBinView createLogicView(View view) {
        return new RecycleBinView(this);
    }

    /**
     * The declared return type keeps the cast in recoverDishes valid for subclasses that override
     * this.
     */
    protected RecycleBinPresenter createPresenter() {
        return new RecycleBinPresenter();
    }

    @Override
    protected String overrideTitle() {
        return "回收站";
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
        // The text is size 16 in merchant_333333, and its click reaches recoverDishes through
        // StockRecycleBinPage$$Lambda$0.
        getTitleBar().setRight(new TextAttr.Builder(getString(R.string.merchant_dishes_recover_dishes)).size(16).color(ViewUtils.getColor(getBaseContext(), R.color.merchant_333333)).click(new StockRecycleBinPage$$Lambda$0(this)).build());
    }

    final void lambda$onCreate$0$StockRecycleBinPage(View view) {
        recoverDishes();
    }

    @Override
    public void showPopup(PopupComponent component) {
        // Removes the previous popup first so at most one stays attached, then attaches and
        // expands the new one.
        if (this.popupComponent != null) {
            removeComponent(this.popupComponent);
        }
        this.popupComponent = component;
        addComponent(this.popupComponent);
        this.popupComponent.expand();
    }

    @Override
    public ViewGroup getPopupContainer() {
        return null;
    }

    private void recoverDishes() {
        ((RecycleBinPresenter) getPresenter()).fetchRecoverableItems();
    }
}
