/*
 * Assigns ShopsPage.mContainer from the FrameLayout with id merchant_fl_common_container, and
 * ButterKnife fails the lookup if that view is absent or of another type. unbind clears the field
 * and the target, and a second call returns early.
 */
package com.didi.soda.merchant.business.account.shop.select;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class ShopsPage_ViewBinding<T extends ShopsPage> implements Unbinder {

    protected T target;


    public ShopsPage_ViewBinding(T target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.merchant_fl_common_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.mContainer = null;
        target = null;
    }
}
