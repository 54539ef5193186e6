/*
 * Binds ShopsLogicView's recycler view field from an inflated source view and clears it again on
 * unbind. The constructor requires a SodaRecyclerView with that id to be present in source, and
 * unbind may run only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.didi.soda.merchant.component.shop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class ShopsLogicView_ViewBinding<T extends ShopsLogicView> implements Unbinder {
  protected T target;

  public ShopsLogicView_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.merchant_rv_common_recycle_view, "field 'mRecyclerView'", SodaRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
