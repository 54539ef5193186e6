/*
 * View binder for MainActivity. The constructor looks up each required view by id, casts it, and
 * stores it in the activity's fields; it also wires the title-bar button to onMenuBackClick.
 * unbind clears those fields and the click listener, and may run only once.
 */
package com.didi.soda.merchant.app;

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
import com.didi.soda.merchant.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View menuBackView;

    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or has the wrong type; the
        // quoted text names the field in that error.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_page_container, "field 'mContainer'", ChangeHandlerFrameLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.merchant_title_layout, "field 'mTitleBar'", ViewGroup.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.merchant_fl_navigation, "field 'mNavigation'", FrameLayout.class);
        target.mDlDetail = Utils.findRequiredViewAsType(source, R.id.merchant_dl_main_drawer, "field 'mDlDetail'", DrawerLayout.class);
        // The button view is found once and used for both the field and the click handler, so the
        // error text names both.
        View view = Utils.findRequiredView(source, R.id.merchant_ib_title_bar_menu_back, "field 'mMenuBackButton' and method 'onMenuBackClick'");
        target.mMenuBackButton = Utils.castView(view, R.id.merchant_ib_title_bar_menu_back, "field 'mMenuBackButton'", ImageButton.class);
        menuBackView = view;
        // DebouncingOnClickListener ignores a repeat click until the current one has been handled,
        // so a double tap cannot run onMenuBackClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMenuBackClick();
            }
        });

        target.mDialogFrame = Utils.findRequiredViewAsType(source, R.id.dialog_frame, "field 'mDialogFrame'", DialogFrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContainer = null;
        target.mTitleBar = null;
        target.mNavigation = null;
        target.mDlDetail = null;
        target.mMenuBackButton = null;
        target.mDialogFrame = null;

        // Detaches the listener before the reference is dropped, so the view no longer calls back
        // into the activity.
        menuBackView.setOnClickListener(null);
        menuBackView = null;

        this.target = null;
    }
}
