/*
 * Binds four views of the orders page layout to fields of the target page and clears them again.
 * The constructor looks up each view by id and casts it to the expected widget type through
 * Utils.a, and unbind sets the same fields to null and drops the target.
 */
package com.didi.soda.merchant.bizs.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class OrdersPage_ViewBinding<T extends OrdersPage> implements Unbinder {
  protected T target;

  public OrdersPage_ViewBinding(T target, View view) {
    this.target = target;

    target.mBackgroundContainer = Utils.a(view, R.id.fl_background_container, "field 'mBackgroundContainer'", LinearLayout.class);
    target.mBackgroundContainerImage = Utils.a(view, R.id.bg_container_img, "field 'mBackgroundContainerImage'", ImageView.class);
    target.mBackgroundContainerTitle = Utils.a(view, R.id.bg_container_title, "field 'mBackgroundContainerTitle'", TextView.class);
    target.mBtnFinishedOrders = Utils.a(view, R.id.btn_finished_orders, "field 'mBtnFinishedOrders'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackgroundContainer = null;
    target.mBackgroundContainerImage = null;
    target.mBackgroundContainerTitle = null;
    target.mBtnFinishedOrders = null;

    this.target = null;
  }
}
