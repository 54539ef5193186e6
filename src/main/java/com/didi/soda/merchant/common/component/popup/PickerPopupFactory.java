/*
 * Builds a PopupComponent hosted in the given parent, pairing a new PickerPopup view with the
 * supplied picker presenter; the class is marked deprecated.
 */
package com.didi.soda.merchant.common.component.popup;

import android.view.ViewGroup;

import com.didi.nova.assembly.popup.PopupComponent;
import com.didi.soda.merchant.common.component.popup.picker.PickerPopup;
import com.didi.soda.merchant.common.component.popup.picker.PickerPresenter;

@Deprecated
public class PickerPopupFactory {
    public static PopupComponent createPickerPopup(ViewGroup parent, PickerPresenter pickerPresenter) {
        return new PopupComponent<>(parent, new PickerPopup<>(), pickerPresenter);
    }
}
