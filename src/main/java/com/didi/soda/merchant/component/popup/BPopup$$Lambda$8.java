/*
 * Reacts to check-state changes on a CommonRadioButton by passing the button, its new state and
 * the EditTextCompat captured at construction to PopupFactory.onRadioCheckStateChanged.
 */
package com.didi.soda.merchant.component.popup;

import android.widget.CompoundButton;

import com.didi.app.nova.support.view.edittext.EditTextCompat;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.widget.CommonRadioButton;

final class BPopup$$Lambda$8 implements CommonRadioButton.OnCheckStateListener {
    /**
     * Fixed per listener, so each listener instance always reports against the same input field.
     */
    private final EditTextCompat editText;

    BPopup$$Lambda$8(EditTextCompat editTextCompat) {
        this.editText = editTextCompat;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCheckedStateChanged(CompoundButton compoundButton, boolean z) {
        PopupFactory.onRadioCheckStateChanged(this.editText, compoundButton, z);
    }
}
