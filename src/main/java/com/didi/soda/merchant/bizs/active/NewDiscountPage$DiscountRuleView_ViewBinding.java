/*
 * Wires the rule list view's recycler field to the view with id srv_discount_rule inside the given
 * source view, and sets it back to null on unbind.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class NewDiscountPage$DiscountRuleView_ViewBinding<T extends NewDiscountPage.DiscountRuleView> implements Unbinder {
  protected T target;

  public NewDiscountPage$DiscountRuleView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.srv_discount_rule, "field 'mRecyclerView'", SodaRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind clears target at its end, so a second unbind finds null here and throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
