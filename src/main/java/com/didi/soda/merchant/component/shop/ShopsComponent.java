/*
 * Page component for the shops list, typed with the Contract view and presenter and marked for the
 * skeleton DSL; it only passes its root to PageComponent.
 */
package com.didi.soda.merchant.component.shop;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponentDsl;

@SkeletonComponentDsl
public class ShopsComponent extends PageComponent<Contract.View,Contract.Presenter> {

    public ShopsComponent(ViewGroup root) {
        super(root);
    }
}
