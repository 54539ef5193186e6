/*
 * Holds one login session's data: the uid, a separate userId, token, auth code, user name, login
 * type, location interval mode and a User object. It also holds public string constants for the
 * sign-in and sign-out intent actions, the extra keys and a permission name. Every field is set
 * and read only through plain accessors, and no method here derives one field from another.
 */
package com.didi.app.nova.foundation;

import com.didi.hotpatch.Hack;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

import java.util.List;

public class Business {

    private String userId;
    private int loginType;
    /**
     * The User set through setUser is kept apart from the uid and token fields, so getToken and
     * getUid on this class never consult it.
     */
    private User user;

    public Business() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor does no
        // work.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Only the sign-in action has the extra intent segment, so a receiver must match each string
     * exactly as written.
     */
    public static String SIGN_IN_ACTION = "com.didichuxing.provider.intent.ACTION_SIGN_IN";
    public static String SIGN_OUT_ACTION = "com.didichuxing.provider.ACTION_SIGN_OUT";
    public static String USER_ID_KEY = "user_id";
    public static String TOKEN_KEY = "token";
    public static String PHONE_KEY = "phone";
    public static String EXTRA_AUTHENTICATION_REQUEST_ID = "authentication_request_id";

    public static String AUTHENTICATION_PERMISSION = "com.didichuxing.provider.permission.AUTHENTICATION";

    public static int DEFAULT_STATE = 1;

    private String uid;
    private String phone;
    private String token;
    private String userName;
    private String authCode;
    private List<String> permissions;

    private int authStatus;
    private DIDILocationUpdateOption.IntervalMode intervalMode;

    public DIDILocationUpdateOption.IntervalMode getIntervalMode() {
        return intervalMode;
    }

    public void setIntervalMode(DIDILocationUpdateOption.IntervalMode intervalMode) {
        this.intervalMode = intervalMode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Sets userId, which is a different field from uid, so getUid does not see this value.
     */
    public void setUserId(String uid) {
        this.userId = uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns only the value given to setToken, even when a User with its own token has been set.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Implementors report their own authentication state and identity, and Business only stores
     * the instance without calling these methods.
     */
    public abstract static class User {
        public User() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public abstract boolean isAuthenticated();
        public abstract String getToken();
        public abstract String getUid();
        public abstract String getPhone();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the stored list reference itself, which is null until the field is assigned, so
     * callers that change it change this object.
     */
    public List<String> getPermissions() {
        return permissions;
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
