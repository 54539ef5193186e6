/*
 * Shows the driver identity check, where the user enters a phone number and an ID card number.
 * onCreateView inflates the layout, binds the inputs and verify button through the base class, and
 * registers a country listener that onDestroyView removes. onViewCreated prefills the phone and
 * sets focus, and onResume syncs the country display. submit validates and calls
 * requestIdentityAuth, and handleResponse routes on errno: -460 asks the user to pick an identity
 * and submits again, 0 finishes login or moves to set password, and anything else shows the error
 * text. Routing uses the host activity's ActivityResultCallback or SimpleCallback.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.didi.hotpatch.Hack;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.fullpagedriver.base.IdentityAuthBaseFragment;
import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.CountryRule;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.CountryManager;
import com.didi.one.login.store.CountryManager.GetCoutryFinishListener;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginMarker;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.KeyboardUtil;
import com.didi.one.login.util.PhoneUtils;
import com.didi.one.login.util.ValueHolder;
import com.didi.one.login.util.phoneformat.PhoneFormattingTextWatcher;
import com.didi.one.login.view.CountrySwitchView;
import com.didi.one.login.view.ProgressDialogUtil;
import com.didi.sdk.util.ToastHelper;

import java.util.List;

/**
 * 司机版证件校验界面，校验成功后进行下一步引导
 */
public class IdentityAuthFragment4Driver extends IdentityAuthBaseFragment {

    /**
     * Holds the last country shown; refreshCountry compares its area_id with the current one to
     * decide whether to clear the phone text.
     */
    private CountrySwitchView countrySwitchView;
    private GetCoutryFinishListener countryListener;
    private CountryRule countryRule;

    public IdentityAuthFragment4Driver() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginLog.log("IdentityAuthBaseFragment -------------> onCreateView");
        final View view = inflater.inflate(R.layout.one_login_layout_f_verify_id_full_page_driver, container, false);
        // Binds the phone input, the ID card input and the verify button through the base class,
        // which owns phoneEdit and idCardEdit.
        bindViews(view, R.id.actv_phone_number, R.id.tv_id_card, R.id.tv_verify);
        ImageView backBtn = (ImageView) view.findViewById(R.id.image_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onClick(View v) {
                // Guards against the fragment being detached, when getActivity() would return
                // null.
                if (isAdded()) {
                    LoginLog.log("IdentityAuthBaseFragment back button click");
                    getActivity().onBackPressed();
                }
            }
        });

        // The country listener is registered here and removed in onDestroyView.
        countryListener = new MyCoutryFinishListener();
        // A new listener is created on each view creation and kept in the field, so onDestroyView
        // removes that same instance.
        CountryManager.getInstance().addListener(countryListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoginLog.log("IdentityAuthBaseFragment -------------> onViewCreated");
        // Prefills the phone field from PhoneUtils.getCountryCode(); submit stores the entered
        // phone with PhoneUtils.setCountryCode.
        String cc = PhoneUtils.getCountryCode();
        if (!TextUtils.isEmpty(cc)) {
            phoneEdit.setText(cc);
        }

        countrySwitchView = (CountrySwitchView) view.findViewById(R.id.cs_coutry_switch);

        // Posted so the cursor moves to the end after the view has applied the text set above.
        phoneEdit.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void run() {
                phoneEdit.setSelection(phoneEdit.length());
            }
        });

        // If the phone is already filled, focus and the keyboard go to the ID card field;
        // otherwise they go to the phone field.
        if (phoneEdit.length() > 0) {
            idCardEdit.requestFocus();
            KeyboardUtil.showKeyboard(appContext, idCardEdit);
        } else {
            phoneEdit.requestFocus();
            KeyboardUtil.showKeyboard(appContext, phoneEdit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCountry();
        // Runs after refreshCountry, which may have cleared the phone text for a new country.
        PhoneFormattingTextWatcher.applyLengthFilter(phoneEdit, getContext());

    }

    @Override
    protected void submit() {
        // Every space is removed from both inputs; for example, "138 0000 0000" becomes
        // "13800000000" before validation.
        String phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
        String idCard = idCardEdit.getText().toString().trim().replace(" ", "");
        if (!validateInput(phone, idCard)) {
            LoginLog.log("IdentityAuthBaseFragment invalid phone or id card");
            return;
        }

        // 记录手机号
        PhoneUtils.setCountryCode(phone);

        // Both values are stored (phone through PhoneUtils, ID in ValueHolder) before the request,
        // and only when validation passes.
        ValueHolder.setValue(idCard);
        requestIdentityAuth(phone, idCard);
    }

    @Override
    protected void handleResponse(ResponseInfo responseInfo) {
        // An empty errno becomes -1 and falls to the default branch. A non-numeric errno makes
        // Integer.valueOf throw NumberFormatException.
        switch (Integer.valueOf(TextUtils.isEmpty(responseInfo.getErrno()) ? "-1" : responseInfo.getErrno())) {

            // The progress dialog is closed before the identity picker is shown.
            case -460: {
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
                                            public void onChooseIdentity(IdentitySelectorPopup.IdentityItem item) {
                                                // Choosing an identity marks the account as
                                                // double-identity, sets the role in LoginStore and
                                                // records the name. submit then re-reads both fields
                                                // and sends the request again.
                                                LoginStore.getInstance().setDoubleIdentity(true);
                                                LoginStore.getInstance().setRole(item.role);
                                                identityName = item.name;
                                                LoginLog.log("IdentityAuthFragment4Driver double identity role:" + item.name);
                                                submit();
                                            }
                                        }
                );
                popup.show(getActivity().getSupportFragmentManager(), "popup");

                break;
            }
            case 0: {
                ProgressDialogUtil.dismiss();
                // Success: if a FurtherAuthListener is registered, it gets the token and decides
                // the outcome; otherwise success is handled directly below.
                FurtherAuthListener listener = LoginStore.getInstance().getFurtherAuthListener();
                if (listener != null) {
                    listener.onFurtherAuth(LoginStore.getToken(), new LoginMarker() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    System.out.println(Hack.class);
                                } catch (Throwable e) {}
                            }
                        }

                        @Override
                        public void onSuccess() {
                            // The business id is checked against the stored country code before
                            // the password is marked as set.
                            LoginStore.checkBusinessId(PhoneUtils.getCountryCode());
                            ProgressDialogUtil.dismiss();
                            LoginStore.getInstance().setPasswordSet(true);
                            if (isAdded()) {
                                // A pop value of "1" routes to set password: onActivityResult(1,
                                // 4, null) makes FullPage4DriverLoginActivity push
                                // DriverSetPasswordFragment. Any other value shows the success
                                // toast and ends the flow through onComplete.
                                if ("1".equals(LoginStore.getPop())) {
                                    if (getActivity() instanceof ActivityResultCallback) {
                                        LoginLog.log("IdentityAuthBaseFragment authResult transform setPassword");
                                        ((ActivityResultCallback) getActivity()).onActivityResult(1, 4, null);
                                    }
                                } else {
                                    ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                                    if (getActivity() instanceof SimpleCallback) {
                                        LoginLog.log("IdentityAuthBaseFragment authResult onFinishOrJump");
                                        ((SimpleCallback) getActivity()).onComplete();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errno, String error) {
                            ProgressDialogUtil.dismiss();
                            // On failure the token, user ids and role data are cleared. The server
                            // message is shown when present; otherwise a generic login-failure
                            // error is shown.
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
                    ProgressDialogUtil.dismiss();
                    // Unlike the listener path, the success toast is shown here before the pop
                    // check, so it also appears when the flow moves on to set password.
                    ToastHelper.showMessage(appContext, R.string.one_login_str_login_success);
                    LoginStore.getInstance().setPasswordSet(true);
                    if (isAdded()) {
                        if ("1".equals(LoginStore.getPop())) {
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
                break;
            }
            default: {
                ProgressDialogUtil.dismiss();
                // Any other errno, including an empty one, only closes the dialog and shows the
                // response's error text.
                ToastHelper.showMessage(appContext, responseInfo.getError());
                break;
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the current country from CountryManager and redraws the flag and dialing code.
     */
    public void refreshCountry() {
        CountryRule country = CountryManager.getInstance().getCountryRule(getContext());
        // Nothing is cleared on the first call, when countryRule is still null. Later, a different
        // area_id clears the phone text because it was typed for the previous country.
        if (countryRule != null) {
            if (country.area_id != countryRule.area_id) {
                phoneEdit.setText("");
            }
        }
        countryRule = country;
        if (country != null) {
            ImageView ivCountry = countrySwitchView.getIvCountry();
            if (country.flag_url != null) {
                Glide.with(getActivity()).load(country.flag_url).into(ivCountry);
            }
            countrySwitchView.setCode(country.code);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own error toast: empty
     * phone, empty ID, then the phone format.
     */
    private boolean validateInput(String phone, String idCard) {
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(appContext,
                    R.string.one_login_str_phone_empty);
            return false;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastHelper.showError(appContext, R.string.one_login_str_identity_empty);
            return false;
        }
        // The phone must pass PhoneUtils.hasVaryingDigits. When LocaleHelper reports country code
        // 86 it must also be exactly 11 characters; for other codes the length is not checked
        // here. For example, a 10-digit phone under 86 fails.
        if (!(PhoneUtils.hasVaryingDigits(phone) && (86 != LocaleHelper.getCountryCode() || phone.length() == 11))) {
            ToastHelper.showError(appContext, R.string.one_login_str_phone_idcard_error);
            return false;
        }

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener registered in onCreateView.
        CountryManager.getInstance().removeListener(countryListener);
    }

    /**
     * Registered with CountryManager in onCreateView and removed in onDestroyView.
     */
    class MyCoutryFinishListener implements GetCoutryFinishListener {
        MyCoutryFinishListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void finish(List<CountryRule> countryRules) {
            // When the country list arrives, the right-side indicator of the switch view is shown
            // and the flag and code are redrawn. Unlike refreshCountry, this neither updates
            // countryRule nor clears the phone.
            if (countryRules != null) {
                countrySwitchView.setRightVisibility(View.VISIBLE);
                CountryRule country = CountryManager.getInstance().getCountryRule(getContext());
                if (country != null) {
                    ImageView ivCountry = countrySwitchView.getIvCountry();
                    if (country.flag_url != null) {
                        Glide.with(getActivity()).load(country.flag_url).into(ivCountry);
                    }
                    countrySwitchView.setCode(country.code);
                }
            }
        }
    }
}
