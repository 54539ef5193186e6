/*
 * Driver full-page phone entry screen: the user types a number, may tick a law-terms box, and taps
 * next; the number is checked, a login-way lookup is made, and the response either requests an SMS
 * code or tells the hosting activity which step comes next. Results reach the activity only
 * through ActivityResultCallback, always with request code 2 and a result code that picks the
 * step. On each click the cleaned number is stored with PhoneUtils.setCountryCode and read back
 * with getCountryCode, both for the SMS request and to prefill the field. Country data comes from
 * the CountryManager singleton on every resume and through a listener that is added in
 * onCreateView, re-added in onStart and removed in onStop.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.fullpagedriver.base.CodeBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.CountryRule;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.CountryManager;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.one.login.view.CountrySwitchView;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.one.login.webview.ActivityHolder;
import com.didi.one.login.webview.WebViewCaller;
import com.didi.one.login.webview.WebViewHolder;
import com.didi.sdk.util.NetworkUtil2;
import com.didi.sdk.util.ToastHelper;

import java.util.List;

/**
 *
 * 司机端全页面输入手机号界面
 *
 */
public class PhoneFragment4Driver extends Fragment {

    /**
     * Set in onCreateView; onViewCreated, onResume and updateCountry all read it, so they depend
     * on the view having been created first.
     */
    protected AutoCompleteTextView phoneEditText;
    /**
     * The application context is taken in onAttach and used for toasts and the network check,
     * including inside request callbacks, where getActivity() can be null.
     */
    private Context appContext;

    //下一步
    private TextView nextStepView;

    //国家切换
    private CountrySwitchView countrySwitchView;

    //国家信息rule
    private CountryRule countryRule;

    //法律条款
    private LinearLayout lawLayout;
    private CheckBox lawCheckBox;
    private TextView lawText;

    //登录参数
    private DriverLoginParam loginParam;

    //国家切换监听器
    private CountryManager.GetCoutryFinishListener countryFinishListener;

    public PhoneFragment4Driver() {
    }

    @Override
    public void onAttach(Context context) {
        Log.d("PhoneFragment4Driver", "onAttach");
        super.onAttach(context);
        appContext = context.getApplicationContext();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("PhoneFragment4Driver", "onCreate");
        LoginLog.log("PhoneFragment4Driver----------> onCreate");
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them loginParam stays null, which hides the law row and
        // makes the law link return early.
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginParam = (DriverLoginParam) bundle.getSerializable("key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("PhoneFragment4Driver", "onCreateView");
        LoginLog.log("PhoneFragment4Driver----------> onCreateView");
        View rootView = inflater.inflate(R.layout.one_login_layout_input_phone_full_page_driver, container, false);

        //输入框
        phoneEditText = (AutoCompleteTextView) rootView.findViewById(R.id.actv_phone_number);
        // The watcher reports validity through MyCheckCallBack, which enables or disables the next
        // button and shows a length warning when asked.
        PhoneFormattingTextWatcher watcher = new PhoneFormattingTextWatcher(this.getContext());
        phoneEditText.addTextChangedListener(watcher);
        watcher.setCallBack(new MyCheckCallBack());
        phoneEditText.requestFocus();

        //下一步
        nextStepView = (TextView) rootView.findViewById(R.id.tv_phone_next_step);
        nextStepView.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String phone = phoneEditText.getText().toString().trim();
                // Spaces are stripped before storing and validating, e.g. "123 4567" becomes
                // "1234567".
                String cleanPhone = PhoneUtils.removeSpaces(phone);

                // The number is stored before validation, so even a rejected number becomes the
                // value that onViewCreated later prefills.
                PhoneUtils.setCountryCode(cleanPhone);

                LoginLog.log("PhoneFragment4Driver click, phone:" + phone);
                goNext(cleanPhone);
            }
        });

        //国家切换
        countrySwitchView = (CountrySwitchView) rootView.findViewById(R.id.cs_coutry_switch);

        //法律条款
        lawLayout = (LinearLayout) rootView.findViewById(R.id.ll_law);

        lawCheckBox = (CheckBox) rootView.findViewById(R.id.cb_law);
        // The box starts ticked only if acceptance was recorded earlier; validatePhone records it
        // when it sees the box ticked.
        if (LoginStore.getInstance().isLawChecked()) {
            lawCheckBox.setChecked(true);
        }

        lawText = (TextView) rootView.findViewById(R.id.tv_law);
        lawText.setOnClickListener(new LinkOnClickListener());

        // The row is shown only when non-empty law text is present; validatePhone enforces the
        // checkbox only while this row is visible.
        if (loginParam == null || TextUtils.isEmpty(loginParam.getLawStr())) {
            lawLayout.setVisibility(View.GONE);
        } else {
            lawText.setText(loginParam.getLawStr());
            lawLayout.setVisibility(View.VISIBLE);
        }

        // 注册国家切换监听器
        countryFinishListener = new MyCoutryFinishListener();
        // This is added on every view creation, removed in onStop and re-added in onStart.
        CountryManager.getInstance().addListener(countryFinishListener);
        return rootView;
    }

    private void goNext(String phone) {
        // A click can arrive after detach; stopping here avoids using the activity or resources.
        if (!isAdded()) {
            LoginLog.log("PhoneFragment4Driver goNext !isAdded");
            return;
        }

        if (!NetworkUtil2.isNetworkConnected(appContext)) {
            ToastHelper.showInfo(appContext, R.string.one_login_str_net_work_fail);
            LoginLog.log("PhoneFragment4Driver goNext !isNetworkConnected");
        } else {
            if (validatePhone(phone)) {
                //验证通过，后续操作
                showLoading();
                GetKeeperParam keeperParam = GetKeeperParam.create(appContext, phone, GetKeeperParam.typeFirst);
                LoginStore.getInstance().fetchLoginWay(keeperParam, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // A missing errno becomes -101 and, like any non-zero code, falls to
                        // default. A non-numeric errno makes Integer.valueOf throw
                        // NumberFormatException.
                        switch(responseInfo.getErrno() == null ? -101 : Integer.valueOf(responseInfo.getErrno()).intValue()) {
                            case 0:
                                // With errno 0, gkflag picks the step: an empty flag only closes
                                // the loading dialog, "1" requests an SMS code, and any other
                                // value sends result code 3 to the activity.
                                if (TextUtils.isEmpty(responseInfo.getGkflag())) {
                                    hideLoading();
                                } else if (responseInfo.getGkflag().equals("1")) {
                                    // The loading dialog is left open here; the callbacks in
                                    // fetchSmsCode close it.
                                    fetchSmsCode();
                                } else {
                                    hideLoading();
                                    if (getActivity() != null && getActivity() instanceof ActivityResultCallback) {
                                        ((ActivityResultCallback) getActivity()).onActivityResult(2, 3, null);
                                    }
                                }
                                break;
                            default:
                                hideLoading();
                                ToastHelper.showWarning(appContext, responseInfo.getError());
                                break;
                        }
                    }

                    @Override
                    public void onFail(Throwable th) {
                        Log.d("PhoneFragment4Driver", "fetchWay onFail: " + th);
                        hideLoading();
                        ToastHelper.showError(appContext, R.string.one_login_str_net_work_fail);
                    }
                });
            }
        }
    }

    private void fetchSmsCode() {
        // The request takes the activity as its first argument, so it is only made while one is
        // attached.
        if (getActivity() != null) {
            LoginStore.getInstance().fetchSmsCode(getActivity(), PhoneUtils.getCountryCode(), 0, new ResultCallback<ResponseInfo>() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    // Same errno mapping as in goNext: null becomes -101 and falls to default.
                    int errno = responseInfo.getErrno() == null ? -101 : Integer.valueOf(responseInfo.getErrno()).intValue();

                    // Each outcome goes to the hosting activity as request code 2, with a Bundle
                    // carrying the verification type and any extras the next screen needs.
                    if (getActivity() != null && getActivity() instanceof ActivityResultCallback) {
                        ActivityResultCallback activityCallback = (ActivityResultCallback) getActivity();
                        Bundle data = new Bundle();

                        // Result code 1 is used for 0, 1002 and -321, and 5 for 1003 together with
                        // key_next_state 1. Code 1002 also asks for a voice option with a tip
                        // text, and -321 also toasts the server error.
                        switch (errno) {
                            case 0:
                                hideLoading();
                                data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_REGISTER);
                                activityCallback.onActivityResult(2, 1, data);
                                break;
                            case 1002:
                                hideLoading();
                                // Falls back to a local string, so the voice tip passed on is
                                // never empty.
                                if (TextUtils.isEmpty(responseInfo.getError())) {
                                    responseInfo.setError(getString(R.string.one_login_str_didi_voice_check));
                                }
                                data.putBoolean("key_show_voice", true);
                                data.putString("key_voice_tip", responseInfo.getError());
                                data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_REGISTER);
                                activityCallback.onActivityResult(2, 1, data);
                                break;
                            case 1003:
                                hideLoading();
                                data.putInt("key_next_state", 1);
                                data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_REGISTER);
                                activityCallback.onActivityResult(2, 5, data);
                                break;
                            case -321:
                                hideLoading();
                                data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERITY_REGISTER);
                                activityCallback.onActivityResult(2, 1, data);
                                if (!TextUtils.isEmpty(responseInfo.getError())) {
                                    ToastHelper.showInfo(appContext, responseInfo.getError());
                                }
                                break;
                            // Any other code stays on this screen and toasts the server error, or
                            // a generic message when the error is empty.
                            default:
                                hideLoading();
                                if (!TextUtils.isEmpty(responseInfo.getError())) {
                                    ToastHelper.showInfo(appContext, responseInfo.getError());
                                } else {
                                    ToastHelper.showInfo(appContext, R.string.one_login_str_setvice_wander_tip);
                                }
                                break;
                        }
                    }
                }

                @Override
                public void onFail(Throwable th) {
                    Log.d("PhoneFragment4Driver", "fetchSMSCode onFail: " + th);
                    hideLoading();
                    ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d("PhoneFragment4Driver", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        LoginLog.log("PhoneFragment4Driver ----------> onViewCreated");

        // Prefills the stored number in display format. Moving the cursor is posted so it runs
        // after the current UI-thread work, leaving the cursor at the end of the new text.
        phoneEditText.setText(PhoneUtils.formatPhoneNumber(PhoneUtils.getCountryCode(), getContext()));
        phoneEditText.post(new Runnable() {
            @Override
            public void run() {
                phoneEditText.setSelection(phoneEditText.length());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginLog.log("PhoneFragment4Driver ----------> onResume");
        // Re-reading the country on every resume picks up a country chosen on another screen. The
        // length filter is reapplied after that update.
        updateCountry();
        PhoneFormattingTextWatcher.applyLengthFilter(phoneEditText, getContext());
    }

    private boolean validatePhone(String phone) {
        //验证法律条款是否勾选
        if (lawLayout.getVisibility() == View.VISIBLE) {
            if (!lawCheckBox.isChecked()) {
                ToastHelper.showWarning(appContext, getString(R.string.one_login_str_driver_user_agreement) + loginParam.getLawStr());
                return false;
            } else {
                // Acceptance is kept in LoginStore, so onCreateView pre-ticks the box next time.
                LoginStore.getInstance().setLawChecked(true);
            }
        }

        //手机号码
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_empty);
            return false;
        }

        if (!PhoneUtils.isValidPhoneNumber(phone, appContext)) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_error);
            return false;
        }

        return true;
    }

    /**
     * 显示Loading
     */
    protected void showLoading() {
        ProgressDialogUtil.show(getActivity(),
                getString(R.string.one_login_fragment_input_phone_loading_tips),
                false);
    }

    /**
     * 关闭Loading
     */
    protected void hideLoading() {
        ProgressDialogUtil.dismiss();
    }

    public void updateCountry() {
        CountryRule updateRule = CountryManager.getInstance().getCountryRule(getContext());

        // If the rule has changed, clear the phone number
        if (countryRule != null
            && updateRule.area_id != countryRule.area_id) {
            phoneEditText.setText("");
        }

        countryRule = updateRule;

        if (countryRule != null) {
            ImageView imageView = countrySwitchView.getIvCountry();
            // The flag is loaded only when a URL is present; the dialing code is set either way.
            if (countryRule.flag_url != null) {
                Glide.with(this.getActivity()).load(countryRule.flag_url).into(imageView);
            }
            countrySwitchView.setCode(countryRule.code);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView already added the listener, and onStart runs after it, so removing first
        // keeps the listener from being registered twice.
        if (countryFinishListener != null) {
            CountryManager.getInstance().removeListener(countryFinishListener);
            CountryManager.getInstance().addListener(countryFinishListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters so the singleton does not call into this fragment's views while it is
        // stopped.
        CountryManager.getInstance().removeListener(countryFinishListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void enableNext() {
        // The isAdded check keeps late watcher callbacks from touching the button after detach.
        if (isAdded()) {
            nextStepView.setEnabled(true);
        }
    }

    private void disableNext() {
        if (isAdded()) {
            nextStepView.setEnabled(false);
        }
    }

    /**
     * Opens the law URL through the globally registered WebViewCaller; when no caller is
     * registered, the click does nothing.
     */
    private class LinkOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (loginParam == null || !isAdded()) {
                return;
            }
            LoginLog.log("PhoneFragment4Driver click law!, mParam.getLawUrl()" + loginParam.getLawUrl());
            ActivityHolder holder =new ActivityHolder();
            holder.setActivity(getActivity());

            // Only tv_law sets a page name, and this listener is attached to that view alone.
            if (view.getId() == R.id.tv_law) {
                if (TextUtils.isEmpty(loginParam.getLawStr())) {
                    return;
                }
                holder.setPageName(loginParam.getLawUrl());
            }

            WebViewCaller caller =  WebViewHolder.getCaller();
            if (caller != null) {
                caller.callWebView(holder);
            }
        }
    }

    /**
     * Connects the formatting watcher to the next button and the length warning; hideErr has no
     * effect.
     */
    class MyCheckCallBack implements PhoneFormattingTextWatcher.CheckCallBack {

        @Override
        public void isSuccess(boolean success) {
            if (success) {
                enableNext();
            } else {
                disableNext();
            }
        }

        @Override
        public void showErr() {
            if (isAdded()) {
                ToastHelper.showInfo(appContext, getString(R.string.one_login_str_phone_number_count_error));
            }
        }

        @Override
        public void hideErr() {
        }
    }

    /**
     * Runs when CountryManager reports a country list. It shows the switcher's right-side element
     * and refreshes the flag and code, but unlike updateCountry it neither updates countryRule nor
     * clears the number.
     */
    class MyCoutryFinishListener implements CountryManager.GetCoutryFinishListener {
        @Override
        public void finish(List<CountryRule> rules) {
            if (rules != null) {
                countrySwitchView.setRightVisibility(View.VISIBLE);
                CountryRule rule = CountryManager.getInstance().getCountryRule(getContext());
                if (rule != null) {
                    ImageView imageView = countrySwitchView.getIvCountry();
                    if (rule.flag_url != null) {
                        Glide.with(getActivity()).load(rule.flag_url).into(imageView);
                    }

                    countrySwitchView.setCode(rule.code);
                }
            }
        }
    }
}
