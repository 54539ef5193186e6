/*
 * Component that pairs a BusinessDayView with a BusinessDayPresenter and attaches them to the
 * parent view group it is given.
 */
package com.didi.soda.merchant.component.setting.business.day;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.Component;

@com.didi.soda.nova.skeleton.dsl.annotation.DslComponent
public class BusinessDayComponent extends Component<BusinessDayView, BusinessDayPresenter> {


    public BusinessDayComponent(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
