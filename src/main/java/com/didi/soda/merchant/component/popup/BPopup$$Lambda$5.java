/*
 * Holds a title, a message and an options array and, on bind, passes them to
 * PopupFactory.bindOptionsConfirm together with the builder (cast to PopupConfirm.Builder), the
 * view and the bundle.
 */
package com.didi.soda.merchant.component.popup;

import android.os.Bundle;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupConfirmBinder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class BPopup$$Lambda$5 implements PopupConfirmBinder {
    private final String title;
    private final String message;
    /**
     * The array reference is stored as given, so changes the caller makes to its elements before
     * bind runs are what PopupFactory sees.
     */
    private final String[] options;

    BPopup$$Lambda$5(String str, String str2, String[] strArr) {
        this.title = str;
        this.message = str2;
        this.options = strArr;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void bind(PopupBuilder builder, View view, Bundle bundle) {
        // A builder that is not a PopupConfirm.Builder fails this cast with ClassCastException.
        PopupFactory.bindOptionsConfirm(this.title, this.message, this.options, (PopupConfirm.Builder) builder, view, bundle);
    }
}
