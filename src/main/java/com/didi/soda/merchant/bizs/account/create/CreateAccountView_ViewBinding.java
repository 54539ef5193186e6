/*
 * Connects CreateAccountView's annotated fields to views in its layout by resource id, and routes
 * clicks on the submit button to submit(). The constructor fills all four fields, and each
 * required lookup fails if its id is absent from the source view. unbind reverses this by clearing
 * the fields and detaching the click listener. It may be called only once.
 */
package com.didi.soda.merchant.bizs.account.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;

public class CreateAccountView_ViewBinding<T extends CreateAccountView> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can remove the click listener it set.
     */
    private View submitView;

    public CreateAccountView_ViewBinding(final T target, View source) {
        this.target = target;

        target.mAccountNameEt = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'mAccountNameEt'", EditText.class);
        target.mAccountPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'mAccountPhoneEt'", EditText.class);
        // The submit button is both a field and a click target, so one lookup serves both:
        // castView types it for the field, and the untyped view gets the listener.
        View view = Utils.findRequiredView(source, R.id.btn_create_account_submit, "field 'mSubmitButton' and method 'submit'");
        target.mSubmitButton = Utils.castView(view, R.id.btn_create_account_submit, "field 'mSubmitButton'", Button.class);
        submitView = view;
        // The debouncing listener filters rapid repeated clicks, so one burst of taps leads to one
        // submit call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.createAccountLv = Utils.findRequiredViewAsType(source, R.id.lv_create_account, "field 'createAccountLv'", LoadingView.class);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields is why the view's loading methods null-check createAccountLv.
        target.mAccountNameEt = null;
        target.mAccountPhoneEt = null;
        target.mSubmitButton = null;
        target.createAccountLv = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
