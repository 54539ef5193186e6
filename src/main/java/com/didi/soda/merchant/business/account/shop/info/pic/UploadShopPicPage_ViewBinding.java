/*
 * Binds the page's popup container field to the view with id fl_popup_container, which must exist
 * with that type. unbind clears the field once, and a second unbind throws IllegalStateException.
 */
package com.didi.soda.merchant.business.account.shop.info.pic;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class UploadShopPicPage_ViewBinding<T extends UploadShopPicPage> implements Unbinder {
    protected T target;

    public UploadShopPicPage_ViewBinding(T target, View source) {
        this.target = target;

        target.mPopContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_popup_container, "field 'mPopContainerFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPopContainerFl = null;

        this.target = null;
    }
}
