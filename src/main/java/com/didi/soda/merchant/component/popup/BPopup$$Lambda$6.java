/*
 * Stateless PopupAction whose run hands the builder to PopupFactory.onConfirmAction.
 */
package com.didi.soda.merchant.component.popup;

import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.popup.builder.PopupAction;
import com.didi.nova.assembly.popup.builder.PopupBuilder;

final class BPopup$$Lambda$6 implements PopupAction {
    /**
     * The constructor is private, so callers share this one instance instead of creating new ones.
     */
    static final PopupAction $instance = new BPopup$$Lambda$6();

    private BPopup$$Lambda$6() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run(PopupBuilder builder) {
        PopupFactory.onConfirmAction(builder);
    }
}
