package com.didi.app.nova.skeleton.support.popup;

import android.content.Context;

/**
 * The rui popup dialog (com.didi.app.nova.skeleton.support.dialog.PopupDialog), under the name
 * some callers use.
 */
public class PopupDialog extends com.didi.app.nova.skeleton.support.dialog.PopupDialog {

    public PopupDialog(Context context) {
        super(context);
    }
}
