/*
 * MVP component for the shop list that pairs a Contract.View with a Contract.Presenter. It passes
 * its container to the base component.
 */
package com.didi.soda.merchant.business.account.shop.select.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class ShopsComponent extends MvpComponent<Contract.View, Contract.Presenter> {

    public ShopsComponent(ViewGroup container) {
        super(container);
    }
}
