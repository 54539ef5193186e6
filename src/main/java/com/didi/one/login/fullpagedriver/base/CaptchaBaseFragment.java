/*
 * Runs an image-captcha step. bindViews loads a captcha image for the current phone, submits a
 * code once it is fully entered, and refetches the image on resend. The verifying flag allows one
 * startCaptchaVerify request at a time; the request posts a CaptchaVerifyParam through LoginStore.
 * On errno 0 it calls onCaptchaPassed and hands control to the hosting activity with request 5 and
 * the nextFragmentState read from the arguments. A nonzero errno calls onCaptchaFailed and reloads
 * the image. Subclasses override these two empty hooks.
 */
package com.didi.one.login.fullpagedriver.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class CaptchaBaseFragment extends Fragment {
    public enum CaptchaType {
        CARD(0), FULL_PAGE_GUIDE(1), FULL_PAGE_DRIVER(2);

        private int type;

        CaptchaType(int type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public int getType() {
            return type;
        }
    }

    protected CaptchaImageView captchaImageView;
    protected CodeInputView codeInputView;
    protected TextView resendView;
    /**
     * Set when a complete code starts a request and cleared on every early return and in both
     * callbacks, which blocks duplicate submissions.
     */
    private boolean verifying = false;

    private CodeBaseFragment.VerificationType verificationType;
    /**
     * If arguments exist without "key_captcha_type", onCreate replaces this default with null, and
     * the FULL_PAGE_DRIVER checks then fail.
     */
    private CaptchaBaseFragment.CaptchaType captchaType = CaptchaType.CARD;
    /**
     * Decides whether a server code is sent and what goes into the result bundle. States 1 and 3
     * get special handling.
     */
    private int nextFragmentState;

    public CaptchaBaseFragment() {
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
            // getInt yields 0 when the key is absent.
            nextFragmentState = bundle.getInt("key_next_state");
            verificationType = (CodeBaseFragment.VerificationType) bundle.getSerializable("key_code_verification_type");
            captchaType = (CaptchaBaseFragment.CaptchaType) bundle.getSerializable("key_captcha_type");
            LoginLog.log("CaptchaBaseFragment ----------> mCodeType:" + verificationType + "，mNextFragmentState：" + nextFragmentState +
                    "，mType：" + captchaType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the captcha bitmap held by the view that bindViews looked up.
        captchaImageView.recycleBitmap();
        LoginLog.log("CaptchaBaseFragment ----------> onDestroyView");
    }

    protected void bindViews(View v, int imgId, int codeId, int retryId) {
        captchaImageView = (CaptchaImageView) v.findViewById(imgId);
        String phone = PhoneUtils.getCountryCode();
        // Example: with a getCountryName of "+1" and a getCountryCode of "12345", the phone
        // becomes "+112345". With "+86", the value is used alone.
        if (!"+86".equals(PhoneUtils.getCountryName(getContext()))) {
            phone = PhoneUtils.getCountryName(getContext()) + phone;
        }
        captchaImageView.setPhone(phone);
        // The first captcha is requested as soon as the views are bound.
        captchaImageView.getCaptcha();
        codeInputView = (CodeInputView) v.findViewById(codeId);
        codeInputView.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onInputComplete(String code) {
                // Extra completions while a request is in flight are dropped.
                if (!verifying) {
                    verifying = true;
                    startCaptchaVerify(code);
                }
            }
        });
        resendView = (TextView) v.findViewById(retryId);
        resendView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // Any resend fetches a new image, but only the driver type records the tap.
                captchaImageView.getCaptcha();
                if (captchaType == CaptchaType.FULL_PAGE_DRIVER) {
                    AnalyticsHelper.trackEvent("tone_d_x_fullcode_refresh_ck");
                }
            }
        });
    }

    private void startCaptchaVerify(final String inputCode) {
        // Every early return resets verifying, so the next completed input can try again.
        if (!isAdded()) {
            verifying = false;
            LoginLog.log("CaptchaBaseFragment ----------> !isAdded");
            return;
        }
        // Without a network, only a toast is shown and no progress dialog is opened.
        if (!NetworkUtil2.isNetworkConnected(getContext())) {
            ToastHelper.showInfo(getContext(), R.string.one_login_str_net_work_fail);
            LoginLog.log("CaptchaBaseFragment ----------> !isNetworkConnected");
            verifying = false;
            return;
        }
        ProgressDialogUtil.show(getActivity(), getString(R.string.one_login_str_captcha_verifying), false);

        boolean sendServerCode = (nextFragmentState == 1);
        // The request type is derived here rather than from getType(): 2 for FULL_PAGE_DRIVER, and
        // 0 for both CARD and FULL_PAGE_GUIDE.
        int type = 0;
        if (captchaType == CaptchaType.FULL_PAGE_DRIVER) {
            type = 2;
        }

        CaptchaVerifyParam param = CaptchaVerifyParam.create(getContext(), PhoneUtils.getCountryCode(), inputCode, sendServerCode, type);
        LoginStore.getInstance().verifyCaptcha(param, new ResultCallback<ResponseInfo>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.d("startVerify", "startVerify onSuccess: " + responseInfo);
                ProgressDialogUtil.dismiss();
                // The input and the flag are reset before the isAdded check, so they reset even
                // when the fragment has been detached.
                codeInputView.clearCode();
                verifying = false;
                if (isAdded()) {
                    // Unlike DriverCodeFragment, an empty errno is not mapped to -1. parseInt
                    // throws NumberFormatException for empty or non-numeric text.
                    int errNo = Integer.parseInt(responseInfo.getErrno());
                    if (errNo == 0) {
                        onCaptchaPassed();
                        if (getActivity() instanceof ActivityResultCallback) {
                            ActivityResultCallback callback = (ActivityResultCallback) getActivity();
                            Bundle bundle = new Bundle();
                            // State 1 carries the verification type, if one was given, and shows
                            // the code-sent toast. State 3 carries key_auto_login_by_pw = true.
                            // Any other state sends an empty bundle.
                            if (nextFragmentState == 1) {
                                if (verificationType != null) {
                                    bundle.putSerializable("key_code_verification_type", verificationType);
                                }
                                ToastHelper.showInfo(getContext(), R.string.one_login_str_send_already);
                            } else if (nextFragmentState == 3) {
                                bundle.putBoolean("key_auto_login_by_pw", true);
                            }
                            callback.onActivityResult(5, nextFragmentState, bundle);
                        }
                    } else {
                        // Passes the server's error text to the hook, then loads a fresh image.
                        onCaptchaFailed(responseInfo.getError());
                        captchaImageView.getCaptcha();
                    }

                    // Example: errno 0 with state 3 logs status 1 and from 1. A failure with state
                    // 1 logs status 2 and from 2. Other states log from -1.
                    if (captchaType == CaptchaType.FULL_PAGE_DRIVER) {
                        int status = (errNo == 0) ? 1 : 2;
                        int from = -1;
                        if (nextFragmentState == 3) {
                            from = 1;
                        } else if (nextFragmentState == 1) {
                            from = 2;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("status", status);
                        params.put("from", from);
                        AnalyticsHelper.trackEvent("tone_d_x_fullcode_callback_ck", params);
                    }
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A request that fails outright resets the dialog, flag and input. The toast
                // appears only while the fragment is added.
                ProgressDialogUtil.dismiss();
                Log.d("startVerify", "startVerify onFail: " + e);
                verifying = false;
                codeInputView.clearCode();
                if (isAdded()) {
                    ToastHelper.showError(getContext(), R.string.one_login_str_net_work_fail);
                }
            }
        });
    }

    /**
     * Called on errno 0 before the activity hand-off; the default does nothing.
     */
    protected void onCaptchaPassed() {

    }

    /**
     * Receives the server's error text before the image reloads; the default does nothing.
     */
    protected void onCaptchaFailed(String error) {

    }

}
