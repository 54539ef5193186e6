/*
 * Adapts one menu binding hook to PopupFactory.bindMenuOptionSelection, forwarding the data source
 * and context together with the binder cast to PopupMenuSelectionBinder.
 */
package com.didi.soda.merchant.component.popup;

import com.didi.app.nova.support.view.recyclerview.binder.ItemBinder;
import com.didi.app.nova.support.view.recyclerview.data.DataSource;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.menu.MenuContext;
import com.didi.nova.assembly.popup.builder.menu.MenuItemBinder;
import com.didi.soda.merchant.component.popup.menu.binder.PopupMenuSelectionBinder;

final class BPopup$$Lambda$1 implements MenuItemBinder {
    /**
     * The class has no fields and a private constructor, so this single shared instance is the
     * only one and is reused everywhere.
     */
    static final MenuItemBinder $instance = new BPopup$$Lambda$1();

    private BPopup$$Lambda$1() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void bind(DataSource data, ItemBinder binder, MenuContext context) {
        // A binder that is not a PopupMenuSelectionBinder fails this cast with ClassCastException.
        PopupFactory.bindMenuOptionSelection(data, (PopupMenuSelectionBinder) binder, context);
    }
}
