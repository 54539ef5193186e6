/*
 * Sends a password-verify request for the stored phone number and token and turns the reply into
 * listener calls. verifyPassword builds the parameter from LoginStore's phone and token plus an
 * already-encrypted password and rsakey. The anonymous callback maps errno 0 to onCancel, any
 * other errno to onError with the server's code and message, and a transport failure to
 * onError(-1, ...).
 */
package com.didi.one.login.model;

import android.content.Context;

import com.didi.hotpatch.Hack;
import com.didi.one.login.listener.ErrorListener;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;

public class PasswordVerifyModel {

    /**
     * Shared with PublicKeyCallback, which reports its own errors through it; when null, every
     * outcome is dropped silently.
     */
    ErrorListener listener;

    /**
     * PublicKeyCallback calls this with the RSA-encrypted password and the rsakey taken from the
     * same public-key reply.
     */
    final void verifyPassword(String password, String rsakey, final Context context) {
        PasswordVerifyParam param = new PasswordVerifyParam(context)
                .setCell(LoginStore.getPhone())
                .setPassword(password)
                .setRsakey(rsakey)
                .setTicket(LoginStore.getToken());
        LoginStore.getInstance().passwordVerify(context, param, new ResultCallback<ResponseInfo>() {
            {
                // 永不执行，仅引用 Hack 类
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int errno = Integer.valueOf(responseInfo.getErrno());
                switch (errno) {
                    case 0: {
                        if (listener != null)
                            listener.onCancel();
                        break;
                    }
                    default: {
                        if (listener != null)
                            listener.onError(errno, responseInfo.getError());
                        break;
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                if (listener != null)
                    listener.onError(-1, context.getString(R.string.one_login_str_net_work_fail));
            }
        });
    }

}
