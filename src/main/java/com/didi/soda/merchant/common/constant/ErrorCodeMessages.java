/*
 * Turns an integer error code into a user-facing message by looking up a string resource for it. A
 * single static method gets a Context, picks the resource through a switch, and falls back to a
 * generic unknown-error resource.
 */
package com.didi.soda.merchant.common.constant;

import android.app.Application;
import android.content.Context;

import com.didi.soda.merchant.R;
import com.didichuxing.swarm.launcher.b.a;

public class ErrorCodeMessages {
    // Maps an error code to its localized message; unknown codes get a generic message.
    public static String getErrorMessage(int errorCode) {
        String errmessageString;
        // The context is fetched before the switch, so every branch, the default included, reads
        // its string from it; if this call returns null, every code fails here and not just the
        // unknown ones.
        Context context = a.a(Application.class);
        // A code must match a case exactly. 0 and 1 have their own messages, while a near miss
        // such as 101020002, or any negative code, falls to the default.
        switch (errorCode) {
            case 0:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_SUCCESS);
                break;
            case 1:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_FAIL);
                break;

            // These nine-digit codes are matched as whole values; nothing splits them into parts.
            case 101020001:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_JSON_PARSE);
                break;
            case 102020001:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_SERVICE_DATA_EMPTY);
                break;
            case 102020002:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NETWORK_FAIL);
                break;
            case 102020003:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NETWORK_CANCEL);
                break;
            case 102020004:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NETWORK_DISCONNECTION);
                break;
            case 102020005:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NETWORK_TIMEOUT);
                break;
            case 103020001:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NO_SUCH_METHOD_EXCEPTION);
                break;
            case 103020002:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_INVOCATION_TARGET_EXCEPTION);
                break;
            case 103020003:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_ILLEGAL_ACCESS_EXCEPTION);
                break;
            case 104020001:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_FILE_NOT_EXISTS);
                break;
            case 104020002:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_IO_EXCEPTION);
                break;
            case 105020001:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_CODE_NO_MEMORY_SPACE);
                break;
            // The local is assigned on every path, including this one, so the method always
            // returns a resource string rather than an unset value.
            default:
                errmessageString = context.getString(R.string.MERCHANT_ERROR_UNKNOWN);
                break;
        }
        return errmessageString;
    }
}
