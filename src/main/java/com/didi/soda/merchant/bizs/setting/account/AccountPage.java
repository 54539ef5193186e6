/*
 * Registers the account settings page under the route "main/account" and builds its view from the
 * merchant_page_setting_account layout. The page framework calls inflateView, onCreatePresenter
 * and onCreateLogicView. The latter two delegate to protected factory methods, so a subclass can
 * supply its own AccountPresenter or AccountView without repeating the routing or the inflation.
 */
package com.didi.soda.merchant.bizs.setting.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Page;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.router.Router;
import com.didi.soda.router.route.Route;

/**
 * 账号设置页面
 */
@Route
public class AccountPage extends Page {

    public AccountPage() {
        Router.register("main/account", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters, and the returned view
        // is left for the framework to attach.
        return inflater.inflate(R.layout.merchant_page_setting_account, parent, false);
    }


    @Override
    protected PagePresenter onCreatePresenter() {
        return createAccountPresenter();
    }

    /**
     * 设置 presenter 时由子类代理
     */
    protected AccountPresenter createAccountPresenter() {
        return new AccountPresenter();
    }

    @Override
    protected PageView onCreateLogicView(View view) {
        return createAccountView(view);
    }

    /**
     * 设置 logicView 时由子类代理
     */
    protected AccountView createAccountView(View view) {
        return new AccountView();
    }
}
