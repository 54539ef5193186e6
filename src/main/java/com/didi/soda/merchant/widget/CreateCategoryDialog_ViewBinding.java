/*
 * ButterKnife binding for CreateCategoryDialog. The constructor looks up the three required views
 * in the source view and assigns them to the target's fields, and unbind sets them back to null.
 */
package com.didi.soda.merchant.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class CreateCategoryDialog_ViewBinding<T extends CreateCategoryDialog> implements Unbinder {
    protected T target;

    public CreateCategoryDialog_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name appears in that error message.
        target.mClose = Utils.findRequiredViewAsType(source, R.id.merchant_iv_close, "field 'mClose'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.merchant_tv_title, "field 'mTitle'", TextView.class);
        target.mStockName = Utils.findRequiredViewAsType(source, R.id.merchant_et_category_name, "field 'mStockName'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mClose = null;
        target.mTitle = null;
        target.mStockName = null;
        this.target = null;
    }
}
