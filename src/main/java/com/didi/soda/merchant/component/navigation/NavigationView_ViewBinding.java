/*
 * Wires a NavigationView to its inflated layout. The constructor looks up each required child by
 * id, stores it in the view's fields, and attaches debounced click listeners that call
 * onSwitchShop and onClickShopInfo. unbind reverses this once: it nulls the fields, detaches both
 * listeners and drops the target. A second unbind throws IllegalStateException.
 */
package com.didi.soda.merchant.component.navigation;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.didi.app.nova.support.view.recyclerview.view.SodaRecyclerView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.ShapeImageView;
import com.didi.soda.merchant.widget.SpannableTextView;

public class NavigationView_ViewBinding<T extends NavigationView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach this view's listener after the target's fields are cleared.
   */
  private View switchShopView;

  /**
   * Bound only for its click listener; NavigationView has no matching field for this view.
   */
  private View shopInfoView;

  public NavigationView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mNv = Utils.findRequiredViewAsType(source, R.id.merchant_nv_order, "field 'mNv'", android.support.design.widget.NavigationView.class);
    target.mDrawerRv = Utils.findRequiredViewAsType(source, R.id.merchant_rv_common_sidebar_funcs, "field 'mDrawerRv'", SodaRecyclerView.class);
    // One view serves as both the mSwitchShop field and the onSwitchShop click target, so the
    // error text names both.
    View switchShopView = Utils.findRequiredView(source, R.id.merchant_order_navigation_header, "field 'mSwitchShop' and method 'onSwitchShop'");
    target.mSwitchShop = switchShopView;
    this.switchShopView = switchShopView;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // opens the route once.
    switchShopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSwitchShop();
      }
    });
    target.mShopIcon = Utils.findRequiredViewAsType(source, R.id.merchant_iv_shopIcon, "field 'mShopIcon'", ShapeImageView.class);
    target.mShopName = Utils.findRequiredViewAsType(source, R.id.merchant_tv_shopName, "field 'mShopName'", SpannableTextView.class);
    View shopInfoView = Utils.findRequiredView(source, R.id.merchant_ll_common_sidebar_shop_info, "method 'onClickShopInfo'");
    this.shopInfoView = shopInfoView;
    shopInfoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickShopInfo();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNv = null;
    target.mDrawerRv = null;
    target.mSwitchShop = null;
    target.mShopIcon = null;
    target.mShopName = null;

    // Detaching the listeners matters because the anonymous click classes capture target; clearing
    // them stops these views from keeping the NavigationView reachable.
    switchShopView.setOnClickListener(null);
    switchShopView = null;
    shopInfoView.setOnClickListener(null);
    shopInfoView = null;

    this.target = null;
  }
}
