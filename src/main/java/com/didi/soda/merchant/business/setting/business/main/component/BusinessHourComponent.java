/*
 * Wires the business-hour page into the MVP skeleton. The base class gets its presenter and view
 * through the two create hooks, and the PopupHost given to the constructor is handed to the view,
 * which uses it to show the time picker.
 */
package com.didi.soda.merchant.business.setting.business.main.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.common.page.popup.PopupHost;

public class BusinessHourComponent extends MvpComponent {

    private PopupHost popup;

    public BusinessHourComponent(ViewGroup root, PopupHost popup) {
        super(root);
        this.popup = popup;
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createBusinessHourPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return createBusinessHourView();
    }

    protected BusinessHourView createBusinessHourView() {
        return new BusinessHourView(popup);
    }

    protected BusinessHourPresenter createBusinessHourPresenter() {
        return new BusinessHourPresenter();
    }
}
