/*
 * Routable page that registers itself with the Router under the name phoneManager when
 * constructed, and pairs a PhoneManagerView with a PhoneManagerPresenter for the phone-number
 * screen.
 */
package com.didi.soda.merchant.business.setting.phone;

import android.view.View;

import com.didi.app.nova.skeleton.mvp.MvpPage;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;

@Route
public class PhoneManagerPage extends MvpPage {

    public PhoneManagerPage() {
        Router.register("phoneManager", this);
    }

    @Override
    protected MvpView onCreateLogicView(View root) {
        return new PhoneManagerView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return new PhoneManagerPresenter();
    }
}
