/*
 * Binds the page's mPopupContainer field to the FrameLayout with id fl_popup_container in the
 * source view, and sets it back to null on unbind; a second unbind throws IllegalStateException
 * because target is cleared after the first.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class NewDiscountPage_ViewBinding<T extends NewDiscountPage> implements Unbinder {
  protected T target;

  public NewDiscountPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mPopupContainer = Utils.findRequiredViewAsType(source, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPopupContainer = null;

    this.target = null;
  }
}
