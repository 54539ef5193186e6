/*
 * Requests an SMS or voice verification code through LoginStore, using the country prefix from
 * PhoneUtils, but only after a connectivity check. Offline, it shows a network toast, logs, and
 * never calls the callback. Online, the store's result is logged and forwarded to the optional
 * FetCodeCallback; a failure also shows a send-failed toast before forwarding.
 */
package com.didi.one.login;

import android.content.Context;
import android.util.Log;

import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.PhoneUtils;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

public class CoreController {
    public static void fetchSmsCode(final Context context, boolean isVoice, final FetCodeCallback callback){
        String prefix = PhoneUtils.getCountryCode();

        // Offline callers get neither onSuccess nor onFail, so anything waiting on the callback
        // has to handle that case itself.
        if (!NetworkUtil2.isNetworkConnected(context)) {
            ToastHelper.showInfo(context,  R.string.one_login_str_net_work_fail);
            LoginLog.log("doFetchCode !isNetworkConnected");
        } else {
            // The callback argument may be null, so each result checks it before forwarding.
            LoginStore.getInstance().fetchSmsCode(context, prefix, 0, isVoice, new ResultCallback<ResponseInfo>(){
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    Log.d("CoreController", "fetchSMSCode onSuccess: " + responseInfo);
                    if(callback != null) {
                        callback.onSuccess(responseInfo);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    Log.d("CoreController", "fetchSMSCode onFail: " + throwable);
                    ToastHelper.showError(context, R.string.one_login_str_send_faild);
                    if(callback != null) {
                        callback.onFail();
                    }
                }
            });
        }
    }

    /**
     * onFail carries no cause; the Throwable from the store is only logged.
     */
    public interface FetCodeCallback {
        void onSuccess(ResponseInfo responseInfo);
        void onFail();
    }
}
