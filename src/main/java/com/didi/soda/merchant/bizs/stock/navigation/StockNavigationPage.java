/*
 * Registers itself with the router under "main/stockImport" and builds its screen from a
 * StockNavigationView and a StockNavigationPresenter through the BasePage hooks. Its title string
 * is the same one StockMainPage shows.
 */
package com.didi.soda.merchant.bizs.stock.navigation;

import android.view.View;

import com.didi.app.nova.skeleton.BasePage;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class StockNavigationPage extends BasePage {
    public StockNavigationPage() {
        super();
        Router.register("main/stockImport", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected PageView onCreateLogicView(View rootView) {
        // A new view and a new presenter are created each time BasePage calls these hooks.
        return new StockNavigationView();
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return new StockNavigationPresenter();
    }

    @Override
    protected String getTitle() {
        return "\u83dc\u54c1\u7ba1\u7406";
    }
}
