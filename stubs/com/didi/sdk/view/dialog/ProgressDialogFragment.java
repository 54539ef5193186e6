/*
 * Stand-in for the didi SDK's ProgressDialogFragment: a dialog fragment with a spinner and a
 * message, shown while a request runs.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private String message;
    private boolean cancelable;

    public void setContent(String message, boolean cancelable) {
        this.message = message;
        this.cancelable = cancelable;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
