package com.didi.nova.assembly.popup;

import android.view.ViewGroup;

import com.didi.nova.assembly.popup.menulist.MenuListPresenter;
import com.didi.nova.assembly.popup.menulist.MenuListView;

/**
 * Builds the bottom popups that live inside a page's view (as a component) rather than as a dialog.
 */
@Deprecated
public class PopupHelper {

    /**
     * A menu list sliding up inside parent; add it to the page with addComponent, then expand it.
     */
    public static PopupComponent<MenuListView, MenuListPresenter> createMenuList(ViewGroup parent, MenuListPresenter presenter) {
        return new PopupComponent<>(parent, new MenuListView(), presenter);
    }
}
