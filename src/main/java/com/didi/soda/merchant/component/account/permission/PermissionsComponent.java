/*
 * Page component that pairs PermissionsView with PermissionsPresenter and passes the AccountBiz it
 * receives at construction to the view.
 */
package com.didi.soda.merchant.component.account.permission;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.soda.merchant.bizs.account.AccountBiz;
import com.didi.soda.nova.skeleton.dsl.annotation.ComponentDsl;

/**
 * 页面采取的是组件的形式，只不过非常特殊。这里作为它的展示view和控制presenter
 */
@ComponentDsl
public class PermissionsComponent extends PageComponent<PermissionsView, PermissionsPresenter> {

    private AccountBiz account;


    public PermissionsComponent(ViewGroup parent, AccountBiz accountBiz) {
        super(parent);
        account = accountBiz;
    }

    @Override
    public void onCreate() {
        // The account is set before super.onCreate, so the view already holds it when the base
        // creation steps run.
        getLogicView().setAccount(account);
        super.onCreate();
    }
}
