/*
 * Binds the version row and its label and state text views from the given root view, and clears
 * all three on unbind, holding the view as target in between.
 */
package com.didi.soda.merchant.business.setting.version;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class VersionView_ViewBinding<T extends VersionView> implements Unbinder {
    protected T target;

    public VersionView_ViewBinding(T t, View source) {
        this.target = t;

        // Each lookup fails with an error naming the field if the id is missing or has another
        // type, so the layout must contain all three views.
        t.mAppVersionFl = Utils.findRequiredViewAsType(source, R.id.fl_app_version, "field \'mAppVersionFl\'", FrameLayout.class);
        t.mAppVersionLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_app_version_label, "field \'mAppVersionLabelTv\'", TextView.class);
        t.mAppVersionStateTv = Utils.findRequiredViewAsType(source, R.id.tv_app_version_state, "field \'mAppVersionStateTv\'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mAppVersionFl = null;
        target.mAppVersionLabelTv = null;
        target.mAppVersionStateTv = null;
        this.target = null;
    }
}
