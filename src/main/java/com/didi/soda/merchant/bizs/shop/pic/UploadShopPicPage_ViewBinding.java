/*
 * Binds the popup container field of UploadShopPicPage to its view by id and nulls it on unbind; a
 * second unbind throws IllegalStateException because the target has already been cleared.
 */
package com.didi.soda.merchant.bizs.shop.pic;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class UploadShopPicPage_ViewBinding<T extends UploadShopPicPage> implements Unbinder {
  protected T target;

  public UploadShopPicPage_ViewBinding(T target, View source) {
    this.target = target;

    target.mPopContainerFl = Utils.a(source, R.id.fl_popup_container, "field 'mPopContainerFl'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPopContainerFl = null;

    this.target = null;
  }
}
