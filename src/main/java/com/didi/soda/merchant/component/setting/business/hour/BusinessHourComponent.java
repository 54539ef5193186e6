/*
 * Component that builds a BusinessHourView, handing it the AccountBiz given at construction, and a
 * BusinessHourPresenter. The protected create methods let a subclass supply other instances.
 */
package com.didi.soda.merchant.component.setting.business.hour;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Component;
import com.didi.app.nova.skeleton.ComponentView;
import com.didi.app.nova.skeleton.Presenter;
import com.didi.soda.merchant.bizs.account.AccountBiz;

public class BusinessHourComponent extends Component {
    /**
     * Passed only into the view, which uses it to show and dismiss the time picker popup.
     */
    private AccountBiz account;

    @Override
    protected Presenter onCreatePresenter() {
        return createHourPresenter();
    }

    @Override
    protected ComponentView onCreateView() {
        return createBusinessHourView();
    }

    public BusinessHourComponent(ViewGroup viewGroup, AccountBiz accountBiz) {
        super(viewGroup);
        this.account = accountBiz;
    }

    protected BusinessHourView createBusinessHourView() {
        return new BusinessHourView(this.account);
    }

    protected BusinessHourPresenter createHourPresenter() {
        return new BusinessHourPresenter();
    }
}
