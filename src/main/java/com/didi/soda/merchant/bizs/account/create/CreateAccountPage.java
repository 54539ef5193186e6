/*
 * Routed page that registers itself under "main/createAccount" and inflates the create-account
 * layout. Its logic view and presenter come from the two public factory methods, which
 * onCreateLogicView and onCreatePresenter simply delegate to. Overriding createView or
 * createPresenter therefore changes which view or presenter the page uses.
 */
package com.didi.soda.merchant.bizs.account.create;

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

@Route
public class CreateAccountPage extends Page {

    public CreateAccountPage() {
        // Registration happens in the constructor, so each new instance registers itself under the
        // same path.
        Router.register("main/createAccount", this);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.merchant_page_create_account, container, false);
    }

    @Override
    public PageView onCreateLogicView(View view) {
        return createView(view);
    }

    @Override
    public PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * 创建CreateAccountView
     *
     * @param view 根View
     * @return CreateAccountView
     */
    public CreateAccountView createView(View view) {
        // The root view argument is not handed to the new view here.
        return new CreateAccountView();
    }

    /**
     * 创建CreateAccountPresenter
     *
     * @return CreateAccountPresenter
     */
    public CreateAccountPresenter createPresenter() {
        return new CreateAccountPresenter();
    }

}
