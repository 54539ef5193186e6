/*
 * Ties BusinessDayView and BusinessDayPresenter together as one MVP component, mounted into the
 * container it is given.
 */
package com.didi.soda.merchant.business.setting.business.day.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class BusinessDayComponent extends MvpComponent<BusinessDayView, BusinessDayPresenter> {

    public BusinessDayComponent(ViewGroup container) {
        super(container);
    }
}
