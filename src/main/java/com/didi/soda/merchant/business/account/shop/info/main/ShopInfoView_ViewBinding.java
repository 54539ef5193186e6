/*
 * Binds ShopInfoView's four view fields to the views in its inflated layout and sets them back to
 * null on unbind.
 */
package com.didi.soda.merchant.business.account.shop.info.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.setting.common.widget.SettingLayout;
import com.didi.soda.merchant.common.widget.SpannableTextView;
import com.didi.soda.merchant.common.widget.loading.LoadingView;

public class ShopInfoView_ViewBinding<T extends ShopInfoView> implements Unbinder {
  protected T target;

  public ShopInfoView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name goes into that error message.
    target.mShopLogoSiv = Utils.findRequiredViewAsType(source, R.id.siv_shop_logo, "field 'mShopLogoSiv'", ImageView.class);
    target.mShopNameTv = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mShopNameTv'", SpannableTextView.class);
    target.mSettingSl = Utils.findRequiredViewAsType(source, R.id.sl_setting, "field 'mSettingSl'", SettingLayout.class);
    target.mShopInfoLv = Utils.findRequiredViewAsType(source, R.id.lv_shop_info, "field 'mShopInfoLv'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared before the fields, so a second unbind call fails with this exception
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShopLogoSiv = null;
    target.mShopNameTv = null;
    target.mSettingSl = null;
    target.mShopInfoLv = null;
  }
}
