/*
 * Stores one string and, each time it runs as a PopupAction, passes that string with the given
 * builder to PopupFactory.runTextAction.
 */
package com.didi.soda.merchant.component.popup;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupAction;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class BPopup$$Lambda$3 implements PopupAction {
    /**
     * Set once in the constructor and reused by every run.
     */
    private final String text;

    BPopup$$Lambda$3(String str) {
        this.text = str;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run(PopupBuilder builder) {
        PopupFactory.runTextAction(this.text, builder);
    }
}
