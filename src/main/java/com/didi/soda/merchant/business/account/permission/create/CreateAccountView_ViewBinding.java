/*
 * Connects CreateAccountView's annotated fields to views in its layout by id, and fails with the
 * quoted field description if a required view is missing or has the wrong type. Clicks on the
 * submit button are routed to submit(). unbind reverses this by nulling the target's fields and
 * removing the click listener, and it may be called only once.
 */
package com.didi.soda.merchant.business.account.permission.create;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class CreateAccountView_ViewBinding<T extends CreateAccountView> implements Unbinder {
  protected T target;

  private View submitButtonView;

  public CreateAccountView_ViewBinding(final T target, View source) {
    this.target = target;

    target.mAccountNameEt = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'mAccountNameEt'", EditText.class);
    target.mAccountPhoneEt = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'mAccountPhoneEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_create_account_submit, "field 'mSubmitButton' and method 'submit'");
    target.mSubmitButton = Utils.castView(view, R.id.btn_create_account_submit, "field 'mSubmitButton'", Button.class);
    // The button is kept separately so that unbind can detach its listener after the target's
    // field has been cleared.
    submitButtonView = view;
    // The debouncing listener drops clicks that arrive back to back, so one tap does not call
    // submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.createAccountLv = Utils.findRequiredViewAsType(source, R.id.lv_create_account, "field 'createAccountLv'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, since the fields it would clear are already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAccountNameEt = null;
    target.mAccountPhoneEt = null;
    target.mSubmitButton = null;
    target.createAccountLv = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    this.target = null;
  }
}
