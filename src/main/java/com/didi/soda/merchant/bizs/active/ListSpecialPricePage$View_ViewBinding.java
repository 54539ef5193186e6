/*
 * ButterKnife-style binder for the list page's inner View: the constructor fills its recycler
 * field from the source view, and unbind() clears it. Unbinding a second time throws.
 */
package com.didi.soda.merchant.bizs.active;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;

public class ListSpecialPricePage$View_ViewBinding<T extends ListSpecialPricePage.View> implements Unbinder {
  protected T target;

  public ListSpecialPricePage$View_ViewBinding(T target, View source) {
    this.target = target;

    // The result of Utils.a for id rv_1 in source goes into mRecyclerView, which
    // View.generateSodaRecyclerView later hands to the list framework.
    target.mRecyclerView = Utils.a(source, R.id.rv_1, "field 'mRecyclerView'", SodaRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
