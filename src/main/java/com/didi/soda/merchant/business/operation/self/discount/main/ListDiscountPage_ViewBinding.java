/*
 * Connects a ListDiscountPage to its content view: it fills the hint layout field and routes a
 * click on the create button to goCreateDiscountActivity through a debouncing listener. The button
 * reference is kept so unbind can detach the listener. unbind then clears the field and the
 * target, and a repeated unbind throws because target is already null.
 */
package com.didi.soda.merchant.business.operation.self.discount.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class ListDiscountPage_ViewBinding<T extends ListDiscountPage> implements Unbinder {
    protected T target;

    private View goCreateDiscountButton;

    public ListDiscountPage_ViewBinding(final T target, View source) {
        this.target = target;

        target.mNoDiscountHintLL = Utils.findRequiredViewAsType(source, R.id.ll_no_discount_hint, "field 'mNoDiscountHintLL'",
                LinearLayout.class);
        // Only its click is bound, so the view is looked up without a type check; the description
        // string appears in the error when the id is missing.
        goCreateDiscountButton = Utils.findRequiredView(source, R.id.btn_go_create_discount_activity, "method 'goCreateDiscountActivity'");
        goCreateDiscountButton.setOnClickListener(new DebouncingOnClickListener() {
            {
                // Never runs; keeps a reference to the hotpatch class.
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void doClick(View view) {
                target.goCreateDiscountActivity();
            }
        });
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mNoDiscountHintLL = null;

        // Removing the listener before dropping the reference stops the button from calling into a
        // page whose bindings are gone.
        goCreateDiscountButton.setOnClickListener(null);
        goCreateDiscountButton = null;

        this.target = null;
    }
}
