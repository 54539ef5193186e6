/*
 * Lets a screen show a PopupComponent and supply the ViewGroup that hosts popups.
 */
package com.didi.soda.merchant.business.dishes.common;

import android.view.ViewGroup;

import com.didi.nova.assembly.popup.PopupComponent;

@Deprecated
public interface PopupHost {
    void showPopup(PopupComponent component);

    ViewGroup getPopupContainer();
}
