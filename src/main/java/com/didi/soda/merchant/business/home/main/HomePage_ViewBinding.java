/*
 * Binds HomePage's four view fields to views in the inflated layout, and clears them again. The
 * constructor looks up each id in source and assigns the view to target. unbind sets the same
 * fields to null and drops target, so a second unbind throws IllegalStateException.
 */
package com.didi.soda.merchant.business.home.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class HomePage_ViewBinding<T extends HomePage> implements Unbinder {
    protected T target;

    public HomePage_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or the view has another type, so a
        // layout without these four views cannot be bound.
        target.mBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.fl_background_container, "field 'mBackgroundContainer'", LinearLayout.class);
        target.mBackgroundContainerImage = Utils.findRequiredViewAsType(source, R.id.bg_container_img, "field 'mBackgroundContainerImage'", ImageView.class);
        target.mBackgroundContainerTitle = Utils.findRequiredViewAsType(source, R.id.bg_container_title, "field 'mBackgroundContainerTitle'", TextView.class);
        target.mBtnFinishedOrders = Utils.findRequiredViewAsType(source, R.id.btn_finished_orders, "field 'mBtnFinishedOrders'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mBackgroundContainer = null;
            target.mBackgroundContainerImage = null;
            target.mBackgroundContainerTitle = null;
            target.mBtnFinishedOrders = null;
            this.target = null;
        }
    }
}
