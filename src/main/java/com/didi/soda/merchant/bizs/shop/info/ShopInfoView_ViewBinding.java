/*
 * Connects the four widget fields of ShopInfoView to views found by id in a source view, and
 * clears them again on unbind. The constructor does every lookup at once. unbind can succeed only
 * once, because a second call finds the target already cleared and throws IllegalStateException.
 */
package com.didi.soda.merchant.bizs.shop.info;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.ShapeImageView;
import com.didi.soda.merchant.widget.SpannableTextView;
import com.didi.soda.merchant.widget.loading.LoadingView;
import com.didi.soda.merchant.widget.setting.SettingLayout;

public class ShopInfoView_ViewBinding<T extends ShopInfoView> implements Unbinder {
  protected T target;

  public ShopInfoView_ViewBinding(T target, View source) {
    this.target = target;

    target.mShopLogoSiv = Utils.a(source, R.id.siv_shop_logo, "field 'mShopLogoSiv'", ShapeImageView.class);
    target.mShopNameTv = Utils.a(source, R.id.tv_shop_name, "field 'mShopNameTv'", SpannableTextView.class);
    target.mSettingSl = Utils.a(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
    target.mShopInfoLv = Utils.a(source, R.id.lv_shop_info, "field 'mShopInfoLv'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShopLogoSiv = null;
    target.mShopNameTv = null;
    target.mSettingSl = null;
    target.mShopInfoLv = null;

    // Dropping the target reference releases the view and marks the bindings as cleared for the
    // null check above.
    this.target = null;
  }
}
