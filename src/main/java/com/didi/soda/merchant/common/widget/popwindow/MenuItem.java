/*
 * Plain holder pairing a menu label with an icon resource id for the popup menu.
 */
package com.didi.soda.merchant.common.widget.popwindow;

public class MenuItem {
    public String text;
    public int iconResId;

    public MenuItem() {
    }

    public MenuItem(String text, int iconResId) {
        this.text = text;
        this.iconResId = iconResId;
    }
}
