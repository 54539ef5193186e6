/*
 * Runs the driver full-page login flow as one activity whose screens are fragments swapped inside
 * R.id.fl_fragment. onCreate reads the DriverLoginParam extra, stores its coordinates in
 * LoginStore and restores phone history. It then calls its own onActivityResult to show the phone
 * screen. Fragments such as the identity check later call onActivityResult(fromState, toState,
 * data) through ActivityResultCallback, and toState picks the next screen: 1 SMS code, 2 phone, 3
 * password, 4 set password, 5 captcha, 6 identity check. Phone, password and code screens are
 * reused by tag when present; onComplete, reached through SimpleCallback, ends the flow.
 */
package com.didi.one.login.fullpagedriver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.didi.hotpatch.Hack;
import com.didi.one.login.SimpleCallback;
import com.didi.one.login.ActivityResultCallback;
import com.didi.one.login.fullpagedriver.base.CaptchaBaseFragment;
import com.didi.one.login.fullpagedriver.base.IdentityAuthBaseFragment;
import com.didi.one.login.fullpagedriver.base.PasswordLoginBaseFragment;
import com.didi.one.login.fullpagedriver.base.SetPasswordBaseFragment;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.publiclib.R;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.AnalyticsHelper;
import com.didi.one.login.util.PhoneUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 司机版登录页，主要处理登录逻辑，提供fragment之间的切换。
 */
public class FullPage4DriverLoginActivity extends FragmentActivity
        implements SimpleCallback, ActivityResultCallback {

    /**
     * These tags are used both when a screen is added and when the getters and isCodeFragmentShown
     * search fm.getFragments(), so changing one breaks reuse of an existing fragment. The phone
     * tag is written as a literal in both places instead.
     */
    private static String passwordFragmentTag = "PasswordLoginFragment4Driver";
    private static String codeFragmentTag = "CodeFragment4Driver";
    private static String identityAuthFragmentTag = "IdentityAuthFragment4Driver";
    private static String captchaFragmentTag = "CaptchaFragment4Driver";
    private static String setPasswordFragmentTag = "SetPasswordFragment4Driver";
    /**
     * Set in parseLoginParam and null when the extra is absent; the phone, password and code
     * screens get it in their arguments only when it is non-null.
     */
    private DriverLoginParam driverLoginParam;

    public FullPage4DriverLoginActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * The body is empty, so super.onSaveInstanceState is not called from here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.trackEvent("tone_d_x_pspt_fulllogin_sw");
        LoginLog.log("FullPage4DriverLoginActivity ----------> onCreate");
        setContentView(R.layout.one_login_layout_a_login_full_page_driver);

        // parseLoginParam must run before the first screen is built, because getPhoneFragment
        // copies driverLoginParam into the new fragment's arguments.
        parseLoginParam();
        initLoginSdk();

        // Shows the first screen through the same switch the fragments use. -1 as the from-state
        // matches no requestCode check, and toState 2 adds the phone fragment; for example, a
        // fresh launch goes to case 2 and adds the phone fragment with no enter animation.
        onActivityResult(-1, 2, (Bundle) null);
    }

    private void initLoginSdk() {
        // Phone history is restored before LoginStore's phone is passed to
        // PhoneUtils.setCountryCode.
        PhoneUtils.restorePhoneHistory(this);
        PhoneUtils.setCountryCode(LoginStore.getPhone());
    }

    private void parseLoginParam() {
        Intent intent = getIntent();
        if (intent != null) {
            driverLoginParam = (DriverLoginParam) intent.getSerializableExtra("key_driver_login_param");
            if (driverLoginParam != null) {
                // Latitude and longitude are stored as strings under the keys lat and lng in
                // LoginStore.
                LoginStore.getInstance().putString(getApplicationContext(), "lat",
                        String.valueOf(driverLoginParam.getLat()));
                LoginStore.getInstance().putString(getApplicationContext(), "lng",
                        String.valueOf(driverLoginParam.getLng()));
                LoginLog.log("FullPage4DriverLoginActivity: mParam, mParam.lat:" + driverLoginParam.getLat()
                        + ", mParam.Lng:" + driverLoginParam.getLng());
            }
        }
    }

    /**
     * requestCode is the screen the call comes from and resultCode the screen to show; data is
     * merged into the new fragment's arguments. A single transaction is committed at the end, even
     * in branches that only pop the back stack, where it then holds no operations.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        LoginLog.log("FullPage4DriverLoginActivity: fromState:" + requestCode + ", toState:" + resultCode);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Defaults are slide in from the right on enter, slide out to the left on exit, and the
        // slide_back pair when popped; case 2 overrides them.
        ft.setCustomAnimations(R.anim.one_login_anim_right_slide_in, R.anim.one_login_anim_left_side_out,
                R.anim.one_login_anim_slide_back_in, R.anim.one_login_anim_slide_back_out);
        switch (resultCode) {
            case 2: // 手机号
                // The phone screen has no enter animation (0) and is added without going on the
                // back stack, so back from it falls through to the activity's default handling.
                ft.setCustomAnimations(0, R.anim.one_login_anim_left_side_out,
                        R.anim.one_login_anim_slide_back_in, R.anim.one_login_anim_slide_back_out);

                Fragment phoneFragment = getPhoneFragment(fm, data);
                ft.add(R.id.fl_fragment, phoneFragment, "PhoneFragment4Driver");
                break;

            case 3: // 密码登录
                // The password screen is pushed only when coming from phone (2). From captcha (5)
                // the existing one is resumed, and any other from-state changes nothing.
                if (requestCode == 2) {
                    Fragment fragment = getPasswordFragment(fm, data);
                    ft.replace(R.id.fl_fragment, fragment, passwordFragmentTag);
                    ft.addToBackStack(null);
                } else if (requestCode == 5) {
                    // 从图形验证码界面返回，标记用密码自动登录
                    Fragment fragment = getPasswordFragment(fm, data);
                    // The auto-login flag goes into the password fragment's own arguments, then
                    // the captcha entry is popped so that fragment shows again. If no password
                    // fragment was found by tag, the new instance gets the flag but is not added
                    // in this branch.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_auto_login_by_pw", true);
                    Bundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        arguments.putAll(bundle);
                    }
                    fm.popBackStackImmediate();
                }
                break;

            case 4: // 设置密码
                // Always a new set-password instance, pushed on the back stack.
                Fragment setPasswordFragment = getSetPasswordFragment(fm, data);
                ft.replace(R.id.fl_fragment, setPasswordFragment, setPasswordFragmentTag);
                ft.addToBackStack(null);
                break;

            case 1: // 短信验证码
                // The lookup runs before the pop below, so an existing code fragment found here is
                // the one whose arguments receive the countdown flag.
                Fragment codeFragment = getCodeFragment(fm, data);
                if (requestCode == 5) {
                    // 从图形验证码界面切过来
                    fm.popBackStackImmediate();
                    // Checked after the captcha entry has been popped.
                    if (isCodeFragmentShown(fm)) {
                        // 已经存在验证码界面,无需再加fragment
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key_code_start_count_down", true);
                        Bundle arguments = codeFragment.getArguments();
                        if (arguments != null) {
                            arguments.putAll(bundle);
                        } else {
                            // Reached only when the found fragment has no arguments; the caller's
                            // data then becomes its arguments, without the countdown flag.
                            codeFragment.setArguments(data);
                        }
                    } else {
                        // 之前没有验证码界面，需要加fragment
                        ft.replace(R.id.fl_fragment, codeFragment, codeFragmentTag);
                        ft.addToBackStack(null);
                    }
                } else {
                    // 正常跳转
                    ft.replace(R.id.fl_fragment, codeFragment, codeFragmentTag);
                    ft.addToBackStack(null);
                }
                // The code-screen analytics event is sent only when coming from the password
                // screen (3), with from=1.
                if(requestCode == 3){
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("from", 1);
                    AnalyticsHelper.trackEvent("tone_d_x_fullcode_text_sw", params);
                }
            break;

            case 6: // 身份验证
                Fragment identityAuthFragment =
                    getIdentityAuthFragment(fm, data);
                ft.replace(R.id.fl_fragment, identityAuthFragment, identityAuthFragmentTag);
                ft.addToBackStack(null);
                break;

            case 5: // 图形验证码
                // A new captcha fragment is built on every visit.
                Fragment captchaFragment =
                    getCaptchaFragment(fm, data);

                ft.replace(R.id.fl_fragment, captchaFragment, captchaFragmentTag);
                ft.addToBackStack(null);
                HashMap<String, Object> params = new HashMap<>();
                int type;
                // Maps the from-state to the analytics value: password (3) gives 1, and code (1)
                // or any other state gives 2. For example, going from password to captcha sends
                // from=1.
                switch (requestCode) {
                    case 3:
                        type = 1;
                        break;
                    case 1:
                    default:
                        type = 2;
                        break;
                }
                params.put("from", type);
                AnalyticsHelper.trackEvent("tone_d_x_fulllogin_code_sw", params);
                break;

            default:
                break;
        }
        ft.commit();
    }

    /**
     * Returns the fragment tagged PhoneFragment4Driver if the manager already holds one, and data
     * is then ignored. Otherwise it builds a new one with driverLoginParam and then every entry of
     * data. Because data is merged last, its keys override the defaults.
     */
    private PhoneFragment4Driver getPhoneFragment(FragmentManager fm, Bundle data) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && "PhoneFragment4Driver".equals(fragment.getTag())) {
                    return (PhoneFragment4Driver) fragment;
                }
            }
        }

        PhoneFragment4Driver fragment = new PhoneFragment4Driver();
        Bundle bundle = new Bundle();
        if (driverLoginParam != null) {
            bundle.putSerializable("key_driver_login_param", driverLoginParam);
        }
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same lookup-or-build pattern. New instances carry the FULL_PAGE_DRIVER login type, which
     * data can override because putAll runs after it.
     */
    private PasswordLoginFragment4Driver getPasswordFragment(FragmentManager fm, Bundle data) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && passwordFragmentTag.equals(fragment.getTag())) {
                    return (PasswordLoginFragment4Driver) fragment;
                }
            }
        }

        PasswordLoginFragment4Driver fragment = new PasswordLoginFragment4Driver();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_password_login_type",
                PasswordLoginBaseFragment.PasswordLoginType.FULL_PAGE_DRIVER);
        if (driverLoginParam != null) {
            bundle.putSerializable("key_driver_login_param", driverLoginParam);
        }
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private DriverCodeFragment getCodeFragment(FragmentManager fm, Bundle data) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && codeFragmentTag.equals(fragment.getTag())) {
                    return (DriverCodeFragment) fragment;
                }
            }
        }

        DriverCodeFragment fragment = new DriverCodeFragment();
        Bundle bundle = new Bundle();
        // New code fragments start with the countdown flag set to true. If data carries
        // key_code_start_count_down=false, that value replaces it, since putAll runs later.
        bundle.putBoolean("key_code_start_count_down", true);
        if (driverLoginParam != null) {
            bundle.putSerializable("key_driver_login_param", driverLoginParam);
        }
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always builds a new instance; the type key is set first, so a matching key in data overrides
     * it.
     */
    private CaptchaFragment4Driver getCaptchaFragment(FragmentManager fm, Bundle data) {
        CaptchaFragment4Driver fragment = new CaptchaFragment4Driver();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_captcha_type", CaptchaBaseFragment.CaptchaType.FULL_PAGE_DRIVER);
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always a new instance with the DRIVER identity-auth type, which data can override.
     */
    private IdentityAuthFragment4Driver getIdentityAuthFragment(FragmentManager fm, Bundle data) {
        IdentityAuthFragment4Driver fragment = new IdentityAuthFragment4Driver();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_identity_auth_type",
                IdentityAuthBaseFragment.IdentityAuthType.DRIVER);
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Always a new instance with the FULL_PAGE_DRIVER set-password type, which data can override.
     */
    private DriverSetPasswordFragment getSetPasswordFragment(FragmentManager fm, Bundle data) {
        DriverSetPasswordFragment fragment = new DriverSetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_set_password_type", SetPasswordBaseFragment.SetPasswordType.FULL_PAGE_DRIVER);
        if (data != null) {
            bundle.putAll(data);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True when any non-null fragment in fm.getFragments() carries the code tag.
     */
    private boolean isCodeFragmentShown(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && codeFragmentTag.equals(fragment.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The fragment currently shown in the container decides what back does.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_fragment);

        // Back does nothing while the set-password screen is showing; on every other screen the
        // default behaviour runs.
        if (fragment != null && fragment instanceof DriverSetPasswordFragment) {
            // 设置密码界面屏蔽返回键
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onComplete() {
        LoginLog.log("FullPage4DriverLoginActivity ----------> finishOrJump");
        // The LoginFinishListener from LoginStore is told first and receives this activity. The
        // activity then returns RESULT_OK and finishes; with no listener, only the last two steps
        // happen.
        LoginFinishListener listener = LoginStore.getInstance().getLoginFinishListener();
        if (listener != null) {
            listener.onFinish(this);
        }

        setResult(Activity.RESULT_OK);
        finish();
    }
}
