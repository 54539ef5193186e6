/*
 * Binder that fills MainActivity's six view fields from the inflated layout and sends debounced
 * back-button clicks to onMenuBackClick; unbind clears every field and the click listener.
 */
package com.didi.soda.merchant.common.activity.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

    protected T target;

    private View backButtonView;

    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if its id is absent or has the wrong
        // type, so binding fails fast on a mismatched layout.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_page_container, "field 'mContainer'", ChangeHandlerFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.merchant_title_layout, "field 'mTitleBar'", ViewGroup.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.merchant_fl_navigation, "field 'mNavigation'", FrameLayout.class);
        target.mDlDetail = Utils.findRequiredViewAsType(source, R.id.merchant_dl_main_drawer, "field 'mDlDetail'", DrawerLayout.class);
        // The back button view is kept in backButtonView so unbind can detach the listener set
        // below.
        View view = Utils.findRequiredView(source, R.id.merchant_ib_title_bar_menu_back, "field 'mMenuBackButton' and method 'onMenuBackClick'");
        target.mMenuBackButton = Utils.castView(view, R.id.merchant_ib_title_bar_menu_back,
                "field 'mMenuBackButton'", ImageButton.class);
        backButtonView = view;
        // The debouncing listener ignores rapid repeated clicks, so one tap toggles the drawer or
        // goes back only once.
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
        target.mDialogFrame = Utils.findRequiredViewAsType(source, R.id.dialog_frame, "field 'mDialogFrame'",
                DialogFrameLayout.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void unbind() {
        // A repeated unbind returns here, because target was set to null the first time.
        if (target == null) {
            return;
        }
        target.mContainer = null;
        target.mTitleBar = null;
        target.mNavigation = null;
        target.mDlDetail = null;
        target.mMenuBackButton = null;
        target.mDialogFrame = null;
        // Detaching the listener drops the button's reference to the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        target = null;
    }
}
