/*
 * Stand-in for the didi SDK sign-in DialogHelper: a title/content alert with one (submit) or two
 * (submit and cancel) buttons; the listener hears which was pressed, and the dialog closes after.
 */
package com.didi.sdk.login.view;

import android.app.Activity;
import android.app.AlertDialog;

public class DialogHelper {

    public static class DialogHelperListener {
        public void submit() {
        }

        public void cancel() {
        }
    }

    private final Activity activity;
    private CommonDialog.ButtonType buttonType = CommonDialog.ButtonType.ONE;
    private String submitText;
    private String title;
    private String content;
    private DialogHelperListener listener;
    private AlertDialog dialog;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void setButtonType(CommonDialog.ButtonType buttonType) {
        this.buttonType = buttonType;
    }

    public void setSubmitBtnText(int resId) {
        this.submitText = activity.getString(resId);
    }

    public void setTitleContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setListener(DialogHelperListener listener) {
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(submitText != null ? submitText : activity.getString(android.R.string.ok),
                        (d, w) -> {
                            if (listener != null) {
                                listener.submit();
                            }
                        });
        if (buttonType == CommonDialog.ButtonType.TWO) {
            builder.setNegativeButton(android.R.string.cancel, (d, w) -> {
                if (listener != null) {
                    listener.cancel();
                }
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
