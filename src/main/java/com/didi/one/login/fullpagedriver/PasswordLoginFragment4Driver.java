/*
 * Drives a driver's phone-and-password login screen and routes the server's login reply to the
 * next step. This class validates the password, supplies request parameters that include any
 * identity chosen earlier through buildPasswordParam, and interprets the reply's errno in
 * onLoginSuccess. Code 0 completes login, optionally after a further-auth step. Code -460 opens
 * IdentitySelectorPopup and logs in again with the chosen identity, and other codes lead to SMS
 * verification, a captcha state or a toast. requestSmsCode asks for a code and then tells the
 * hosting activity, via ActivityResultCallback, which verification screen to open.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hotpatch.Hack;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.fullpagedriver.base.CodeBaseFragment;
import com.didi.one.login.fullpagedriver.base.PasswordLoginBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginMarker;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.PasswordValidator;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class PasswordLoginFragment4Driver extends PasswordLoginBaseFragment {

    // 用户选择的role
    private String identityName;

    public PasswordLoginFragment4Driver() {
        // hotpatch class-loading hook, never runs
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.d("PwdLoginFrag4Driver", "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("PwdLoginFrag4Driver", "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PwdLoginFrag4Driver", "onCreateView");
        LoginLog.log("PasswordLoginFragment4Driver ----------> onCreateView");
        View contentView = inflater.inflate(R.layout.one_login_layout_f_pwd_login_full_page_driver, container, false);
        // view binding
        bindViews(contentView, R.id.actv_phone_number, R.id.login_phone_password, R.id.tv_forget, R.id.tv_login, R.id.iv_pwd_mode);
        // The eye icon starts hidden; TextFocusChangeListener shows it only while the password
        // field has focus.
        showPasswordIcon.setVisibility(View.GONE);
        TextFocusChangeListener focusChangeListener = new TextFocusChangeListener();
        passwordEdit.setOnFocusChangeListener(focusChangeListener);
        contentView.findViewById(R.id.pwd_image_back).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // Skips the back action once the fragment is detached; any exception thrown by
                // onBackPressed is logged and swallowed.
                if (isAdded()) {
                    LoginLog.log("PasswordLoginFragment4Driver back button click");
                    try {
                        getActivity().onBackPressed();
                    } catch (Exception e) {
                        LoginLog.log("PasswordLoginFragment4Driver back button click has exception!");
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("PwdLoginFrag4Driver", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        LoginLog.log("PasswordLoginFragment4Driver ----------> onViewCreated");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With this flag set, login starts as soon as the view exists, without the
            // isPasswordValid checks that a button tap runs.
            boolean autoLogin = bundle.getBoolean("key_auto_login_by_pw", false);
            LoginLog.log("PasswordLoginFragment4Driver autoLogin:" + autoLogin);
            if (autoLogin) {
                // The flag is removed from the arguments before logging in, so a later recreation
                // of the view with the same arguments does not start a second automatic login.
                bundle.remove("key_auto_login_by_pw");
                loginByPassword();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Checks run in order, so an empty password gets its own message rather than the generic
     * format error; each failure shows one error toast and returns false.
     */
    private boolean isPasswordValid() {
        String password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(password)) {
            ToastHelper.showError(appContext, R.string.one_login_str_password_empty);
            return false;
        }

        if (!PasswordValidator.isPasswordValid(password)) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_password_error);
            return false;
        }

        return true;
    }

    @Override
    protected void onPrimaryActionClick() {
        // primary action 是"忘记密码"的点击事件
        AnalyticsHelper.trackEvent("tone_d_x_fulllogin_foget_ck");
        // 忘记密码，需要验证的是工作身份
        showProgress("");
        // Progress is shown before the request, and both callbacks of requestSmsCode hide it
        // again.
        requestSmsCode(CodeBaseFragment.VerificationType.VERITY_IDENTITY_FOR_DRIVER);
    }

    @Override
    protected void onSecondaryActionClick() {
        // A detached fragment has no activity to report to, so the tap is only logged.
        if (!isAdded()) {
            LoginLog.log("PasswordLoginFragment4Driver login !isAdded");
            return;
        }

        if (!isPasswordValid()) {
            return;
        }

        String password = passwordEdit.getText().toString();
        // The entered password is handed to PasswordValidator.setToken before the login request
        // starts.
        PasswordValidator.setToken(password);

        loginByPassword();

    }

    @Override
    protected PasswordParam buildPasswordParam(String phone, String token) {
        // identityName is null until the user picks an entry in IdentitySelectorPopup, after which
        // every later request carries that entry's name.
        return PasswordParam.createWithSelected(appContext, PhoneUtils.getCountryCode(), phone, token, "", identityName);
    }

    @Override
    protected void showProgress(String message) {
        super.showProgress(message);
        // Shows this screen's own progress dialog in addition to whatever the base class shows;
        // hideProgress dismisses both.
        ProgressDialogUtil.show(getActivity(), message, false);
    }

    @Override
    protected void hideProgress() {
        super.hideProgress();
        ProgressDialogUtil.dismiss();
    }

    @Override
    protected void onLoginSuccess(ResponseInfo info) {
        super.onLoginSuccess(info);

        final IdentitySelectorPopup popup;
        // A null or non-numeric errno falls back to -101, as requestSmsCode does for a null
        // errno.
        int erro = -101;
        try {
            erro = Integer.valueOf(info.getErrno());
        } catch (NumberFormatException e) {
            LoginLog.log("PasswordLoginFragment4Driver invalid errno:" + info.getErrno());
        }

        Map<String, Object> params = new HashMap<>();
        // status is 1 only for errno 0. For example, a reply of "-418" is tracked as status 0 with
        // reason -418, and an unparsable errno as status 0 with reason -101.
        params.put("status", erro == 0 ? 1 : 0);
        params.put("reason", erro);
        AnalyticsHelper.trackEvent("tone_d_x_fulllogin_login_ck", params);

        switch (erro) {
            case 0: // 登录成功
                Log.i("jlhlyby", "uid:" + LoginFacade.getUserId());
                LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                //登录成功后，才去触发设备二次认证的环节
                final FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
                // With a further-auth listener registered, success is deferred: progress stays up
                // until the listener reports back, and the return skips the direct success path
                // below.
                if (furtherAuthListener != null) {
                    furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new LoginMarker() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    System.out.println(Hack.class);
                                } catch (Throwable e) {}
                            }
                        }

                        public void onSuccess() {
                            hideProgress();
                            ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                            LoginStore.getInstance().setPasswordSet(true);

                            if (isAdded() && getActivity() instanceof SimpleCallback) {
                                ((SimpleCallback) getActivity()).onComplete();
                            }
                        }

                        public void onFailed(int errno, String errMsg) {
                            hideProgress();

                            // On a failed further auth, the token, user ids and role data are
                            // cleared so this login's session is not kept.
                            LoginStore.getInstance().clearToken();
                            LoginStore.getInstance().clearUserIds();
                            LoginStore.getInstance().clearRoleData();

                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastHelper.showMessage(appContext, errMsg);
                            } else {
                                ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                            }
                        }
                    });
                    return;
                }
                hideProgress();
                ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                LoginStore.getInstance().setPasswordSet(true);

                if (isAdded() && getActivity() instanceof SimpleCallback) {
                    ((SimpleCallback) getActivity()).onComplete();
                }
                break;
            case -460: // 双重身份，需要用户选择

                // The account has two identities. The chosen item sets the double-identity flag
                // and role, stores its name in identityName, and then onSecondaryActionClick
                // validates the password again and re-sends the login with that name.
                hideProgress();
                popup = new IdentitySelectorPopup();
                popup.setTitle(appContext.getString(R.string.one_login_str_choose_identity));
                popup.setChooseListener(new IdentitySelectorPopup.IdentityChooseListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onChooseIdentity(IdentitySelectorPopup.IdentityItem item) {
                        LoginStore.getInstance().setDoubleIdentity(true);
                        LoginStore.getInstance().setRole(item.role);
                        identityName = item.name;
                        LoginLog.log("PasswordLoginFragment4Driver double identity role:" + item.name);
                        // 使用新的角色，重新请求一下密码登录的接口
                        onSecondaryActionClick();
                    }
                });
                // getSupportFragmentManager requires the host to be a support FragmentActivity.
                popup.show(getActivity().getSupportFragmentManager(), "popup");

                break;

            case -418: // 密码错误，可以重新输入或者发送验证码进行验证
                hideProgress();
                ToastHelper.showMessage(appContext, info.getError());
                // After the error toast, the forgot-password flow starts: it shows progress again
                // and requests an SMS code for identity verification.
                onPrimaryActionClick();
                break;
            case -425:
                // Progress is not hidden here; the callbacks of requestSmsCode hide it once the
                // SMS request finishes.
                requestSmsCode(CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                break;
            case 1003:
                hideProgress();
                if (getActivity() instanceof ActivityResultCallback) {
                    ActivityResultCallback callback = (ActivityResultCallback) getActivity();
                    Bundle data = new Bundle();
                    // Same callback result code as the 1003 branch of requestSmsCode, but with
                    // next state 3 instead of 1.
                    data.putInt("key_next_state", 3);
                    LoginLog.log("PasswordLoginFragment4Driver transform captchaFragment");
                    callback.onActivityResult(3, 5, data);
                }
                break;
            default:
                hideProgress();
                ToastHelper.showMessage(appContext, info.getError());
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Whatever the reply, the progress indicator is hidden first. Each handled reply then reaches
     * the activity as onActivityResult with request code 3 and a bundle carrying the verification
     * type, so the code screen knows why it was opened.
     */
    private void requestSmsCode(final CodeBaseFragment.VerificationType type) {
        LoginStore.getInstance().fetchSmsCodeNcu(appContext, PhoneUtils.getCountryCode(), 0,
                new ResultCallback<ResponseInfo>() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo info) {
                        hideProgress();

                        int ret = -101;
                        if (info.getErrno() != null) {
                            ret = Integer.valueOf(info.getErrno());
                        }
                        // Progress is already hidden at this point, so a detached fragment or a
                        // host without ActivityResultCallback simply stops here with no
                        // navigation.
                        if (!isAdded() || !(getActivity() instanceof ActivityResultCallback)) {
                            return;
                        }

                        ActivityResultCallback callback = (ActivityResultCallback) getActivity();

                        // Codes 0, -321 and any other value all open the code screen with result
                        // 1. Code 0 first shows a "sent" toast, while -321 and the default case
                        // show the server's error afterwards if it is non-empty.
                        switch (ret) {
                            case -321: {
                                Bundle data = new Bundle();
                                data.putSerializable("key_code_verification_type", type);
                                callback.onActivityResult(3, 1, data);
                                if (!TextUtils.isEmpty(info.getError())) {
                                    ToastHelper.showInfo(appContext, info.getError());
                                }
                                break;
                            }
                            case 0: {
                                ToastHelper.showMessage(appContext, R.string.one_login_str_send_already);
                                Bundle data = new Bundle();
                                data.putSerializable("key_code_verification_type", type);
                                callback.onActivityResult(3, 1, data);
                                break;
                            }
                            case 1002: {
                                // An empty server error is replaced by the localized voice-check
                                // text, so key_voice_tip always carries a message.
                                if (TextUtils.isEmpty(info.getError())) {
                                    info.setError(getString(R.string.one_login_str_didi_voice_check));
                                }
                                Bundle data = new Bundle();
                                data.putBoolean("key_show_voice", true);
                                data.putString("key_voice_tip", info.getError());
                                data.putSerializable("key_code_verification_type", type);
                                callback.onActivityResult(3, 1, data);
                                break;

                            }
                            // Unlike the other codes, this one sends result 5 with next state 1
                            // instead of opening the code screen.
                            case 1003: {
                                Bundle data = new Bundle();
                                data.putInt("key_next_state", 1);
                                data.putSerializable("key_code_verification_type", type);
                                callback.onActivityResult(3, 5, data);
                                break;
                            }
                            default: {
                                Bundle data = new Bundle();
                                data.putSerializable("key_code_verification_type", type);
                                callback.onActivityResult(3, 1, data);
                                if (!TextUtils.isEmpty(info.getError())) {
                                    ToastHelper.showInfo(appContext, info.getError());
                                }
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // On a network-level failure, nothing is reported to the activity; the
                        // user sees only the send-failed toast.
                        hideProgress();
                        Log.d("PwdLoginFrag4Driver", "fetchSMSCode onFail: " + e);
                        ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                    }
                });
    }

    /**
     * Attached only to passwordEdit; the id check ignores any other view.
     */
    private class TextFocusChangeListener implements View.OnFocusChangeListener {

        private TextFocusChangeListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // 当密码输入框聚焦时，露出可查看密码的小眼睛ImageView
            if (v.getId() == R.id.login_phone_password) {
                if (hasFocus) {
                    showPasswordIcon.setVisibility(View.VISIBLE);
                    secondaryActionView.setEnabled(true);
                } else {
                    showPasswordIcon.setVisibility(View.GONE);
                    // When the field loses focus, the icon hides and the login action stays
                    // enabled only if some password text is present; while focused, it is always
                    // enabled.
                    secondaryActionView.setEnabled(!TextUtils.isEmpty(passwordEdit.getText()));
                }
            }
        }
    }
}
