/*
 * Implements the set-password screen for subclasses that supply the layout and the
 * onSubmitStart/onSubmitEnd hooks. bindViews connects the input, the visibility icon and the
 * submit button; the submit button is enabled or disabled as the strict-mode watcher reports a
 * passing or failing password. Submitting fetches an RSA public key, encrypts the trimmed input
 * and sends it with LoginStore's token. On errno 0 it marks the password as set in LoginStore and
 * notifies the host activity if it implements SimpleCallback. onCreate first resets that flag to
 * false, so it reads true only after a success that follows this fragment's creation.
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

import com.didi.one.login.SimpleCallback;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginParamFactory;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.PasswordWatcher;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.RsaEncryptor;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordBaseFragment extends Fragment {

    protected boolean passwordVisible;
    protected EditText passwordEdit;
    protected ImageView showPasswordIcon;
    protected TextView submitView;
    /**
     * Has no default; it stays null when the arguments lack "key_set_password_type", and then no
     * analytics events fire.
     */
    protected SetPasswordType setPasswordType;
    protected Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        LoginLog.log("SetPasswordBaseFragment ------> onCreate");
        Bundle arguments = getArguments();
        if (arguments != null) {
            setPasswordType = (SetPasswordType) arguments.getSerializable("key_set_password_type");
        }

        // Clears the shared flag so a success from an earlier screen cannot be mistaken for one
        // here.
        LoginStore.getInstance().setPasswordSet(false);
    }

    /**
     * Called after each handled outcome of a submission, success or failure, to undo what
     * onSubmitStart set up.
     */
    protected void onSubmitEnd() {

    }

    protected void onSubmitStart() {

    }

    protected void bindViews(View container, int inputViewId, int visibleIconViewId, int nextBtnViewId) {
        passwordEdit = (EditText) container.findViewById(inputViewId);
        PasswordWatcher passwordWatcher = new PasswordWatcher();
        // Strict mode is on here, unlike in the login fragment, and the watcher's pass flag is
        // what gates submission.
        passwordWatcher.setStrictMode(true);
        passwordWatcher.setStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onPasswordComplete(boolean pass) {
                if (pass) {
                    // submitView is assigned later in bindViews, but this callback fires only on
                    // text changes, after bindViews has finished.
                    submitView.setEnabled(true);

                } else {
                    submitView.setEnabled(false);
                }
            }

            @Override
            public void onShowPasswordError() {

            }

            @Override
            public void onClearPasswordError() {

            }
        });
        passwordEdit.addTextChangedListener(passwordWatcher);


        showPasswordIcon = (ImageView) container.findViewById(visibleIconViewId);
        showPasswordIcon.setOnClickListener(new PasswordModeListener());

        submitView = (TextView) container.findViewById(nextBtnViewId);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are removed before encryption, so "  abc1 " is
                // submitted as "abc1".
                submitPassword(passwordEdit.getText().toString().trim());
            }
        });


    }

    class PasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (passwordVisible) {
                int selectionEnd = passwordEdit.getSelectionEnd();
                passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                passwordEdit.setSelection(selectionEnd);
                // Uses setImageResource here, so the icon image changes rather than its
                // background.
                showPasswordIcon.setImageResource(R.drawable.one_login_img_pwd_hide);
                passwordVisible = false;
            } else {
                int selectionEnd = passwordEdit.getSelectionEnd();
                passwordEdit.setTransformationMethod(null);
                passwordEdit.setSelection(selectionEnd);
                showPasswordIcon.setImageResource(R.drawable.one_login_img_pwd_show);
                passwordVisible = true;
                if (setPasswordType == SetPasswordType.FULL_PAGE_DRIVER) {
                    AnalyticsHelper.trackEvent("tone_d_x_setpspt_clear_ck");
                }
            }
        }
    }


    /**
     * Runs two chained async requests, public key then set-password. The attach and network checks
     * return before onSubmitStart, so they need no onSubmitEnd.
     */
    private void submitPassword(final String originPassword) {
        if (!isAdded()) {
            LoginLog.log("SetPasswordBaseFragment setPassword !isAdded");
            return;
        }
        if (!NetworkUtil2.isNetworkConnected(getContext())) {
            LoginLog.log("SetPasswordBaseFragment setPassword !isNetworkConnected");
            ToastHelper.showShortInfo(getContext(), R.string.one_login_str_net_work_fail);
            return;
        }
        onSubmitStart();
        GetPublicKeyParam param = GetPublicKeyParam.create(appContext, PhoneUtils.getCountryCode());
        LoginStore.getInstance().fetchPublicKey(param, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int errno;
                try {
                    errno = Integer.parseInt(responseInfo.getErrno());
                } catch (NumberFormatException e) {
                    errno = -1;
                }
                // Records whether the key fetch succeeded; this is the value the analytics event
                // at the end reports.
                boolean success = errno == 0;
                switch (errno) {
                    case 0:
                        String pubKey = responseInfo.getPubkey();
                        String rsaKey = responseInfo.getRsakey();
                        String passwordResult = null;
                        try {
                            passwordResult = RsaEncryptor.rsaEncrypt(pubKey, originPassword);
                        } catch (Exception e) {
                            Log.d("SetPasswordBaseFragment", e.getMessage(), e);
                            ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
                            onSubmitEnd();
                            // Returns rather than breaking, so the analytics event below is
                            // skipped when encryption fails.
                            return;
                        }

                        // Sends the stored login token with the ciphertext and the key id from the
                        // same response; the two nulls are left unset.
                        SetPasswordParam setPasswordParam = LoginParamFactory.buildSetPasswordParam(appContext, PhoneUtils.getCountryCode(),
                                passwordResult, rsaKey, null, LoginStore.getToken(), null);

                        LoginStore.getInstance().setPassword(setPasswordParam, new ResultCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo responseInfo) {
                                switch (Integer.valueOf(responseInfo.getErrno())) {
                                    case 0:
                                        // The flag is set before the attach check, so LoginStore
                                        // reflects the success even if the fragment has already
                                        // detached.
                                        LoginStore.getInstance().setPasswordSet(true);
                                        onSubmitEnd();
                                        // UI side effects run only while attached.
                                        if (isAdded()) {
                                            // The keyboard, toast and completion callback run only
                                            // while attached, because they need the view, string
                                            // resources and the activity.
                                            KeyboardUtil.hideSoftInput(appContext, passwordEdit);
                                            ToastHelper.showShortCompleted(appContext, getString(R.string.one_login_str_setpw_suc));


                                            // 完成页面
                                            if (isAdded() && getActivity() instanceof SimpleCallback) {
                                                ((SimpleCallback) getActivity()).onComplete();
                                            }

                                        }
                                        break;
                                    default:
                                        // Shows the server's error text and ends the submission so
                                        // the subclass can restore its UI.
                                        ToastHelper.showShortErrorText(appContext, responseInfo.getError());
                                        onSubmitEnd();
                                        break;
                                }
                            }

                            @Override
                            public void onFail(Throwable t) {
                                ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
                                onSubmitEnd();
                            }
                        });
                        break;
                    default:
                        ToastHelper.showShortErrorText(appContext, responseInfo.getError());
                        onSubmitEnd();
                        break;
                }

                // This runs as soon as the set-password request is sent, before it answers. For
                // example, errno 0 reports status 1 and reason 0, while an unparsable errno
                // reports status 0 and reason -1.
                if (setPasswordType == SetPasswordType.FULL_PAGE_DRIVER) {
                    Map<String, Object> resultMap = new HashMap<>();
                    resultMap.put("status", success ? 1 : 0);
                    resultMap.put("reason", errno);
                    AnalyticsHelper.trackEvent("tone_d_x_setpspt_ok_ck", resultMap);
                }
            }

            @Override
            public void onFail(Throwable t) {
                ToastHelper.showShortError(appContext, R.string.one_login_str_send_faild);
                onSubmitEnd();
            }
        });
    }

    /**
     * Passed as a Serializable under "key_set_password_type"; getType returns the numeric code 0,
     * 1 or 2.
     */
    public enum SetPasswordType {
        CARD(0),
        FULL_PAGE_GUIDE(1),
        FULL_PAGE_DRIVER(2);

        private int type;

        SetPasswordType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
