/*
 * Assigns the four widget fields of UploadShopPicView by id from a source view in the constructor
 * and clears them on unbind. unbind can succeed once; the cleared target makes a second call throw
 * IllegalStateException.
 */
package com.didi.soda.merchant.bizs.shop.pic;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.widget.loading.LoadingView;

public class UploadShopPicView_ViewBinding<T extends UploadShopPicView> implements Unbinder {
  protected T target;

  public UploadShopPicView_ViewBinding(T target, View source) {
    this.target = target;

    target.mChooseShopPicLl = Utils.a(source, R.id.choose_shop_pic_fl, "field 'mChooseShopPicLl'", FrameLayout.class);
    target.mUploadShopPicHintTv = Utils.a(source, R.id.tv_upload_shop_pic_hint, "field 'mUploadShopPicHintTv'", TextView.class);
    target.mShopPicIv = Utils.a(source, R.id.iv_shop_pic, "field 'mShopPicIv'", ImageView.class);
    target.mUploadShopPicLv = Utils.a(source, R.id.lv_upload_shop_pic, "field 'mUploadShopPicLv'", LoadingView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled before the target reference, so the view itself stops holding the
    // widgets, not only this binding object.
    target.mChooseShopPicLl = null;
    target.mUploadShopPicHintTv = null;
    target.mShopPicIv = null;
    target.mUploadShopPicLv = null;

    this.target = null;
  }
}
