/*
 * Binds MainView's three view fields by resource id from the given root view. The constructor
 * assigns the drawer, menu button and popup container. unbind nulls both the stored target and
 * those fields.
 */
package com.didi.soda.merchant.bizs.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class MainView_ViewBinding<T extends MainView> implements Unbinder {
  protected T target;

  public MainView_ViewBinding(T target, View source) {
    this.target = target;

    target.mDlDetail = Utils.a(source, R.id.merchant_dl_main_drawer, "field 'mDlDetail'", DrawerLayout.class);
    target.mMenuBackButton = Utils.a(source, R.id.merchant_ib_title_bar_menu_back, "field 'mMenuBackButton'", ImageButton.class);
    target.mPopupContainerFl = Utils.a(source, R.id.root_popup_container, "field 'mPopupContainerFl'", FrameLayout.class);
    if(false) {
        System.out.println(Hack.class);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;

    target.mDlDetail = null;
    target.mMenuBackButton = null;
    target.mPopupContainerFl = null;
  }
}
