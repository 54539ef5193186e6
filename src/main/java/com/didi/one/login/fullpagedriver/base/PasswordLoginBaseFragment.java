/*
 * Implements password login for subclasses that supply the layout and the UI hooks. onAttach keeps
 * the application context and onCreate reads the login type from the arguments; both must run
 * before loginByPassword. A subclass calls bindViews to connect the password field, two action
 * buttons and the show/hide icon. It then calls loginByPassword, which fetches an RSA public key,
 * encrypts the password and sends the login request. Results come back through onLoginSuccess,
 * showProgress and hideProgress, which are empty here so subclasses can override them.
 */
package com.didi.one.login.fullpagedriver.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.PasswordValidator;
import com.didi.one.login.util.PasswordWatcher;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.RsaEncryptor;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

public class PasswordLoginBaseFragment extends Fragment {

    protected EditText passwordEdit;
    protected TextView primaryActionView;
    protected TextView secondaryActionView;
    protected ImageView showPasswordIcon;
    protected Context appContext;
    /**
     * Defaults to CARD, but onCreate overwrites it whenever arguments exist, so it becomes null if
     * the bundle lacks "key_password_login_type".
     */
    protected PasswordLoginType loginType = PasswordLoginType.CARD;
    /**
     * Tracks whether the password is currently shown in clear text; only PasswordModeListener
     * flips it.
     */
    private boolean passwordVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context outlives the activity, so the async callbacks below can still
        // show toasts after the fragment detaches.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            loginType = (PasswordLoginType) arguments.getSerializable("key_password_login_type");
        }
    }

    /**
     * editViewId is accepted but not read. The watcher's callbacks are empty here, so typing
     * drives no state in this class.
     */
    protected void bindViews(View parent, int editViewId, int passwordEditId, int primActionId,
                             int secondaryActionId, int showPwIconId) {
        passwordEdit = (EditText) parent.findViewById(passwordEditId);
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        passwordWatcher.setStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onPasswordComplete(boolean pass) {

            }

            @Override
            public void onShowPasswordError() {

            }

            @Override
            public void onClearPasswordError() {

            }
        });
        passwordEdit.addTextChangedListener(passwordWatcher);

        primaryActionView = (TextView) parent.findViewById(primActionId);
        primaryActionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPrimaryActionClick();
            }
        });

        secondaryActionView = (TextView) parent.findViewById(secondaryActionId);
        secondaryActionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSecondaryActionClick();
            }
        });


        showPasswordIcon = (ImageView) parent.findViewById(showPwIconId);
        showPasswordIcon.setOnClickListener(new PasswordModeListener());
    }

    /**
     * Runs two chained async requests, public key then login. Each return path that follows
     * showProgress calls hideProgress unless onLoginSuccess takes over.
     */
    protected void loginByPassword() {
        // Bails out before showing progress, so the hooks never see an unmatched showProgress.
        if (!isAdded()) {
            LoginLog.log("PasswordLoginBaseFragment loginByPassword4Driver !isAdded");
            return;
        }

        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showShortInfo(appContext, R.string.one_login_str_net_work_fail);
            LoginLog.log("PasswordLoginBaseFragment loginByPassword4Driver !isNetworkConnected");
            return;

        }

        // The plaintext comes from PasswordValidator.getToken() and is captured before the
        // request, so both callbacks encrypt this same value.
        final String password = PasswordValidator.getToken();
        showProgress(getString(R.string.one_login_str_logining));

        GetPublicKeyParam publicKeyParam = GetPublicKeyParam.create(appContext, PhoneUtils.getCountryCode());
        LoginStore.getInstance().fetchPublicKey(publicKeyParam, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // The key response can arrive after the fragment is removed; only the progress is
                // cleared then, and no login is attempted.
                if (!isAdded()) {
                    hideProgress();
                    return;
                }

                // A non-numeric errno such as "abc" becomes -1 and falls to the default branch,
                // which shows the server's error text.
                int errno;
                try {
                    errno = Integer.parseInt(responseInfo.getErrno());
                } catch (NumberFormatException e) {
                    errno = -1;
                }
                switch (errno) {
                    case 0:
                        String pubKey = responseInfo.getPubkey();
                        String rsaKey = responseInfo.getRsakey();
                        // Records the returned rsaKey and, after encryption, the ciphertext in
                        // PasswordValidator before the login request is built.
                        PasswordValidator.setUserId(rsaKey);
                        String passwordResult = null;
                        try {
                            passwordResult = RsaEncryptor.rsaEncrypt(pubKey, password);
                            PasswordValidator.setSecret(passwordResult);
                        } catch (Exception e) {
                            Log.d("loginbypw", e.getMessage(), e);
                            hideProgress();
                            ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
                            // Leaves the switch without sending a login request, since there is no
                            // ciphertext to send.
                            break;
                        }
                        // Subclasses may override buildPasswordParam to add fields; the base
                        // version is used otherwise.
                        PasswordParam param = buildPasswordParam(passwordResult, rsaKey);
                        LoginStore.getInstance().passwordLogin(param, new ResultCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo responseInfo) {
                                if (!isAdded()) {
                                    hideProgress();
                                    return;
                                }
                                onLoginSuccess(responseInfo);
                            }

                            @Override
                            public void onFail(Throwable t) {
                                hideProgress();
                                ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);

                            }
                        });

                        break;
                    default:
                        hideProgress();
                        ToastHelper.showShortErrorText(getActivity(), responseInfo.getError());
                        break;
                }
            }

            @Override
            public void onFail(Throwable t) {
                hideProgress();
                ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
            }
        });
    }


    /**
     * The last argument is an empty string here; an override can pass its own value with the same
     * ciphertext and key.
     */
    protected PasswordParam buildPasswordParam(String passwordResult, String rsaKey) {
        return PasswordParam.create(appContext, PhoneUtils.getCountryCode(), passwordResult, rsaKey, "");
    }

    /**
     * Called only while the fragment is attached and after a successful login response. Progress
     * is not hidden here, so an override must do it.
     */
    protected void onLoginSuccess(ResponseInfo responseInfo) {

    }

    protected void onPrimaryActionClick() {

    }

    protected void onSecondaryActionClick() {
    }

    protected void showProgress(String hintString) {
    }

    protected void hideProgress() {
    }

    /**
     * Toggles between masked and clear text. The caret position is saved and restored around
     * setTransformationMethod so the cursor stays put.
     */
    class PasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int selectionEnd = passwordEdit.getSelectionEnd();
                passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                passwordEdit.setSelection(selectionEnd);
                showPasswordIcon.setBackgroundResource(R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int selectionEnd = passwordEdit.getSelectionEnd();
                passwordEdit.setTransformationMethod(null);
                passwordEdit.setSelection(selectionEnd);
                showPasswordIcon.setBackgroundResource(R.drawable.one_login_img_pwd_show);
                passwordVisible = true;

                // The analytics event fires only when revealing the password, and only for
                // FULL_PAGE_DRIVER.
                if (loginType == PasswordLoginType.FULL_PAGE_DRIVER) {
                    AnalyticsHelper.trackEvent("tone_d_x_fulllogin_clear_ck");
                }
            }
        }
    }


    /**
     * Passed as a Serializable under "key_password_login_type"; getType exposes the numeric code
     * (0, 1, 2).
     */
    public enum PasswordLoginType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        PasswordLoginType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

}
