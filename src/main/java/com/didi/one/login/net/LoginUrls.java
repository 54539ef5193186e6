/*
 * Holds the sign-in service addresses in static fields and decides, through resolveDevMode,
 * whether the developer environment is in force. With devModeType 1 and a DevModeListener present,
 * the listener's environment decides. Otherwise the answer falls back to devModeEnabled, which
 * only enableDevMode turns on. The PreRelease case also rewrites passportUrl, so getPassportUrl
 * returns the pre-release address only after resolveDevMode has run in that state. All state is
 * static and shared by every caller.
 */
package com.didi.one.login.net;

import android.content.Context;
import android.util.Log;

public class LoginUrls {

    private static Context appContext;
    private static DevModeListener devModeListener;
    private static int devModeType;
    private static String daijiaBaseUrl = "https://driver-service.example";
    private static String testBaseUrl = "https://staging.service.example:9002";

	// The "merchant.passport.url" setting points sign-in at another passport service (the local
	// stand-in); both the online and the QA service then use it.
	private static String passportUrl = System.getProperty("merchant.passport.url", "https://account.example/passport");
    private static String qaPassportUrl = System.getProperty("merchant.passport.url", "http://passport.qatest.example/passport");
    private static String commonUrl = "http://common.example";
    private static String smsUrl = "http://sms.example";
    /**
     * Copied from daijiaBaseUrl when the class initializes, which works because daijiaBaseUrl is
     * declared above; a later write to daijiaBaseUrl would not reach it.
     */
    private static String defaultBaseUrl = daijiaBaseUrl;

    private static String captchaUrl = "https://captcha.example/risk-pic/verification-code/img/create-get.htm";
    
    // H5 service items
    public static String serviceItemsUrl = "http://static.example/webapp/pages/service-items.html";


    /**
     * Fallback result of resolveDevMode; starts false and is set to true only by enableDevMode.
     */
    private static boolean devModeEnabled = false;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Type 2 makes resolveDevMode skip the listener, so after this call it returns true.
     */
    public static void enableDevMode() {
        devModeType = 2;
        devModeEnabled = true;
    }

    public static boolean resolveDevMode() {
        if (devModeType == 1 ) {
            if (devModeListener != null) {
                if(devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Release) {
                    return false;
                } else if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Debug) {
                    return true;
                } else if(devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
                    return devModeEnabled;
                } else if (devModeListener.getEnvironment() == DevModeListener.LoginEnvironment.PreRelease) {
                    Log.d("LoginStore", "====== change to pre release mode =====");
                    // The static passportUrl is replaced, so getPassportUrl answers with this
                    // address for the rest of the process, even if the environment later changes.
                    passportUrl = "https://pre.account.example/passport";
                    Log.d("LoginStore", "====== " + passportUrl + " =====");
                    return false;
                }
            }
            // Reached when no listener is set or its environment matches none of the four values,
            // for example null.
            return devModeEnabled;
        }
        if (devModeType == 2) {
            return devModeEnabled;
        }
        return devModeEnabled;
    }

    public static String getPassportUrl() {
        return passportUrl;
    }

    public static String getQaPassportUrl() {
        return qaPassportUrl;
    }

    public static String getCaptchaUrl() {
        return captchaUrl;
    }

}
