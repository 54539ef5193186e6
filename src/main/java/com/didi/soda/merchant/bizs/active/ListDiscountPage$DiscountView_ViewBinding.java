/*
 * Sets DiscountView's mRecyclerView from the source view and the srv_discount id when constructed,
 * and nulls that field again in unbind. A second unbind call throws IllegalStateException because
 * target has already been cleared.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class ListDiscountPage$DiscountView_ViewBinding<T extends ListDiscountPage.DiscountView> implements Unbinder {
  protected T target;

  public ListDiscountPage$DiscountView_ViewBinding(T target, View source) {
    this.target = target;
    
    target.mRecyclerView = Utils.a(source, R.id.srv_discount, "field 'mRecyclerView'", SodaRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
