/*
 * Builds a cancel/confirm popup from the PopupPresets builder, titled with the formatted number.
 * Confirm closes the popup, then opens the dialer with the number stripped of whitespace, and
 * shows an error toast when no app can take the intent.
 */
package com.didi.soda.merchant.common.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.nova.assembly.popup.PopupPresets;
import com.didi.nova.assembly.popup.widget.ConfirmButtonThemes;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.PhoneUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

/**
 * The popup that offers to call a number: confirm opens the dialer with it, cancel closes.
 */
public class PhoneCallDialogFactory {

    public static Dialog create(final String phone, final Context context) {
        return PopupPresets.createCancelBuilder()
                .title(PhoneUtils.formatPhone(phone))
                .cancelText(context.getString(R.string.merchant_common_cancel))
                .confirmText(context.getString(R.string.merchant_common_call))
                .confirmTheme(ConfirmButtonThemes.createOrangeTheme())
                .onConfirm((popup, state) -> {
                    popup.dismiss();
                    // ACTION_DIAL only fills the number into the dialer; the user still places the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PhoneUtils.removeWhitespace(phone)));
                    // The NEW_TASK flag lets the start work from a context that is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showError(context, R.string.merchant_common_call_unavailable);
                    }
                });
    }
}
