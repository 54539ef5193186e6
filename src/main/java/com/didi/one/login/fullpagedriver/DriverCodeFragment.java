/*
 * Runs the driver's verification-code screen. It reads a DriverLoginParam from the fragment
 * arguments, binds the code views through CodeBaseFragment, and sends an entered code to password,
 * identity or registration verification, depending on VerificationType. onVerifyResult turns the
 * server errno into one of four outcomes: success, an identity-choice popup, a hand-off to the
 * hosting activity, or an error toast. It then records an analytics event. On success,
 * onVerifySuccess first runs the optional further-auth listener from LoginStore. It then either
 * asks the activity for the set-password step or completes login. The identity picked in the popup
 * is kept in identityName, so the retried request carries it.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.fullpagedriver.base.CodeBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginMarker;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.PasswordValidator;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class DriverCodeFragment extends CodeBaseFragment {

    /**
     * Read from the "key_driver_login_param" argument in onCreate. It stays null when the fragment
     * was created without an arguments bundle.
     */
    private DriverLoginParam driverLoginParam;
    /**
     * Null until an identity is picked in the errno -460 popup. Both buildPasswordParam and
     * buildIdentityParam pass it on, so the retry that follows the pick sends the chosen identity.
     */
    private String identityName;

    public DriverCodeFragment() {
        // Hotpatch class reference; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Yields null when the bundle has no entry under this key.
            driverLoginParam = (DriverLoginParam) bundle.getSerializable("key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginLog.log("CodeFragment4Driver-----------> onCreateView");
        View view = inflater.inflate(R.layout.one_login_layout_f_code_full_page_driver, container, false);
        bindViews(view, R.id.code_input, R.id.login_retry, R.id.login_code_not_received);

        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        // The value from PhoneUtils.getCountryCode() is used as the phone number here, as it is in
        // CaptchaBaseFragment.bindViews.
        tvPhone.setText(PhoneUtils.formatPhoneNumber(PhoneUtils.getCountryCode(), getContext()));

        ImageView backImg = (ImageView) view.findViewById(R.id.image_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so the back press and
                // tracking run only while it is added.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    LoginLog.log("CodeFragment4Driver back button click");
                    AnalyticsHelper.trackEvent("tone_d_x_fulltext_back_ck");
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the focus call to the view's message queue, so it runs after the current
        // layout work rather than during view creation.
        codeInput.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                codeInput.setFocus(1);
            }
        });
    }

    @Override
    protected void onCodeEntered(final String inputCode, final VerificationType verificationType) {
        // The code itself is masked as ****, so only the verification type reaches the log.
        LoginLog.log("CodeFragment4Driver verification code:****, VerificationType: " + verificationType.getType());
        // The password check takes its secret and user id from PasswordValidator rather than from
        // this fragment. Any type other than these three sends no request from here.
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
            verifyPasswordForDriver(PasswordValidator.getSecret(), PasswordValidator.getUserId(), inputCode);
        } else if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            verifyIdentityForDriver(inputCode);
        } else if (verificationType == VerificationType.VERITY_REGISTER) {
            verifyServerCode(inputCode, verificationType);
        }
    }

    @Override
    protected PasswordParam buildPasswordParam(String secret, String userId, String countryId, String role) {
        // identityName is null on the first attempt and holds the popup choice on the retry.
        return PasswordParam.createWithSelected(appContext, secret, userId, countryId, role, identityName);
    }

    @Override
    protected IdentityAuthParam buildIdentityParam(String phone, String nationId) {
        return IdentityAuthParam.createWithSelected(appContext, phone, null, nationId, identityName);
    }

    @Override
    protected void onVerifyResult(ResponseInfo result, VerificationType verificationType) {
        // The base class handles the result first; the branches below only add driver-specific
        // handling.
        super.onVerifyResult(result, verificationType);
        LoginLog.log("CodeFragment4Driver verifyResult type: " + verificationType.getType());
        // Both driver verification types share one errno mapping and one tracking event; other
        // types skip both.
        if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            // An empty errno counts as -1, as in LoginStore; a non-numeric one throws
            // NumberFormatException here, before any branch runs.
            final int errorCode = Integer.valueOf(TextUtils.isEmpty(result.getErrno()) ? "-1" : result.getErrno());
            // Example: an empty errno becomes -1 and falls to default, which dismisses the dialog,
            // clears the code and toasts result.getError().
            switch (errorCode) {
                case 0:
                    onVerifySuccess(verificationType);
                    break;
                // The progress dialog is dismissed before the popup opens, so the popup is not
                // covered by it.
                case -460:
                    ProgressDialogUtil.dismiss();
                    IdentitySelectorPopup popup = new IdentitySelectorPopup();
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
                        public void onChooseIdentity(IdentitySelectorPopup.IdentityItem identityItem) {
                            // The pick is stored in LoginStore as a double identity with the
                            // item's role before the retry, so later requests see it.
                            LoginStore.getInstance().setDoubleIdentity(true);
                            LoginStore.getInstance().setRole(identityItem.role);
                            LoginLog.log("CodeFragment4Driver verifyResult double identity role:" + identityItem.role);
                            identityName = identityItem.name;
                            // This resubmits using the base-class fields inputCode and
                            // verificationType, not the parameters of onVerifyResult, so the same
                            // code is sent again with identityName now set.
                            onCodeEntered(DriverCodeFragment.this.inputCode, DriverCodeFragment.this.verificationType);
                        }
                    });
                    popup.show(getActivity().getSupportFragmentManager(), "popup");
                    break;
                // The entered code is copied into the bundle before clearCode empties the input;
                // swapping those two lines would send an empty code. The activity receives request
                // 1 and result 6 only if the fragment is added and the activity implements
                // ActivityResultCallback.
                case -461:
                    ProgressDialogUtil.dismiss();
                    Bundle parcelable = new Bundle();
                    parcelable.putString("key_identity_code", codeInput.getCode());
                    codeInput.clearCode();
                    if (isAdded() && getActivity() instanceof ActivityResultCallback) {
                        LoginLog.log("CodeFragment4Driver verifyResult transform identityAuthFragment");
                        ((ActivityResultCallback) getActivity()).onActivityResult(1, 6, parcelable);
                    }
                    break;
                default:
                    ProgressDialogUtil.dismiss();
                    codeInput.clearCode();
                    ToastHelper.showMessage(appContext, result.getError());
                    break;
            }
            // tracking
            int status = (errorCode == 0) ? 1 : 2;
            // Tracking runs after every branch, including -460 and -461. status is 1 only for
            // errno 0. from follows the fragment's verificationType field and stays -1 for other
            // types. Example: errno -460 on a password check logs status 2 and from 1.
            int from = -1;
            if (this.verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER) {
                from = 1;
            } else if (this.verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                from = 2;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("status", status);
            params.put("from", from);
            AnalyticsHelper.trackEvent("tone_d_x_fulltext_callback_ck", params);
        } else if (verificationType == VerificationType.VERIFY_SERVER_CODE) {
            FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
            if (furtherAuthListener != null) {
                // The current token is handed to the listener, and login finishes only when the
                // listener reports back through the marker.
                furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new LoginMarker() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    public void onSuccess() {
                        ProgressDialogUtil.dismiss();
                        ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                        if (isAdded()) {
                            KeyboardUtil.hideKeyboard(getActivity(), codeInput);
                            if (getActivity() instanceof SimpleCallback) {
                                ((SimpleCallback) getActivity()).onComplete();
                            }
                        }
                    }

                    // On failure, the stored token, user ids and role data are all cleared, so no
                    // half-finished login stays in LoginStore. The server text is shown if
                    // present, otherwise the generic failure string.
                    public void onFailed(int errno, String error) {
                        ProgressDialogUtil.dismiss();
                        LoginStore.getInstance().clearToken();
                        LoginStore.getInstance().clearUserIds();
                        LoginStore.getInstance().clearRoleData();
                        if (!TextUtils.isEmpty(error)) {
                            ToastHelper.showMessage(appContext, error);
                        } else {
                            ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                        }
                    }
                });
            } else {
                // With no further-auth listener, the login counts as complete at once.
                ProgressDialogUtil.dismiss();
                ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                if (isAdded()) {
                    KeyboardUtil.hideKeyboard(getActivity(), codeInput);
                    if (getActivity() instanceof SimpleCallback) {
                        ((SimpleCallback) getActivity()).onComplete();
                    }
                }
            }

        } else if (verificationType == VerificationType.VERITY_REGISTER) {
            // Registration goes straight to onVerifySuccess without checking the errno.
            onVerifySuccess(verificationType);
        }
    }

    /**
     * Finishes a verified login along one of two paths, one with a further-auth listener and one
     * without. Only the listener path calls checkBusinessId. The success toast shows there only
     * when login completes, while the path without a listener shows it before branching.
     */
    private void onVerifySuccess(final VerificationType verificationType) {
        FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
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
                    LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                    ProgressDialogUtil.dismiss();
                    // The password is marked as set even when the set-password step is about to
                    // follow.
                    LoginStore.getInstance().setPasswordSet(true);
                    if (isAdded()) {
                        // When a password must be set, the activity receives request 1 and result
                        // 4 with no extras. Otherwise the login is completed through
                        // SimpleCallback.
                        if (shouldSetPassword(verificationType)) {
                            if (getActivity() instanceof ActivityResultCallback) {
                                ActivityResultCallback callback = (ActivityResultCallback) getActivity();
                                LoginLog.log("CodeFragment4Driver verifyResult transform setPasswordFragment");
                                callback.onActivityResult(1, 4, null);
                            }
                        } else {
                            ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                            if (getActivity() instanceof SimpleCallback) {
                                ((SimpleCallback) getActivity()).onComplete();
                            }
                        }
                    }
                }

                // Same cleanup as the server-code failure: token, user ids and role data are
                // cleared before the error toast.
                public void onFailed(int errno, String error) {
                    ProgressDialogUtil.dismiss();
                    LoginStore.getInstance().clearToken();
                    LoginStore.getInstance().clearUserIds();
                    LoginStore.getInstance().clearRoleData();
                    if (!TextUtils.isEmpty(error)) {
                        ToastHelper.showMessage(appContext, error);
                    } else {
                        ToastHelper.showError(appContext, R.string.one_login_str_login_fail);
                    }
                }
            });
        } else {
            // Here the success toast appears before branching, even when the set-password step
            // follows.
            ProgressDialogUtil.dismiss();
            ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
            LoginStore.getInstance().setPasswordSet(true);
            if (isAdded()) {
                if (shouldSetPassword(verificationType)) {
                    if (getActivity() instanceof ActivityResultCallback) {
                        ((ActivityResultCallback) getActivity()).onActivityResult(1, 4, null);
                    }
                } else {
                    if (getActivity() instanceof SimpleCallback) {
                        ((SimpleCallback) getActivity()).onComplete();
                    }
                }
            }
        }
    }

    /**
     * Identity verification asks for a password only when LoginStore.getPop() equals "1", and the
     * literal-first equals also handles null. Registration always asks. Password verification and
     * any other type never do.
     */
    private boolean shouldSetPassword(VerificationType verificationType) {
        if (verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
            return "1".equals(LoginStore.getPop());
        } else if (verificationType == VerificationType.VERITY_REGISTER) {
            return true;
        } else {
            return false;
        }
    }

}
