/*
 * Binds the view fields of a StockDetailsPage. The constructor assigns the page's four bound
 * fields, each looked up against the source view with its resource id and expected type. unbind
 * sets the same four fields back to null.
 */
package com.didi.soda.merchant.bizs.stock.details;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;

public class StockDetailsPage_ViewBinding<T extends StockDetailsPage> implements Unbinder {
  /**
   * Held only until unbind, which clears it, so a second unbind throws IllegalStateException.
   */
  protected T target;

  public StockDetailsPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mPopupContainer = Utils.a(source, R.id.merchant_stock_fl_popup, "field 'mPopupContainer'", FrameLayout.class);
    target.mInfoContainer = Utils.a(source, R.id.merchant_stock_ll_info, "field 'mInfoContainer'", LinearLayout.class);
    target.mSpecContainer = Utils.a(source, R.id.merchant_stock_cl_spec, "field 'mSpecContainer'", LinearLayout.class);
    target.mLoadingView = Utils.a(source, R.id.merchant_stock_details_lading, "field 'mLoadingView'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPopupContainer = null;
    target.mInfoContainer = null;
    target.mSpecContainer = null;
    target.mLoadingView = null;

    this.target = null;
  }
}
