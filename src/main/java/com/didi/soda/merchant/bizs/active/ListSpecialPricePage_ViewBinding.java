/*
 * Binder for the page's own fields: the constructor takes the hint layout and popup container from
 * the source view, and unbind() clears both and throws if called twice.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class ListSpecialPricePage_ViewBinding<T extends ListSpecialPricePage> implements Unbinder {
  protected T target;

  public ListSpecialPricePage_ViewBinding(T target, View source) {
    this.target = target;

    // mNoDiscountHintLL must be set before onResume calls updateNoDiscountHint, and
    // mPopupContainer is what getPopupContainer returns.
    target.mNoDiscountHintLL = Utils.a(source, R.id.ll_no_discount_hint, "field 'mNoDiscountHintLL'", LinearLayout.class);
    target.mPopupContainer = Utils.a(source, R.id.fl_popup_container, "field 'mPopupContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check guards against a repeated unbind; after the first call, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoDiscountHintLL = null;
    target.mPopupContainer = null;

    this.target = null;
  }
}
