/*
 * An annotated skeleton component for the home list that only passes its parent ViewGroup to
 * MvpComponent and adds no behavior of its own.
 */
package com.didi.soda.merchant.business.home.main.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.nova.skeleton.dsl.annotation.SkeletonComponent;

@SkeletonComponent
public class HomeListComponent extends MvpComponent {

    public HomeListComponent(ViewGroup parent) {
        super(parent);
    }
}
