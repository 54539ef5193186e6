/*
 * Screen for changing a driver's password. Each field has a PasswordWatcher, and the change button
 * is enabled only while both watchers report complete. A tap shows a loading dialog, and
 * requestPublicKey fetches a pubkey and rsakey from LoginStore. On errno 0, submitNewPassword
 * RSA-encrypts both passwords with that pubkey and sends them through LoginStore.resetPassword
 * with the stored phone and token. Each handled outcome hides the dialog, shows a toast and
 * notifies the static changePasswordListener if one is set; success also finishes the activity.
 * Eye icons switch each field between masked and plain text and are hidden while the field is
 * empty.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.DriverResetPasswordParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginListeners;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.util.PasswordWatcher;
import com.didi.one.login.util.RsaEncryptor;
import com.didi.one.login.view.BaseTitleBar;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;

public class ChangePassword4DriverActivity extends FragmentActivity {


    // titlebar
    private BaseTitleBar titleBar;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private ImageView oldPwdModeIcon;
    private ImageView newPwdModeIcon;
    /**
     * Starts disabled in initViews; the two status listeners enable it only while
     * oldPasswordComplete and newPasswordComplete are both true.
     */
    private TextView changeButton;
    /**
     * Last completeness reported by the old-password watcher; both status listeners read it
     * together with newPasswordComplete to set the button.
     */
    private boolean oldPasswordComplete;
    private boolean newPasswordComplete;
    /**
     * OldPasswordModeListener flips this on each tap and picks the icon from it, so it must match
     * the field's current transformation.
     */
    private boolean oldPasswordVisible = false;//old password invisible by default
    private boolean newPasswordVisible = false;//new password invisible by default
    /**
     * Assigned after bindListeners in onCreate. That order works because it is read only inside
     * network callbacks, which start after a button tap.
     */
    private Context appContext;
    /**
     * Static, so every instance of this activity shares it; each outcome calls onSuccess or onFail
     * on it only when it is non-null.
     */
    private static LoginListeners.ChangePasswordListener changePasswordListener;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginLog.log("ChangePassword4DriverActivity --------> onCreate");
        setContentView(R.layout.activity_change_password4_driver);
        // initViews has to run before bindListeners, because the listeners attach to the views it
        // looks up.
        initViews();
        bindListeners();
        appContext = this.getApplicationContext();       
    }

    private void initViews() {
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleCenterText(getString(R.string.one_login_str_change_password));
        titleBar.setTitleLeftImage(R.drawable.one_login_titlebar_selector);
        oldPasswordEdit = (EditText) findViewById(R.id.login_old_password);
        newPasswordEdit = (EditText) findViewById(R.id.login_new_password);
        oldPwdModeIcon = (ImageView) findViewById(R.id.iv_old_pwd_mode);
        newPwdModeIcon = (ImageView) findViewById(R.id.iv_new_pwd_mode);
        changeButton = (TextView) findViewById(R.id.tv_change_password);
        changeButton.setEnabled(false);
    }

    private void bindListeners() {
        //titlebar back
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginLog.log("ChangePassword4DriverActivity finish");
                finish();
            }
        });

        //旧密码、新密码显隐切换
        oldPwdModeIcon.setOnClickListener(new OldPasswordModeListener());
        newPwdModeIcon.setOnClickListener(new NewPasswordModeListener());

        //旧密码输入框验证
        final PasswordWatcher oldPasswordWatcher = new PasswordWatcher();
        oldPasswordWatcher.setStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onShowPasswordError() {

            }

            @Override
            public void onClearPasswordError() {

            }

            @Override
            public void onPasswordComplete(boolean isComplete) {
                // Storing this field's state and then recomputing from both flags means either
                // field going incomplete turns the button off again.
                oldPasswordComplete = isComplete;
                if (oldPasswordComplete && newPasswordComplete) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                }
            }
        });
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        //新密码输入框验证
        final PasswordWatcher newPasswordWatcher = new PasswordWatcher();
        newPasswordWatcher.setStrictMode(true);
        newPasswordWatcher.setStatusListener(new PasswordWatcher.PasswordStatusListener() {
            @Override
            public void onShowPasswordError() {

            }

            @Override
            public void onClearPasswordError() {

            }

            @Override
            public void onPasswordComplete(boolean isComplete) {
                // Same recomputation as the old-password listener, so the button reflects the
                // latest report from either field.
                newPasswordComplete = isComplete;

                if (oldPasswordComplete && newPasswordComplete) {
                    changeButton.setEnabled(true);
                } else {
                    changeButton.setEnabled(false);
                }
            }
        });
        newPasswordEdit.addTextChangedListener(newPasswordWatcher);

        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Both texts are read at tap time and carried through the key and reset callbacks
                // as captured finals.
                final String mOldPassword = oldPasswordEdit.getText().toString();
                final String mNewPassword = newPasswordEdit.getText().toString();
                // The dialog stays up across both requests until an outcome calls hideLoading.
                showLoading(getString(R.string.one_login_str_pwd_setting));
                requestPublicKey(mOldPassword, mNewPassword);

            }
        });

        // This is a second watcher on the same field, separate from the PasswordWatcher. It only
        // shows the eye icon while the field has text.
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtil.isEmpty(s.toString())) {
                    oldPwdModeIcon.setVisibility(View.GONE);
                } else {
                    oldPwdModeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtil.isEmpty(editable.toString())) {
                    newPwdModeIcon.setVisibility(View.GONE);
                } else {
                    newPwdModeIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    com.didi.sdk.view.dialog.ProgressDialogFragment loadingDialog;

    private void showLoading(String message) {
        // One dialog fragment is reused across taps; only its content is reset each time.
        if (loadingDialog == null) {
            loadingDialog = new com.didi.sdk.view.dialog.ProgressDialogFragment();
        }
        loadingDialog.setContent(message, false);
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    private void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /* old password显示隐藏监听 */
    class OldPasswordModeListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (oldPasswordVisible) {
                // The caret position is saved because switching the transformation method can move
                // the cursor; it is restored right after the switch.
                int selectionEnd = oldPasswordEdit.getSelectionEnd();
                oldPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
                oldPasswordEdit.setSelection(selectionEnd);

                oldPwdModeIcon.setBackgroundResource(R.drawable.one_login_img_pwd_hide);
                oldPasswordVisible = false;
            } else {
                int selectionEnd = oldPasswordEdit.getSelectionEnd();
                // A null transformation method shows the text in plain form.
                oldPasswordEdit.setTransformationMethod(null);
                oldPasswordEdit.setSelection(selectionEnd);

                oldPwdModeIcon.setBackgroundResource(R.drawable.one_login_img_pwd_show);
                oldPasswordVisible = true;
            }
        }
    }

    /**
     * Mirror of OldPasswordModeListener for the new-password field, its icon and
     * newPasswordVisible.
     */
    class NewPasswordModeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (newPasswordVisible) {
                int selectionEnd = newPasswordEdit.getSelectionEnd();
                newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
                newPasswordEdit.setSelection(selectionEnd);

                newPwdModeIcon.setBackgroundResource(R.drawable.one_login_img_pwd_hide);
                newPasswordVisible = false;
            } else {
                int selectionEnd = newPasswordEdit.getSelectionEnd();
                newPasswordEdit.setTransformationMethod(null);
                newPasswordEdit.setSelection(selectionEnd);

                newPwdModeIcon.setBackgroundResource(R.drawable.one_login_img_pwd_show);
                newPasswordVisible = true;
            }
        }
    }

    private void requestPublicKey(final String oldPassword, final String newPassword) {
        LoginLog.log("ChangePassword4DriverActivity gotoSetPassword");

        // The key request uses the stored phone number, not anything typed on this screen.
        GetPublicKeyParam param = GetPublicKeyParam.create(this.getApplicationContext(), LoginStore.getPhone());

        LoginStore.getInstance().fetchPublicKey(param, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int errno;
                try {
                    // errno arrives as a string. Text that does not parse as an int becomes -1 and
                    // takes the default failure branch, so "abc" gives -1.
                    errno = Integer.parseInt(responseInfo.getErrno());
                } catch (NumberFormatException e) {
                    errno = -1;
                }
                switch (errno) {

                    case 0:
                        String pubkey = responseInfo.getPubkey();
                        String rsakey = responseInfo.getRsakey();
                        // Loading stays visible here, because submitNewPassword's outcomes are
                        // what hide it.
                        submitNewPassword(oldPassword, newPassword, pubkey, rsakey);
                        break;

                    default:
                        hideLoading();
                        // The server's error text is shown as-is.
                        ToastHelper.showInfoMessage(appContext, responseInfo.getError());
                        if(changePasswordListener != null){
                            changePasswordListener.onFail();
                        }
                        break;
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                hideLoading();
                ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
                if(changePasswordListener != null){
                    changePasswordListener.onFail();
                }
            }
        });

    }

    private void submitNewPassword(String oldPassword, String newPassword, String pubkey, String rsakey) {

        String rsaOldPassword;
        String rsaNewPassword;

        try {
            // Both passwords use the same fetched pubkey. An exception from either call ends this
            // method before any reset request is sent.
            rsaOldPassword = RsaEncryptor.rsaEncrypt(pubkey, oldPassword);
            rsaNewPassword = RsaEncryptor.rsaEncrypt(pubkey, newPassword);

        } catch (Exception e) {
            Log.d("loginbypw", e.getMessage(), e);
            hideLoading();
            ToastHelper.showError(appContext, R.string.one_login_str_send_faild);
            if(changePasswordListener != null){
                changePasswordListener.onFail();
            }
            return;
        }

        // Old and new passwords are sent only as ciphertext; the rsakey from the key response is
        // passed back unchanged with the stored phone and token.
        DriverResetPasswordParam param = new DriverResetPasswordParam(this);
        param.cell = LoginStore.getPhone();
        param.newpassword = rsaNewPassword;
        param.oldpassword = rsaOldPassword;
        param.rsakey = rsakey;
        param.ticket = LoginStore.getToken();

        LoginStore.getInstance().resetPassword(param, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                //请求网络成功
                if (null != responseInfo) {
                    // errno 0 means the password was changed; any other value shows the server's
                    // error text and reports failure.
                    int errorValue = Integer.parseInt(responseInfo.getErrno());
                    if (0 == errorValue) {
                        hideLoading();
                        //修改密码成功
                        ToastHelper.showNoticeMessage(ChangePassword4DriverActivity.this.getApplicationContext(), 
                                ChangePassword4DriverActivity.this.getString(R.string.one_login_str_set_pwd_success));
                        // The activity finishes before the listener receives onSuccess.
                        finish();
                        if(changePasswordListener != null){
                            changePasswordListener.onSuccess();
                        }
                    } else {
                        hideLoading();
                        ToastHelper.showErrorMessage(ChangePassword4DriverActivity.this.getApplicationContext(), responseInfo.getError());
                        if(changePasswordListener != null){
                            changePasswordListener.onFail();
                        }
                    }
                } else {
                    //响应为空
                    hideLoading();
                    // A null response is reported with the network-failure text.
                    ToastHelper.showErrorMessage(ChangePassword4DriverActivity.this.getApplicationContext(),
                            ChangePassword4DriverActivity.this.getString(R.string.one_login_str_net_work_fail));
                    if(changePasswordListener != null){
                        changePasswordListener.onFail();
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                hideLoading();
                // A transport failure uses a notice toast, while server-side rejections above use
                // the error style.
                ToastHelper.showNoticeMessage(ChangePassword4DriverActivity.this.getApplicationContext(), ChangePassword4DriverActivity.this.getString(R.string.one_login_str_net_work_fail));
                if(changePasswordListener != null){
                    changePasswordListener.onFail();
                }
            }
        });

    }
}
