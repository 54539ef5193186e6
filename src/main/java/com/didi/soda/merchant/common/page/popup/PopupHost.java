/*
 * Contract for pages that show and dismiss a popup component and supply its container view.
 */
package com.didi.soda.merchant.common.page.popup;

import android.view.ViewGroup;

import com.didi.nova.assembly.popup.PopupComponent;

public interface PopupHost {

    void showPopup(PopupComponent component);

    ViewGroup getPopupContainer();

    void dismissPopup();

}
