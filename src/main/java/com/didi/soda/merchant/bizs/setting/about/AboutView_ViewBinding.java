/*
 * Binds the three version-row views of an AboutView. The constructor keeps the target and assigns
 * mAppVersionFl, mAppVersionLabelTv and mAppVersionStateTv, and unbind nulls those three fields
 * and then the target, throwing if it was already cleared. AboutView's onCreate calls
 * setOnClickListener on mAppVersionFl, so this binding has to be in place before then.
 */
package com.didi.soda.merchant.bizs.setting.about;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class AboutView_ViewBinding<T extends AboutView> implements Unbinder {
    protected T target;

    public AboutView_ViewBinding(T target, View source) {
        this.target = target;

        target.mAppVersionFl = Utils.a(source, R.id.fl_app_version, "field 'mAppVersionFl'", FrameLayout.class);
        target.mAppVersionLabelTv = Utils.a(source, R.id.tv_app_version_label, "field 'mAppVersionLabelTv'", TextView.class);
        target.mAppVersionStateTv = Utils.a(source, R.id.tv_app_version_state, "field 'mAppVersionStateTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mAppVersionFl = null;
        target.mAppVersionLabelTv = null;
        target.mAppVersionStateTv = null;

        this.target = null;
    }
}
