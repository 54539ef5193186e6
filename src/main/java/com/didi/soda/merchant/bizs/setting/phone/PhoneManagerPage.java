/*
 * Shop phone management page registered at "main/phoneManager" that inflates
 * merchant_component_setting_phone_manager. Unlike the account and notification pages, it
 * constructs PhoneManagerView and PhoneManagerPresenter directly, with no overridable factory
 * methods.
 */
package com.didi.soda.merchant.bizs.setting.phone;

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
 * 门店电话管理 Page
 */
@Route
public class PhoneManagerPage extends Page {
    public PhoneManagerPage() {
        Router.register("main/phoneManager", this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot false, viewGroup only supplies layout parameters, and the framework
        // attaches the returned view.
        return inflater.inflate(R.layout.merchant_component_setting_phone_manager, viewGroup, false);
    }

    @Override
    protected PageView onCreateLogicView(View inflater) {
        return new PhoneManagerView();
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return new PhoneManagerPresenter();
    }
}
