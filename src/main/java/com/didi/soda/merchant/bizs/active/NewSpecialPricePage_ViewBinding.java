/*
 * Binds views for NewSpecialPricePage in the Butter Knife style: the constructor finds the
 * required fl_popup_container view under the given root and stores it in the page's
 * mPopupContainer, and unbind clears that field and the target reference.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class NewSpecialPricePage_ViewBinding<T extends NewSpecialPricePage> implements Unbinder {
    protected T target;

    public NewSpecialPricePage_ViewBinding(T target, View view) {
        this.target = target;
        target.mPopupContainer = Utils.findRequiredViewAsType(view, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, since the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mPopupContainer = null;
        this.target = null;
    }
}
