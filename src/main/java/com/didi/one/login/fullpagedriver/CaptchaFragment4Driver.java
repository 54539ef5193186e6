/*
 * Shows the driver's full-page image captcha. It inflates the driver layout, passes the image,
 * input and refresh view ids to the base class through bindViews, and sends the back arrow to the
 * activity's back handling. Captcha checking stays in the base class; this subclass only adds a
 * warning toast with the error text when a check fails.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.one.login.fullpagedriver.base.CaptchaBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.sdk.util.ToastHelper;

/**
 * 司机端全页面图形验证码界面
 */
public class CaptchaFragment4Driver extends CaptchaBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoginLog.log("CaptchaFragment4Driver ----------> onCreateView");
        View view = inflater.inflate(R.layout.one_login_layout_f_captcha_full_page_driver, container, false);

        // The three ids are passed to the base class and must all exist in the layout inflated
        // above.
        bindViews(view, R.id.captcha_image, R.id.captcha_input, R.id.tv_captcha_refresh);

        ImageView back = (ImageView)view.findViewById(R.id.image_back);
        back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A late click after detach would find getActivity() null, so the back action and
                // its tracking only run while the fragment is added.
                if (isAdded()) {
                    getActivity().onBackPressed();
                    LoginLog.log("CaptchaFragment4Driver back button click");

                    AnalyticsHelper.trackEvent("tone_d_x_fullcode_back_ck");
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // This runs after the base class's onViewCreated, so the base setup is complete before
        // focus is set on the code input.
        codeInputView.setFocus(1);
    }

    @Override
    protected void onCaptchaFailed(String errMsg) {
        super.onCaptchaFailed(errMsg);
        // Adds a warning toast with the server message on top of the base class's failure
        // handling.
        ToastHelper.showWarning(getContext(), errMsg);
    }

    @Override
    protected void onCaptchaPassed() {
        super.onCaptchaPassed();
    }
}
