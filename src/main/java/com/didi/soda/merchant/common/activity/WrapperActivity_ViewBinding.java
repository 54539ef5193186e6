/*
 * Binder that fills WrapperActivity's three view fields from the inflated layout and routes
 * back-button clicks to onMenuBackClick; unbind clears each of those assignments.
 */
package com.didi.soda.merchant.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class WrapperActivity_ViewBinding<T extends WrapperActivity> implements Unbinder {

    protected T target;

    private View backButtonView;

    public WrapperActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is absent or has another type, and the
        // description string names the field in that error.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_merchant_activity_wrapper_container, "field 'mContainer'", ChangeHandlerFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.merchant_titleBar, "field 'mTitleBar'", ViewGroup.class);
        // One lookup serves both the field and the click listener, and the view is kept in
        // backButtonView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.merchant_ib_title_bar_menu_back, "field 'mTitleBackButton' and method 'onMenuBackClick'");
        target.mTitleBackButton = Utils.castView(view, R.id.merchant_ib_title_bar_menu_back,
                "field 'mTitleBackButton'", ImageButton.class);
        backButtonView = view;
        // The debouncing listener ignores rapid repeated clicks, so one tap triggers a single
        // back.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {}
                }
            }

            @Override
            public void doClick(View v) {
                target.onMenuBackClick();
            }
        });
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void unbind() {
        // A second unbind returns here, because the first one set target to null.
        if (target == null) {
            return;
        }
        target.mContainer = null;
        target.mTitleBar = null;
        target.mTitleBackButton = null;
        // Detaching the listener removes the view's reference to the activity through target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        target = null;
    }
}
