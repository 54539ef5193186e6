/*
 * Pairs PermissionsView with PermissionsPresenter and places the view in the given container; the
 * companion DSL class builds the two instances.
 */
package com.didi.soda.merchant.business.account.permission.main.component;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class PermissionsComponent extends MvpComponent<PermissionsView, PermissionsPresenter> {

    public PermissionsComponent(ViewGroup container) {
        super(container);
    }
}
