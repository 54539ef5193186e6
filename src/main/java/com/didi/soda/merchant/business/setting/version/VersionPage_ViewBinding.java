/*
 * Binds the page's popup container from the given root view and clears it again on unbind, holding
 * the page as target between the two calls.
 */
package com.didi.soda.merchant.business.setting.version;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class VersionPage_ViewBinding<T extends VersionPage> implements Unbinder {
    protected T target;

    public VersionPage_ViewBinding(T t, View source) {
        this.target = t;

        // A missing or wrongly typed view fails here with an error that names the field.
        t.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.fl_popup_container, "field \'mPopupContainer\'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding a second time is rejected rather than ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mPopupContainer = null;
        this.target = null;
    }
}
