/*
 * Shows the entry screen for merchant self-run promotions and sends the user to one of two list
 * screens. The constructor registers the instance with Router under "operate". onInflateView
 * inflates the layout and binds click handlers through ButterKnife. Those handlers route taps to
 * onClickDiscount or onClickSpecialPrice, and each pushes a freshly built page onto this
 * controller's stack.
 */
package com.didi.soda.merchant.business.operation.self.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.didi.app.nova.skeleton.ScopeController;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.operation.self.discount.main.ListDiscountPage;
import com.didi.soda.merchant.business.operation.self.special.main.ListSpecialPricePage;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

/**
 * 商家自营功能入口页面
 */
@Route
public class ActiveEntrancePage extends ScopeController {

    public ActiveEntrancePage() {
        Router.register("operate", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public View onInflateView(LayoutInflater inflater, ViewGroup vg) {
        View rootView = inflater.inflate(R.layout.merchant_active_page, vg, false);
        // Binding must follow inflation, because the click handlers are attached to views looked
        // up inside rootView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected String overrideTitle() {
        return getResources().getString(R.string.merchant_active);
    }

    @OnClick
    public void onClickDiscount() {
        ListDiscountPage page = new ListDiscountPage();
        push(page);
    }

    @OnClick
    public void onClickSpecialPrice() {
        ListSpecialPricePage page = new ListSpecialPricePage();
        push(page);
    }
}
