/*
 * Static entry point for the login module. init hands the context to LoginStore's disk cache,
 * SystemUtil, DeviceUtil and LoginUrls. The other methods mostly delegate to the LoginStore
 * singleton or its static getters. Login status, phone, ticket and user id all read values kept by
 * LoginStore, and init is where its disk cache is set up from here.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didi.one.login.net.LoginUrls;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.publiclib.PublicLibFlags;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.util.DeviceUtil;
import com.didi.sdk.util.SystemUtil;

/**
 * @desc the main facade of login module.
 */
public class LoginFacade {

    private static Context appContext;
    /**
     * get login status from local.
     * @return true if  already login
     */
    public static boolean isLoggedIn() {
        // Logged in means the stored token is non-empty; a null token counts as logged out too.
        return !TextUtils.isEmpty(LoginStore.getToken());
    }

    public static void init(Context context) {
        appContext = context;
        LoginStore.initDiskCache(context);
        SystemUtil.init(context);
        DeviceUtil.setAppContext(context);
        LoginUrls.setContext(context);
    }

    /**
     * @param role        业务线对应的角色 code
     * @param pageFlavor  登录页面类型
     */
    public static void setLoginParams(int role, int pageFlavor) {
        // Both values live on the shared LoginStore instance, so they stay in force for later
        // logins until set again.
        LoginStore.getInstance().setRole(role);
        LoginStore.getInstance().setLoginType(pageFlavor);
    }

    /**
     * Switches the network environment used by the login module.
     */
    public static void resetNetwork() {
        LoginUrls.enableDevMode();
    }

    /**
     * @return 通过 setLoginParams 设置的 role
     */
    public static int getState() {
        return LoginStore.getInstance().getRole();
    }


    public static void logout() {
        Log.d("LoginFacade", "[loginOut]");
        // When PublicLibFlags.ENABLED is set, a stack trace is printed first, which shows in the
        // log who triggered the logout.
        printDebugStack();
        LoginStore.getInstance().logout();
    }

    private static void printDebugStack() {
        if (PublicLibFlags.ENABLED) {
            // The exception is created only for its stack trace and is never thrown.
            new Exception("账号调试输出").printStackTrace();
        }
    }

    /**
     * @param context
     * @param param   login page options, may be null
     */
    public static void goToDriverLogin(Context context, DriverLoginParam param) {

        Log.d("LoginFacade", "[go2LoginActivityForDriver]");
        Intent intent = new Intent(context, FullPage4DriverLoginActivity.class);
        Bundle bundle = new Bundle();
        // With a null param no extras are attached, so the activity finds no
        // key_driver_login_param.
        if (param != null) {
            bundle.putSerializable("key_driver_login_param", param);
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setLoginFinishListener(LoginFinishListener listener) {
        LoginStore.getInstance().setLoginFinishListener(listener);
    }
    
    public static String getPhone() {
        return LoginStore.getPhone();
    }
    
    /**
     * The ticket is the same stored token that isLoggedIn checks.
     */
    public static String getTicket() {
        return LoginStore.getToken();
    }
    
    public static String getUserId() {
        return LoginStore.getUid();
    }
}
