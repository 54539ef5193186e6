/*
 * ButterKnife binding for MainView. The constructor looks up the drawer, the menu button and the
 * popup container by id in the source view and assigns them to the target's fields. unbind nulls
 * those fields and then the target, so a second call returns early.
 */
package com.didi.soda.merchant.common.activity.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.soda.merchant.R;

public class MainView_ViewBinding<T extends MainView> implements Unbinder {
    protected T target;

    public MainView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, so
        // layout changes fail at bind time.
        target.mDlDetail = Utils.findRequiredViewAsType(source, R.id.merchant_dl_main_drawer, "field 'mDlDetail'", DrawerLayout.class);
        target.mMenuBackButton = Utils.findRequiredViewAsType(source, R.id.merchant_ib_title_bar_menu_back, "field 'mMenuBackButton'", ImageButton.class);
        target.mPopupContainerFl = Utils.findRequiredViewAsType(source, R.id.root_popup_container, "field 'mPopupContainerFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        target.mDlDetail = null;
        target.mMenuBackButton = null;
        target.mPopupContainerFl = null;
        target = null;
    }
}
