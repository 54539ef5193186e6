/*
 * Handles the reply that carries an RSA public key and continues into password verification. On
 * errno 0 it stores pubkey and rsakey in LoginStore, encrypts the plain password with pubkey, and
 * passes the result and rsakey to owner.verifyPassword. Each failure path reports through the
 * owner's listener instead.
 */
package com.didi.one.login.model;

import android.content.Context;
import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.RsaEncryptor;

class PublicKeyCallback implements ResultCallback<ResponseInfo> {

    final PasswordVerifyModel owner;
    final Context              context;
    /**
     * Held in plain text; in this class it is passed only to RsaEncryptor.rsaEncrypt.
     */
    final String               password;

    PublicKeyCallback(PasswordVerifyModel owner, Context context, String password) {
        this.owner = owner;
        this.context = context;
        this.password = password;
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
        int errno;
        try {
            errno = Integer.parseInt(responseInfo.getErrno());
        } catch (NumberFormatException e) {
            // A non-numeric errno such as "abc" becomes -1 and takes the default branch, so the
            // listener gets -1, the same code used for a network failure.
            errno = -1;
        }
        switch (errno) {
            case 0: {
                String pubkey = responseInfo.getPubkey();
                String rsakey = responseInfo.getRsakey();

                // Both keys are stored before encryption is tried, so they stay saved even when
                // encryption then fails.
                LoginStore.getInstance().put(context, "pubkey", pubkey);
                LoginStore.getInstance().put(context, "rsakey", rsakey);

                String encodingPassword = null;

                // On failure a debug log is written, the listener gets -1, and break leaves the
                // switch without calling verifyPassword.
                try {
                    encodingPassword = RsaEncryptor.rsaEncrypt(pubkey, password);
                } catch (Exception e) {
                    Log.d("PasswordVerifyModel", e.getMessage(), e);
                    if (owner.listener != null)
                        owner.listener.onError(-1, context.getString(R.string.one_login_str_net_work_fail));
                    break;
                }

                // Reached only when rsaEncrypt returned without throwing.
                owner.verifyPassword(encodingPassword, rsakey, context);
                break;
            }
            default: {
                if (owner.listener != null)
                    owner.listener.onError(errno, responseInfo.getError());
                break;
            }
        }
    }

    @Override
    public void onFail(Throwable e) {
        if (owner.listener != null)
            owner.listener.onError(-1, context.getString(R.string.one_login_str_net_work_fail));
    }
}
