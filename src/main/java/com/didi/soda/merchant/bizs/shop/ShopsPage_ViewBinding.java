/*
 * Binds ShopsPage's mContainer to the required FrameLayout with the common container id, and
 * clears it again in unbind. A layout lacking that id fails in the constructor.
 */
package com.didi.soda.merchant.bizs.shop;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ShopsPage_ViewBinding<T extends ShopsPage> implements Unbinder {
    protected T target;

    public ShopsPage_ViewBinding(T target, View source) {
        this.target = target;
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_common_container, "field 'mContainer'", FrameLayout.class);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once: a second call throws, because target is null after the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mContainer = null;
        this.target = null;
    }
}
