/*
 * Connects ListDiscountPage to its layout. The constructor sets mNoDiscountHintLL and
 * mPopupContainer from the source using their ids, and attaches a debouncing click listener to the
 * create button that calls goCreateDiscountActivity. unbind reverses this by nulling both fields,
 * removing the listener and dropping the stored button. Calling unbind a second time throws
 * IllegalStateException because target is already null.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class ListDiscountPage_ViewBinding<T extends ListDiscountPage> implements Unbinder {
  protected T target;

  private View createDiscountButton;

  public ListDiscountPage_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNoDiscountHintLL = Utils.a(source, R.id.ll_no_discount_hint, "field 'mNoDiscountHintLL'", LinearLayout.class);
    target.mPopupContainer = Utils.a(source, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
    View view;
    view = Utils.a(source, R.id.btn_go_create_discount_activity, "method 'goCreateDiscountActivity'");
    // Kept so unbind can detach the listener from the same view.
    createDiscountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goCreateDiscountActivity();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoDiscountHintLL = null;
    target.mPopupContainer = null;

    createDiscountButton.setOnClickListener(null);
    createDiscountButton = null;

    this.target = null;
  }
}
