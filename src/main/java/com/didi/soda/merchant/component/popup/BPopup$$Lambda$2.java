/*
 * Holds a text and an index and, when the popup calls bind, passes both to
 * PopupFactory.bindIndexedConfirm together with the builder (cast to PopupConfirm.Builder), the
 * view and the bundle.
 */
package com.didi.soda.merchant.component.popup;

import android.os.Bundle;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupConfirmBinder;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

final class BPopup$$Lambda$2 implements PopupConfirmBinder {
    /**
     * Both values are fixed at construction, so every bind on one instance reuses the same text
     * and index.
     */
    private final String text;
    private final int index;

    BPopup$$Lambda$2(String str, int i) {
        this.text = str;
        this.index = i;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void bind(PopupBuilder builder, View view, Bundle bundle) {
        // A builder of any other type fails the cast with ClassCastException.
        PopupFactory.bindIndexedConfirm(this.text, this.index, (PopupConfirm.Builder) builder, view, bundle);
    }
}
