/*
 * Drives a verification-code screen: it wires a code input, a resend button and a "not received"
 * button, then verifies codes against the login store and reports the reply to subclasses through
 * onVerifyResult. Typed codes go through onCodeEntered, which subclasses override to call
 * verifyPasswordForDriver, verifyIdentityForDriver or verifyServerCode; every exit path of those
 * clears the shared submitting flag. The "not received" path fetches a server code, sends an SMS
 * through LoginSmsHelper, and lets SmsUpwardHandler set smsSent or takeCodePending, which onResume
 * consumes to verify the code automatically. A content observer on the SMS provider fills the
 * input while the fragment is resumed. bindViews must run before onViewCreated, because the
 * countdown it may start touches the bound buttons.
 */
package com.didi.one.login.fullpagedriver.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.CoreController;
import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginCodeGetter;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.LoginSmsHelper;
import com.didi.one.login.util.LoginSmsMgr;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.TimerCount;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

import java.lang.ref.WeakReference;

public class CodeBaseFragment extends Fragment implements TimerCount.TimerListener {

    /**
     * Selected from the "key_code_verification_type" argument in onCreate. The two driver types
     * change the analytics events fired by the buttons and make fetchSmsCode pass false for
     * isPassportVoice.
     */
    public enum VerificationType {
        VERIFY_CODE(1),
        VERIFY_SERVER_CODE(2),
        VERIFY_PASSWORD_FOR_DRIVER(3),
        VERITY_IDENTITY_FOR_DRIVER(4),
        VERITY_REGISTER(5);

        private int type;

        VerificationType(int index) {
            type = index;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The int constants below are message codes for SmsUpwardHandler; AUTO_LOGIN_TIP and
     * SMS_SENT_FAILED only log there.
     */
    protected static final String TAG = "CodeBaseFragment";
    protected static final int AUTO_LOGIN_TIP = 2012;
    protected static final int SMS_SENT_FAILED = -9000;
    protected static final int SMS_SENT = 9000;
    protected static final int SENDING_SMS = 9001;
    protected static final int TAKE_CODE_AFTER_SEND_SMS = 2014;
    protected static final int FETCH_TOKEN_R = 2015;
    /**
     * With these defaults the countdown lasts 60000 / 1000 = 60 ticks, and the resend label counts
     * down from 60.
     */
    protected long countDownMillis = 60000;
    protected long tickMillis = 1000;
    /**
     * Set when the code input completes and cleared by every return path of the verify methods, so
     * a second completed code is ignored while one request is in flight.
     */
    protected boolean submitting = false;
    protected CodeInputView codeInput;
    protected TextView resendButton;
    protected TextView noReceiveButton;
    protected TimerCount countTimer;
    protected String inputCode;
    protected Context appContext;
    protected VerificationType verificationType = VerificationType.VERIFY_CODE;
    /**
     * serverCode holds the code returned by fetchServerCode; lastServerCode is the last one
     * autoLoginCheck submitted, so each distinct code is verified automatically at most once.
     */
    private String serverCode;
    private String lastServerCode;
    /**
     * Number of -302 retries already made in verifyServerCode; only a click on the "not received"
     * button resets it.
     */
    private int retryCount = 0;
    public SmsUpwardHandler smsHandler;
    /**
     * Both flags are set by SmsUpwardHandler and consumed, then cleared, by onResume.
     */
    private boolean smsSent = false;
    private boolean takeCodePending = false;
    private boolean autoFillAllowed = false;
    private LoginSmsMgr.SmsListener smsListener;
    private LoginSmsMgr.SmsObserver smsObserver;
    private LoginCodeGetter codeGetter;

    /**
     * Finds the three views by the given ids and installs their listeners; the "not received"
     * button starts hidden.
     */
    protected void bindViews(View rootView, int codeInputId, int resendButtonId, int noReceiveButtonId) {
        codeInput = (CodeInputView) rootView.findViewById(codeInputId);
        codeInput.setInputCompleteListener(new CodeInputView.InputCompleteListener() {
            @Override
            public void onInputComplete(String value) {
                // Completion while a request is pending is dropped, and the value is not stored in
                // inputCode.
                if (!submitting) {
                    inputCode = value;
                    submitting = true;
                    onCodeEntered(value, verificationType);
                }
            }
        });
        resendButton = (TextView) rootView.findViewById(resendButtonId);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchSmsCode();
                if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    AnalyticsHelper.trackEvent("tone_d_x_fulltext_resend_ck");
                }
            }
        });
        noReceiveButton = (TextView) rootView.findViewById(noReceiveButtonId);
        noReceiveButton.setVisibility(View.GONE);
        noReceiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter gives the new server code a full budget of 10 polling
                // retries.
                retryCount = 0;
                fetchServerCode(PhoneUtils.getCountryCode());
                if (verificationType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER
                        || verificationType == VerificationType.VERITY_IDENTITY_FOR_DRIVER) {
                    AnalyticsHelper.trackEvent("tone_d_x_fulltext_norec_ck");
                }
            }
        });
    }

    /**
     * Requests a new code through CoreController after checking that the fragment is attached and
     * the network is up; the progress dialog is dismissed in both callbacks.
     */
    private void fetchSmsCode() {
        if (!isAdded()) {
            LoginLog.log(TAG + " fetchSMSCode !isAdded");
            return;
        }
        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            LoginLog.log("doFetchCode !isNetworkConnected");
            return;
        }

        ProgressDialogUtil.show(getActivity(), getString(R.string.one_login_str_code_sending), false);
        // True for every verification type except the two driver types.
        boolean isPassportVoice = (verificationType != VerificationType.VERIFY_PASSWORD_FOR_DRIVER && verificationType != VerificationType.VERITY_IDENTITY_FOR_DRIVER);
        CoreController.fetchSmsCode(appContext, isPassportVoice, new CoreController.FetCodeCallback() {

            @Override
            public void onSuccess(ResponseInfo response) {
                ProgressDialogUtil.dismiss();
                // The countdown restarts on every reply that reaches onSuccess, whatever its
                // errno, while the fragment is attached and its view exists.
                if (!isAdded()) {
                    return;
                }
                if (getView() != null) {
                    startCountDown();
                }
                // A missing errno becomes -101, which reaches the default branch and toasts the
                // server error or the generic tip.
                int err = response.getErrno() == null ? -101 : Integer.valueOf(response.getErrno());
                switch (err) {
                    case 0:
                        ToastHelper.showSuccess(appContext, R.string.one_login_str_send_already);
                        break;
                    case 1002:
                        // Fills in the default voice prompt when the server sent none; the next
                        // line then always resolves to a non-empty tip.
                        if (TextUtils.isEmpty(response.getError())) {
                            response.setError(getString(R.string.one_login_str_didi_voice_check));
                        }
                        String voiceTip = TextUtils.isEmpty(response.getError()) ? getString(R.string.one_login_str_didi_voice_check) : response.getError();
                        showVoiceDialog(voiceTip);
                        break;
                    case 1003:
                        // Forwards request code 1, result code 5 and "key_next_state" = 1 to the
                        // hosting activity, but only if it implements ActivityResultCallback;
                        // otherwise nothing happens.
                        if (getActivity() != null && getActivity() instanceof ActivityResultCallback) {
                            ActivityResultCallback activityResultCallback = (ActivityResultCallback) getActivity();
                            Bundle params = new Bundle();
                            params.putInt("key_next_state", 1);
                            activityResultCallback.onActivityResult(1, 5, params);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(response.getError())) {
                            ToastHelper.showInfoText(appContext, response.getError());
                        } else {
                            ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            @Override
            public void onFail() {
                ProgressDialogUtil.dismiss();
            }

        });
    }

    /**
     * Shows a two-button dialog with the given tip while attached; confirming calls fetchVoiceCode
     * before closing, and cancelling only closes.
     */
    private void showVoiceDialog(String voiceTip) {
        if (isAdded()) {
            LoginLog.log(TAG + " -----------> show voiceDialog");
            DialogHelper dialogHelper = new DialogHelper(getActivity());
            dialogHelper.setButtonType(CommonDialog.ButtonType.TWO);
            dialogHelper.setSubmitBtnText(R.string.one_login_str_confirm_btn);
            dialogHelper.setTitleContent(null, voiceTip);
            dialogHelper.setListener(new DialogHelper.DialogHelperListener() {
                @Override
                public void submit() {
                    fetchVoiceCode();
                    super.submit();
                }

                @Override
                public void cancel() {
                    super.cancel();
                }
            });
            dialogHelper.show();
        }
    }

    /**
     * Asks LoginStore for a code with the current country code and the value 1, without a progress
     * dialog; failures are only logged.
     */
    private void fetchVoiceCode() {
        LoginLog.log(TAG + " fetchVoiceCode");
        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            LoginLog.log(TAG + " fetchVoiceCode !isNetworkConnected");
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
        } else {
            String countryCode = PhoneUtils.getCountryCode();
            LoginStore.getInstance().fetchSmsCode(appContext, countryCode, 1, new ResultCallback<ResponseInfo>() {
                @Override
                public void onSuccess(ResponseInfo result) {
                    Log.d(TAG, "fetchVoiceCode onSuccess: " + result);
                    // An empty server error means the request went through without a message, so
                    // the default call tip is shown.
                    if (TextUtils.isEmpty(result.getError())) {
                        ToastHelper.showNotice(appContext, R.string.one_login_str_didi_call_tip);
                    }
                    // The server text is toasted only when it is not "ok", ignoring case. An empty
                    // error shows the default call tip instead.
                    if (!TextUtils.isEmpty(result.getError()) && !"ok".equals(result.getError().toLowerCase())) {
                        ToastHelper.showNoticeText(appContext, result.getError());
                    }
                }

                @Override
                public void onFail(Throwable reason) {
                    Log.d(TAG, "fetchVoiceCode onFail: " + reason);
                }

            });
        }
    }

    /**
     * Hook for subclasses. On the success paths of the verify methods the progress dialog opened
     * by the request is still showing, so an override is the place that closes it.
     */
    protected void onVerifyResult(ResponseInfo response, VerificationType type) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate reads appContext in initSmsHelpers and registerSmsObserver, so it must be set
        // here first.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginLog.log(TAG + "-----------> onCreate");
        Bundle args = getArguments();
        if (args != null) {
            // The enum is stored as a Serializable, so the cast restores the same constant that
            // the caller put into the arguments.
            verificationType = (VerificationType) args.getSerializable("key_code_verification_type");
            Log.d(TAG, verificationType.toString());
            boolean showVoice = args.getBoolean("key_show_voice", false);
            if (showVoice) {
                // The fragment is already added during onCreate, so showVoiceDialog's isAdded
                // check passes and the dialog can appear on first display.
                showVoiceDialog(args.getString("key_voice_tip"));
            }
        }
        // The SMS handler, listener and observer must exist before fetchServerCode or onDestroy
        // use them.
        initSmsHelpers();
        registerSmsObserver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            boolean startCountDown = args.getBoolean("key_code_start_count_down", false);
            if (startCountDown) {
                Log.d(TAG, "startCountDown is true");
                LoginLog.log("CodeBaseFragment startCountDown");
                // Removing the flag from the arguments means a later onViewCreated for this
                // fragment, such as one after the view is recreated, does not restart the
                // countdown.
                args.remove("key_code_start_count_down");
                startCountDown();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Incoming codes fill the input only while this flag is true. Every resume sets it and
        // every pause clears it.
        autoFillAllowed = true;
        // Either flag leads to the same result: both flags are cleared and autoLoginCheck runs.
        // For example, after fetchServerCode sends the SMS, the handler sets takeCodePending 500
        // ms later, and when the user returns to this screen the server code is verified.
        if (smsSent) {
            Log.d(TAG, "onResume sendsms");
            LoginLog.log(TAG + " onResume sendsms");
            smsSent = false;
            takeCodePending = false;
            autoLoginCheck();
        } else if (takeCodePending) {
            smsSent = false;
            takeCodePending = false;
            Log.d(TAG, "onResume takeCode");
            LoginLog.log(TAG + " onResume takeCode");
            autoLoginCheck();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        autoFillAllowed = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks, which would otherwise keep writing to the resend button after the
        // view is gone.
        if (countTimer != null) {
            LoginLog.log(TAG + " timerCount cancel");
            countTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SMS helpers and the content observer created in onCreate, matching their
        // registration there.
        LoginSmsHelper.unregisterObserver(appContext, smsObserver);
        LoginSmsHelper.removeListener(smsListener);
        if (codeGetter != null) {
            appContext.getContentResolver().unregisterContentObserver(codeGetter);
        }
    }

    /**
     * Hook called with submitting already true; an override should end in a verify method or reset
     * submitting itself, or later completed codes are ignored.
     */
    protected void onCodeEntered(String code, VerificationType type) {
    }

    /**
     * Logs in with phone number and password. Each early return clears submitting; an empty phone
     * number or password returns without any message and without clearing the input.
     */
    protected void verifyPasswordForDriver(final String phoneNumber, final String password, final String fid) {
        if (!isAdded()) {
            LoginLog.log("codeBaseFragment verifyPasswordForDriver !isAdded");
            submitting = false;
            return;
        }
        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            codeInput.clearCode();
            LoginLog.log("codeBaseFragment verifyPasswordForDriver !isNetworkConnected");
            submitting = false;
            return;
        }

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password)) {
            submitting = false;
            return;
        }

        ProgressDialogUtil.show(getActivity(),
                getString(R.string.one_login_str_logining), false);
        PasswordParam passwordParam = buildPasswordParam(PhoneUtils.getCountryCode(), phoneNumber, password, fid);
        LoginStore.getInstance().passwordLogin(passwordParam, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo result) {
                // Runs before the isAdded check and for any errno, so the business id is checked
                // even if the fragment has detached.
                LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                submitting = false;
                if (!isAdded()) {
                    ProgressDialogUtil.dismiss();
                    return;
                }
                onVerifyResult(result, VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
            }

            @Override
            public void onFail(Throwable reason) {
                ProgressDialogUtil.dismiss();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                codeInput.clearCode();
                submitting = false;
            }
        });
    }

    /**
     * Overridable factory; the password arrives here as the digest argument.
     */
    protected PasswordParam buildPasswordParam(String countryCode, String phoneNumber, String digest, String fid) {
        return PasswordParam.create(appContext, countryCode, phoneNumber, digest, fid);
    }

    /**
     * Same flow as verifyPasswordForDriver, with identity authentication keyed by fid and a
     * "verifying" progress message.
     */
    protected void verifyIdentityForDriver(final String fid) {
        if (!isAdded()) {
            LoginLog.log("codeBaseFragment verifyIdentityForDriver !isAdded");
            submitting = false;
            return;
        }

        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            LoginLog.log("codeBaseFragment verifyIdentityForDriver !isNetworkConnected");
            codeInput.clearCode();
            submitting = false;
            return;
        }

        ProgressDialogUtil.show(getActivity(),
                getResources().getString(R.string.one_login_str_captcha_verifying), false);
        IdentityAuthParam identityAuthParam = buildIdentityParam(PhoneUtils.getCountryCode(), fid);
        LoginStore.getInstance().identityAuth(identityAuthParam, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo result) {
                submitting = false;
                if (!isAdded()) {
                    ProgressDialogUtil.dismiss();
                    return;
                }
                // Only an errno that parses to 0 updates the store's business id and country; an
                // empty errno skips this, and the result is still passed to onVerifyResult.
                if (!TextUtils.isEmpty(result.getErrno()) && Integer.valueOf(result.getErrno()) == 0) {
                    LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                    LoginStore.setCountryCode(PhoneUtils.getCountryName(getContext()));
                }
                onVerifyResult(result, VerificationType.VERITY_IDENTITY_FOR_DRIVER);
            }

            @Override
            public void onFail(Throwable reason) {
                ProgressDialogUtil.dismiss();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                codeInput.clearCode();
                submitting = false;
            }
        });
    }

    /**
     * verifyIdentityForDriver passes the country code as the first argument and fid as the second;
     * in this class the third create argument is always null.
     */
    protected IdentityAuthParam buildIdentityParam(String token, String personData) {
        return IdentityAuthParam.create(appContext, token, null, personData);
    }

    /**
     * Submits serverCode only when it is non-empty and differs from lastServerCode. For example,
     * with serverCode "A" and lastServerCode null, "A" is verified and recorded; a later resume
     * with "A" still set does nothing.
     */
    private void autoLoginCheck() {
        LoginLog.log("startPolling" + "，oldCode: " + lastServerCode);
        if (!TextUtils.isEmpty(serverCode) && !serverCode.equals(lastServerCode)) {
            Log.d(TAG, "oldCode: " + lastServerCode);
            Log.d(TAG, "LoginActivity autoLogin");
            lastServerCode = serverCode;
            verifyServerCode(serverCode, VerificationType.VERIFY_SERVER_CODE);
        }
    }

    /**
     * Exchanges a code for a token. Callers are autoLoginCheck, the FETCH_TOKEN_R message and
     * subclasses through onCodeEntered.
     */
    protected void verifyServerCode(final String code, final VerificationType type) {
        if (!isAdded()) {
            LoginLog.log(TAG + " verifyServerCode !isAdded");
            submitting = false;
            return;
        }

        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            submitting = false;
            codeInput.clearCode();
            LoginLog.log(TAG + " verifyServerCode !isNetworkConnected");
            return;
        }

        ProgressDialogUtil.show(getActivity(),
                getString(R.string.one_login_str_checking_please_wait), false);

        GetTokenParamV2 getTokenParamV2 = GetTokenParamV2.create(appContext, PhoneUtils.getCountryCode(), code);

        LoginStore.getInstance().fetchTokenV2(getTokenParamV2, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo result) {
                submitting = false;
                if (!isAdded()) {
                    ProgressDialogUtil.dismiss();
                    return;
                }
                // errno 0 hands the result to onVerifyResult, -302 schedules a retry, and any
                // other value toasts the server error and clears the input.
                int error = Integer.parseInt(result.getErrno());
                switch (error) {
                    case 0://成功
                        LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                        LoginStore.setCountryCode(PhoneUtils.getCountryName(getContext()));
                        onVerifyResult(result, type);
                        break;
                    case -302:
                        // Retries every 3000 ms up to 10 times, about 30 seconds, while the
                        // progress dialog stays open; the eleventh -302 reply gives up with an
                        // auth-failed toast.
                        if (retryCount < 10) {
                            retryCount++;
                            smsHandler.sendEmptyMessageDelayed(FETCH_TOKEN_R, 3000);
                        } else {
                            ProgressDialogUtil.dismiss();
                            ToastHelper.showInfo(appContext, R.string.one_login_str_auth_failed);
                            codeInput.clearCode();
                        }
                        break;
                    default:
                        ProgressDialogUtil.dismiss();
                        ToastHelper.showInfoText(appContext, result.getError());
                        codeInput.clearCode();
                        break;
                }
            }

            @Override
            public void onFail(Throwable reason) {
                Log.d(TAG, "verifyServerCode onFail: " + reason);
                ProgressDialogUtil.dismiss();
                submitting = false;
                ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
            }
        });
    }

    /**
     * Asks the server for a code to send by SMS from this device; the country code comes from the
     * "not received" click.
     */
    private void fetchServerCode(String countrycode) {
        if (!isAdded()) {
            LoginLog.log(TAG + " fetchServerCode !isAdded");
            return;
        }
        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            LoginLog.log(TAG + " fetchServerCode !isNetworkConnected");
            return;
        }
        ProgressDialogUtil.show(getActivity(), getString(R.string.one_login_str_getting_code_please_wait), false);
        LoginStore.getInstance().fetchServerCode(appContext, countrycode, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo result) {
                ProgressDialogUtil.dismiss();
                Log.d(TAG, "getServerCode onSuccess: " + result);
                // A reply without a code leaves serverCode unchanged and shows nothing.
                if (result != null && !TextUtils.isEmpty(result.getCode())) {
                    serverCode = result.getCode();
                    LoginSmsHelper.sendSms(appContext, result.getTargetNumber(), result.getContent(), smsObserver, smsListener);
                    // After 500 ms the handler sets takeCodePending, so the next onResume tries
                    // the code even when no SMS status arrived.
                    smsHandler.sendEmptyMessageDelayed(TAKE_CODE_AFTER_SEND_SMS, 500);
                }
            }

            @Override
            public void onFail(Throwable reason) {
                ProgressDialogUtil.dismiss();
                Log.d(TAG, "getServerCode onFail: " + reason);
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
            }

        });
    }

    /**
     * Builds the handler that turns SMS status into flags, and a one-shot listener for the send
     * status of the outgoing SMS.
     */
    private void initSmsHelpers() {
        smsHandler = new SmsUpwardHandler(this);
        smsListener = new LoginSmsMgr.SmsListener() {
            @Override
            public void onSmsChanged(Cursor cur) {
                // Reads the "type" column and closes the cursor here, so the cursor is owned by
                // this callback. Type 1 posts SMS_SENT, type 2 posts SMS_SENT_FAILED, and any
                // other value posts SENDING_SMS unless one is already queued.
                int ty = cur.getInt(cur.getColumnIndex("type"));
                cur.close();
                Log.d(TAG, "onSmsChanged type: $ty");
                switch (ty) {
                    case 1:
                        smsHandler.sendEmptyMessage(SMS_SENT);
                        break;
                    case 2:
                        smsHandler.sendEmptyMessage(SMS_SENT_FAILED);
                        break;
                    default:
                        if (!smsHandler.hasMessages(SENDING_SMS)) {
                            smsHandler.sendEmptyMessage(SENDING_SMS);
                        }
                        break;
                }
                // Unregistering after the first change means each sendSms reports a single status.
                LoginSmsHelper.unregisterObserver(appContext, smsObserver);
                LoginSmsHelper.removeListener(smsListener);
            }
        };
        smsObserver = new LoginSmsMgr.SmsObserver(appContext, new Handler());
    }

    /**
     * Watches the SMS provider URI and its descendants; LoginCodeGetter reports codes on a Handler
     * of the calling thread.
     */
    private void registerSmsObserver() {
        codeGetter = new LoginCodeGetter(new Handler(), appContext, new LoginCodeGetter.Callback() {
            @Override
            public void onReceive(String code) {
                Log.d("code", code);
                // Codes arriving while paused are dropped, not queued for the next resume.
                if (autoFillAllowed) {
                    codeInput.setCode(code);
                }
            }
        });
        appContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, codeGetter);
    }

    /**
     * Hides the "not received" button, reuses one timer across restarts and calls onTick with the
     * full duration so the label reads 60 at once rather than after the first tick.
     */
    private void startCountDown() {
        noReceiveButton.setVisibility(View.GONE);
        if (countTimer == null) {
            countTimer = new TimerCount(countDownMillis, tickMillis, this);
        }
        countTimer.onTick(countDownMillis);
        countTimer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        resendButton.setEnabled(false);
        // Integer division truncates, for example 59500 ms shows as 59.
        int seconds = (int) (millisUntilFinished / 1000);
        if (seconds <= ((countDownMillis / 1000) - 21) && LocaleHelper.getCountryCode() == 86) {
        }
        // Puts the remaining seconds into the localized resend text while the button stays
        // disabled.
        resendButton.setText(String.format(getResources().getString(R.string.one_login_str_resend_str), seconds));
        if (isAdded()) {
            resendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            resendButton.setTextColor(getResources().getColor(R.color.one_login_color_light_gray));
        }
    }

    @Override
    public void onFinish() {
        resendButton.setEnabled(true);
        if (isAdded()) {
            resendButton.setText(getString(R.string.one_login_str_click_retry2));
            resendButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.one_login_img_resend, 0);
            resendButton.setTextColor(getResources().getColor(R.color.one_login_color_gray));
        }
    }

    /**
     * Holds the fragment weakly, so queued or delayed messages, such as the 3000 ms retries, do
     * nothing once the fragment is collected.
     */
    private static class SmsUpwardHandler extends Handler {

        WeakReference<CodeBaseFragment> mFrag;

        SmsUpwardHandler(CodeBaseFragment fragment) {
            super();
            mFrag = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeBaseFragment fragment = mFrag.get();

            if (fragment == null) {
                return;
            } else {
                switch (msg.what) {
                    case AUTO_LOGIN_TIP:
                        Log.d(TAG, "[SmsHandler] auto login tip");
                        break;
                    case SMS_SENT_FAILED:// 短信发送失败
                        Log.d(TAG, "[SmsHandler] send failed");
                        break;
                    case SMS_SENT:// 短信发送成功
                        Log.d(TAG, "[SmsHandler] sending | send success");
                        // SMS_SENT and SENDING_SMS have the same effect: both mark the SMS as sent
                        // for the next onResume.
                        fragment.smsSent = true;
                        break;
                    case SENDING_SMS:
                        Log.d(TAG, "[SmsHandler] sending | send success");
                        fragment.smsSent = true;
                        break;
                    case TAKE_CODE_AFTER_SEND_SMS:// 到时间取 code
                        Log.d(TAG, "[SmsHandler] take code");
                        fragment.takeCodePending = true;
                        break;
                    case FETCH_TOKEN_R:
                        Log.d(TAG, "[SmsHandler] fetch_token_r");
                        // Uses serverCode as it is when the message runs and skips the
                        // lastServerCode check in autoLoginCheck, so the same code can be polled
                        // again.
                        fragment.verifyServerCode(fragment.serverCode, VerificationType.VERIFY_SERVER_CODE);
                        break;
                    default:
                        break;
                }
            }
        }

    }

}
