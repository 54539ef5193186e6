/*
 * Routed entry page registered under "main/operate" that shows a title from resources and two
 * clickable entries. Each entry pushes a new list page, one for discounts and one for special
 * prices. The click wiring is done by ActiveEntrancePage_ViewBinding.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.didi.app.nova.skeleton.Page;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

@Route
public class ActiveEntrancePage extends Page {

    public ActiveEntrancePage() {
        Router.register("main/operate", this);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_active_page, container, false);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.merchant_active);
    }

    @OnClick
    public void onClickDiscount() {
        // A new page instance is pushed on each click.
        push(new ListDiscountPage());
    }

    @OnClick
    public void onClickSpecialPrice() {
        push(new ListSpecialPricePage());
    }
}
