/*
 * Supplies preconfigured PopupConfirm builders that callers can keep chaining before showing: a
 * non-cancelable confirm without a close icon, the same with a cancel button added, and a custom
 * input layout with a close icon and confirm only.
 */
package com.didi.nova.assembly.popup;

import com.didi.app.nova.assemblyunit.R;
import com.didi.nova.assembly.popup.builder.confirm.PopupConfirm;

public class PopupPresets {

    public static PopupConfirm.Builder createConfirmBuilder() {
        return new PopupConfirm.Builder().hasConfirm(true).cancelable(false).hasCloseIcon(false);
    }

    public static PopupConfirm.Builder createCancelBuilder() {
        return createConfirmBuilder().hasCancel(true);
    }

    public static PopupConfirm.Builder createCustomInputBuilder() {
        return new PopupConfirm.Builder()
                .cancelable(false)
                .hasCloseIcon(true)
                .hasConfirm(true)
                .hasCancel(false)
                .customView(R.layout.nova_assembly_popup_view_custom_content_input);
    }
}
