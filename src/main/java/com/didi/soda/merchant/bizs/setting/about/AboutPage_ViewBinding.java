/*
 * Binds the popup container of an AboutPage: the constructor keeps the target and assigns its
 * mPopupContainer field, and unbind clears that field and then the target.
 */
package com.didi.soda.merchant.bizs.setting.about;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class AboutPage_ViewBinding<T extends AboutPage> implements Unbinder {
    protected T target;

    public AboutPage_ViewBinding(T target, View source) {
        this.target = target;

        target.mPopupContainer = Utils.a(source, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPopupContainer = null;

        this.target = null;
    }
}
