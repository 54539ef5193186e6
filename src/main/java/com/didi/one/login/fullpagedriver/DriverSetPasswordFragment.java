/*
 * Shows the driver's set-password screen. It binds the password field, visibility toggle and
 * submit view through SetPasswordBaseFragment and focuses the field once the view exists. It wraps
 * each submission in a non-cancelable progress dialog, shown in onSubmitStart and dismissed in
 * onSubmitEnd.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.hotpatch.Hack;
import com.didi.one.login.fullpagedriver.base.SetPasswordBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.view.ProgressDialogUtil;

public class DriverSetPasswordFragment extends SetPasswordBaseFragment {

    public DriverSetPasswordFragment() {
        // Hotpatch class reference; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginLog.log("SetPasswordFragment4Driver ---------> onCreateView");
        View view = inflater.inflate(R.layout.one_login_layout_f_set_pwd_full_page_driver, container, false);
        bindViews(view, R.id.et_password, R.id.iv_pwd_mode, R.id.tv_set_pwd);
        // A simulated click on the toggle runs its click handler as if the user had tapped it
        // whenever passwordVisible is false.
        if (!passwordVisible) {
            showPasswordIcon.callOnClick();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordEdit.requestFocus();
    }

    @Override
    protected void onSubmitStart() {
        super.onSubmitStart();
        // getActivity() is null once the fragment is detached, so the dialog is shown only while
        // it is added.
        if (isAdded()) {
            ProgressDialogUtil.show(getActivity(), getString(R.string.one_login_str_pwd_setting), false);
        }
    }

    @Override
    protected void onSubmitEnd() {
        super.onSubmitEnd();
        // The dismiss runs unconditionally, so the dialog closes even if the fragment was detached
        // meanwhile.
        ProgressDialogUtil.dismiss();
    }

}
