/*
 * Keeps the login session state in a disk-backed key/value cache and runs the passport, captcha
 * and SMS-gateway requests that change that state. Values such as the token, uid, pid, pop, role
 * and phone are written and removed through the inherited CacheStore put/get/remove using the
 * static application context, and read back by the static getters. Each request method builds an
 * RpcService.Callback, lazily creates the RPC clients it needs, then picks the QA or online client
 * per call from LoginUrls.resolveDevMode(). Results go to the caller's ResultCallback, mostly
 * posted to the UI thread, and login or token outcomes also reach the queued LoginListeners and
 * TokenListeners. initDiskCache has to run before the first getInstance, because the singleton's
 * RPC factory takes the context when the instance is built.
 */
package com.didi.one.login.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.io.BitmapDeserializer;
import com.didi.one.login.log.LoginLog;
import com.didi.one.login.model.CaptchaGetParam;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.DriverResetPasswordParam;
import com.didi.one.login.model.GetCodeParam;
import com.didi.one.login.model.GetKeeperParam;
import com.didi.one.login.model.GetPublicKeyParam;
import com.didi.one.login.model.GetServerCode4Test;
import com.didi.one.login.model.GetServerCodeParam;
import com.didi.one.login.model.GetTokenParamV2;
import com.didi.one.login.model.IdentityAuthParam;
import com.didi.one.login.model.PasswordParam;
import com.didi.one.login.model.PasswordVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.SetPasswordParam;
import com.didi.one.login.net.LoginNet;
import com.didi.one.login.net.LoginUrls;
import com.didi.one.login.util.DigestUtil;
import com.didi.sdk.store.CacheStore;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.init.EventTracker;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Single shared instance; every cache access goes through appContext, and the request callbacks
 * write to the cache before any result is handed to the UI thread.
 */
public class LoginStore extends CacheStore {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile LoginStore instance;
    /**
     * Set by initDiskCache and read by every private cache read and write. It is null until
     * initDiskCache runs.
     */
    private static Context appContext = null;

    /**
     * Each service has a QA and an online client, and the QA one is used whenever
     * LoginUrls.resolveDevMode() is true. All of them stay null until initPassportServices or
     * initXjServices runs, which is why every request method calls one of those first.
     */
    private LoginNet.CaptchaService captchaServiceOnline;
    private LoginNet.CaptchaService captchaServiceQa;
    private LoginNet.PassportService passportServiceOnline;
    private LoginNet.PassportService passportServiceQa;
    /**
     * Built only by initXjServices and used only by the dev-mode branch of fetchServerCode.
     */
    private LoginNet.PassportService passportServiceQaSecondary;
    private LoginNet.XJService xjService;
    /**
     * A separate client pair with the same URLs as the main passport pair, used only by
     * logoutFromServer.
     */
    private LoginNet.PassportService passportServiceLogoutOnline;
    private LoginNet.PassportService passportServiceLogoutQa;
    private FurtherAuthListener furtherAuthListener;
    private LoginFinishListener loginFinishListener;

    /**
     * Held only in memory: it is not written to the cache and resets to 0 with each new process.
     */
    private int loginType = 0;
    private String version = "1";
    private String channel = "acme";
    /**
     * Built during construction from whatever appContext holds at that moment, so a later
     * initDiskCache call does not reach it.
     */
    private final RpcClientFactory rpcFactory = new RpcClientFactory(appContext);

    /**
     * ConcurrentLinkedQueue has weakly consistent iterators, so the callbacks can loop over
     * listeners while other threads add or remove entries without a
     * ConcurrentModificationException.
     */
    private final ConcurrentLinkedQueue<LoginListeners.LoginListener> loginListeners = new ConcurrentLinkedQueue<LoginListeners.LoginListener>();
    private final ConcurrentLinkedQueue<LoginListeners.TokenListener> tokenListeners = new ConcurrentLinkedQueue<LoginListeners.TokenListener>();

    /**
     * Holds the first role passed to setRole, or -1 until then. getRole falls back to it when the
     * cache holds no usable role.
     */
    private int cachedRole = -1;
    private String loginMode = "1";
    /**
     * Login way reported by the server. It stays "0" until fetchLoginWay succeeds with a non-empty
     * value, and setPassword picks its tracking event from it.
     */
    private String loginWay = "0";

    /**
     * Stored as the text "true" or "false" because the cache keeps strings.
     */
    public void setLawChecked(boolean checked) {
        if (checked) {
            getInstance().putString("is_law_checked", "true");
        } else {
            getInstance().putString("is_law_checked", "false");
        }
    }

    public boolean isLawChecked() {
        String isChecked = getInstance().getStoredString("is_law_checked");
        // Only the exact text "true" counts. A missing (null), empty, "false" or any other value
        // gives false.
        if (!TextUtil.isEmpty(isChecked) && "true".equals(isChecked)) {
            return true;
        }
        return false;
    }

    /**
     * Writes the flag as "true" or "false" under is_set_password, in the same way setLawChecked
     * does.
     */
    public void setPasswordSet(boolean passwordSet) {
        if (passwordSet) {
            getInstance().putString("is_set_password", "true");
        } else {
            getInstance().putString("is_set_password", "false");
        }
        String isSetPassword = getInstance().getStoredString("is_set_password");
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Has to be called before getInstance first builds the instance. Calling it again changes the
     * context used for cache reads and writes, but not the one already held by rpcFactory.
     */
    public static void initDiskCache(Context ctx) {
        appContext = ctx;
    }

    /**
     * Returns null when no longitude has been stored. The same holds for getLat.
     */
    public static String getLng() {
        return getInstance().getStoredString("lng");
    }

    public static String getLat() {
        return getInstance().getStoredString("lat");
    }

    public static String getPhone() {
        return getInstance().getStoredString("phone");
    }

    /**
     * Writes the phone under "phone", the key that getPhone reads and that failed password logins,
     * identity auths and token fetches remove.
     */
    public static void checkBusinessId(String phone) {
        getInstance().putString("phone", phone);
    }

    /* 国家区号  */
    public static void setCountryCode(String code) {
        getInstance().putString("country_code", code);
    }

    /**
     * Written by setPassword, passwordLogin, identityAuth and fetchTokenV2, and removed by
     * clearToken and by failed password or identity logins. setRole treats an empty result as
     * nobody being logged in.
     */
    public static String getToken() {
        return getInstance().getStoredString("Token");
    }

    public static String getUid() {
        return getInstance().getStoredString("uid");
    }

    /**
     * Written by identityAuth on errno 0 and by fetchTokenV2, and removed by every passwordLogin
     * that gets a response.
     */
    public static String getPop() {
        return getInstance().getStoredString("pop");
    }

    /**
     * Reads the in-memory field, not the cache, so the value comes only from a fetchLoginWay in
     * this process, or the default "0".
     */
    public static String getLoginWay() {
        return getInstance().loginWay;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each building one.
     */
    public static LoginStore getInstance() {
        if (instance == null) {
            synchronized (LoginStore.class) {
                if (instance == null) {
                    instance = new LoginStore();
                }
            }
        }
        return instance;
    }

    private LoginStore() {
        // The cache name given to CacheStore; every key in this class lives under it.
        super("com.didi.sdk.login.c.j");
    }

    /**
     * A byte[] entry is turned into text with the platform default charset, and a missing key
     * yields null. Any other stored type would make the String cast throw ClassCastException.
     */
    private String getStoredString(String key) {
        Object object = getStoredObject(key);
        if (object instanceof byte[]) {
            return new String((byte[]) object);
        } else {
            return (String) object;
        }
    }

    private Object getStoredObject(String key) {
        return get(appContext, key);
    }

    /**
     * cachedRole is set only once: setRole(1) followed by setRole(2) leaves it at 1. The cache
     * copy is written only while no token is stored, so calling this before a new ticket is
     * written (as passwordLogin and identityAuth do) persists the role on a first login, but
     * leaves it as it was when an older token is still cached.
     */
    public void setRole(int roleInt) {
        if (cachedRole == -1) {
            cachedRole = roleInt;
        }

        String token = getToken();
        // The role is only persisted while nobody is logged in
        if (TextUtils.isEmpty(token)) {
            String role = String.valueOf(roleInt);
            putString("role", role);
        }

    }

    /**
     * A stored numeric role wins: "2" gives 2. A missing role gives cachedRole. A non-numeric
     * value such as "abc" is logged and also falls back to cachedRole, which is -1 if setRole
     * never ran.
     */
    public int getRole() {
        String role = getStoredString("role");
        int roleInt = cachedRole;
        if (!TextUtils.isEmpty(role)) {
            try {
                roleInt = Integer.parseInt(role);
            } catch (NumberFormatException e) {
                Log.d("LoginStore", "", e);
            }
        }
        return roleInt;
    }

    /**
     * Stored as "true" or "false" and removed again by clearRoleData.
     */
    public void setDoubleIdentity(boolean isDoubleIdentity) {
        putString("double_identity", String.valueOf(isDoubleIdentity));
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getVersion() {
        return version;
    }

    /**
     * synchronized so that concurrent first requests build each client once. The null checks make
     * repeated calls cheap, and getCaptcha relies on this method because the captcha clients are
     * created here too.
     */
    private synchronized void initPassportServices() {
        if (passportServiceOnline == null) {
            passportServiceOnline = rpcFactory
                    .create(LoginNet.PassportService.class, LoginUrls.getPassportUrl());
        }
        if (passportServiceQa == null) {
            passportServiceQa = rpcFactory.create(LoginNet.PassportService.class,
                    LoginUrls.getQaPassportUrl());
        }
        if (passportServiceLogoutOnline == null) {
            passportServiceLogoutOnline = rpcFactory
                    .create(LoginNet.PassportService.class, LoginUrls.getPassportUrl());
        }
        if (passportServiceLogoutQa == null) {
            passportServiceLogoutQa = rpcFactory.create(LoginNet.PassportService.class,
                    LoginUrls.getQaPassportUrl());
        }
        if (captchaServiceOnline == null) {
            captchaServiceOnline = rpcFactory
                    .create(LoginNet.CaptchaService.class, LoginUrls.getCaptchaUrl());
        }
        if (captchaServiceQa == null) {
            captchaServiceQa = rpcFactory
                    .create(LoginNet.CaptchaService.class,
                            "http://test-bj-pic.intra.example/risk-pic/verification-code/img/create-get.htm");
        }
    }

    /**
     * Builds the two clients that only fetchServerCode uses, once each, under the same lock
     * discipline as initPassportServices.
     */
    private synchronized void initXjServices() {
        if (xjService == null) {
            xjService = rpcFactory.create(LoginNet.XJService.class,
                    "http://smsgw.example");
        }
        if (passportServiceQaSecondary == null) {
            passportServiceQaSecondary = rpcFactory.create(LoginNet.PassportService.class,
                    LoginUrls.getQaPassportUrl());
        }
    }

    public FurtherAuthListener getFurtherAuthListener() {
        return furtherAuthListener;
    }

    public LoginFinishListener getLoginFinishListener() {
        return loginFinishListener;
    }

    public void setLoginFinishListener(LoginFinishListener loginFinishListener) {
        this.loginFinishListener = loginFinishListener;
    }

    /**
     * Private shortcut that always uses the static appContext. The public overload below lets a
     * caller supply its own context.
     */
    private void putString(final String key, String value) {
        super.put(appContext, key, value);
    }

    /**
     * Stores a value under key in the login cache, with the given context.
     */
    public void putString(Context context, String key, String value) {
        super.put(context, key, value);
    }

    /**
     * Asks the passport service how the user should log in. On a usable response it keeps the
     * server's login way in memory for getLoginWay before passing the response on.
     */
    public void fetchLoginWay(final GetKeeperParam params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "fetchWay param: " + params);
        LoginLog.log("fetchWay param: " + params);

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {

            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "fetchWay success: " + response);
                LoginLog.log("fetchWay success: " + response);

                // A null response reaches neither onSuccess nor onFail. loginWay is also updated
                // only when a listener was supplied.
                if (response != null && listener != null) {
                    if (!TextUtils.isEmpty(response.getLoginWay())) {
                        loginWay = response.getLoginWay();
                    }
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException t) {
                Log.d("LoginStore", "fetchWay onFailure: " + t.getMessage());
                LoginLog.log("fetchWay onFailure: " + t);
                t.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(t);
                        }
                    });
                }
            }
        };

        // Every request follows this pattern: make sure the clients exist, then let dev mode
        // choose the QA client over the online one.
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.fetchLoginWay(params, callback);
        } else {
            passportServiceOnline.fetchLoginWay(params, callback);
        }
    }

    /**
     * Relays the public-key response unchanged and caches nothing. Success and failure are both
     * posted to the UI thread.
     */
    public void fetchPublicKey(final GetPublicKeyParam params,
                               final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "fetchPublicKey param: " + params);

        LoginLog.log("fetchPublicKey Request：" + params);

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {

            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "fetchPublicKey success: " + response);
                LoginLog.log("fetchPublicKey success: " + response);

                if (response != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException t) {
                Log.d("LoginStore", "fetchPublicKey onFailure: " + t);
                LoginLog.log("fetchPublicKey onFailure: " + t);
                t.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(t);
                        }
                    });
                }
            }
        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.fetchPublicKey(params, callback);
        } else {
            passportServiceOnline.fetchPublicKey(params, callback);
        }
    }

    /**
     * Sets the password and, on success, treats the returned ticket as the new session token.
     */
    public void setPassword(final SetPasswordParam params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "setPassword request");

        LoginLog.log("setPassword Request");

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {

            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "setPassword success");
                LoginLog.log("setPassword success");

                // Tracks status 1 on success and status 0 on failure. The event name depends on
                // whether getLoginWay() is "0".
                Map<String, Object> map = new HashMap<>();
                map.put("status", 1);
                if ("0".equals(LoginStore.getLoginWay())) {
                    EventTracker.trackEvent("tone_p_x_psptset_ok_ck", "", map);
                } else {
                    EventTracker.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", map);
                }

                // The token is stored only when a listener was supplied, so a call with a null
                // listener leaves the cached token unchanged.
                if (response != null && listener != null) {

                    putString("Token", response.getTicket());
                    // Epoch milliseconds of the moment the ticket was stored, written next to
                    // every new Token.
                    putString("token_refresh_time", String.valueOf(System.currentTimeMillis()));

                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException t) {
                Log.d("LoginStore", "setPassword onFailure: " + t);
                LoginLog.log("setPassword onFailure: " + t);

                Map<String, Object> map = new HashMap<>();
                map.put("status", 0);
                if ("0".equals(LoginStore.getLoginWay())) {
                    EventTracker.trackEvent("tone_p_x_psptset_ok_ck", "", map);
                } else {
                    EventTracker.trackEvent("tone_p_x_reliefpsptset_ok_ck", "", map);
                }

                t.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(t);
                        }
                    });
                }
            }
        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.setPassword(params, callback);
        } else {
            passportServiceOnline.setPassword(params, callback);
        }
    }

    /**
     * Logs in a driver by password, records the outcome for tracking, rewrites the session keys
     * and notifies the queued login listeners.
     */
    public void passwordLogin(final PasswordParam params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "passwordLogin request");

        LoginLog.log("passwordLogin Request");

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {

            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "passwordLogin success");
                LoginLog.log("passwordLogin success");

                Map<String, Object> map = new HashMap<>();
                // A null response or empty errno is treated as "-1". For example "0" tracks status
                // 1, "-414" tracks status 0 plus a separate simple event, and "5" tracks status
                // -1.
                int errno = Integer.parseInt(response == null || TextUtils.isEmpty(response.getErrno()) ? "-1" : response.getErrno());
                if (errno == 0) {
                    map.put("status", 1);
                } else if (errno == -414) {
                    map.put("status", 0);
                    EventTracker.trackSimpleEvent("tone_p_x_pswd_false_sw");
                } else {
                    map.put("status", -1);
                }

                EventTracker.trackEvent("tone_p_x_pswd_login_ck", "", map);

                // Every cache write and listener call below is skipped when no listener was
                // supplied.
                if (response != null && listener != null) {
                    if (errno == 0) {
                        // Runs before the Token write on purpose: setRole persists the role only
                        // while no token is cached.
                        setRole(response.getRole());
                    }

                    // Token, uid and pid are written whatever the errno is, while only the role
                    // depends on errno 0. pop is removed so that a value from an earlier identity
                    // auth or token fetch does not survive this login.
                    putString("Token", response.getTicket());
                    putString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                    putString("uid", response.getUid());
                    putString("pid", response.getPid());
                    remove("pop");

                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                    // Login listeners are called directly on the RPC callback thread, not posted,
                    // so they can run before listener.onSuccess does.
                    for (final LoginListeners.LoginListener loginListener : loginListeners) {
                        loginListener.onSucc();
                    }
                }
            }

            @Override
            public void onFailure(final IOException t) {
                Log.d("LoginStore", "passwordLogin onFailure " + t);
                LoginLog.log("passwordLogin onFailure: " + t);

                Map<String, Object> map = new HashMap<>();
                map.put("status", -1);
                EventTracker.trackEvent("tone_p_x_pswd_login_ck", "", map);

                // A failed request drops the phone and token, so no half-finished session stays
                // cached. uid and pid are left as they were.
                remove("phone");
                remove("Token");

                t.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(t);
                        }
                    });
                }

                // Each registered login listener hears of the failure directly, after the result
                // callback has been posted.
                for (final LoginListeners.LoginListener loginListener : loginListeners) {
                    loginListener.onFail();
                }
            }
        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.loginByPassword4Driver(params, callback);
        } else {
            passportServiceOnline.loginByPassword4Driver(params, callback);
        }
    }

    /**
     * Sends a driver identity check. Only errno 0 changes the cached session, and the result
     * callback runs directly on the RPC callback thread.
     */
    public void identityAuth(final IdentityAuthParam param,
                             final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "identityAuth4Driver request");

        LoginLog.log("identityAuth4Driver Request");


        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "identityAuth4Driver success");

                LoginLog.log("identityAuth4Driver success");

                if (response != null) {
                    // Same mapping as passwordLogin: an empty errno becomes -1, so it never counts
                    // as success.
                    final int errno = Integer.valueOf(TextUtils.isEmpty(response.getErrno()) ? "-1" : response.getErrno());
                    if (errno == 0) {
                        // Called before the new Token is written so that setRole still sees the
                        // previous token state.
                        setRole(response.getRole());

                        putString("Token", response.getTicket());
                        putString("token_refresh_time", String.valueOf(System.currentTimeMillis()));
                        // uid is overwritten only with a non-empty value, so an empty one keeps
                        // the previous uid.
                        if (!TextUtils.isEmpty(response.getUid())) {
                            putString("uid", response.getUid());
                        }
                        // 存pop
                        putString("pop", response.getPop());

                    }
                    // Any non-null response reaches onSuccess, including a non-zero errno, and
                    // this call is not posted to the UI thread. A null response produces no
                    // callback at all.
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(final IOException t) {
                Log.d("LoginStore", "identityAuth4Driver onFailure " + t);

                LoginLog.log("identityAuth4Driver onFailure:" + t);

                // As with passwordLogin, a failed request clears the cached phone and token.
                remove("phone");
                remove("Token");

                t.printStackTrace();
                if (listener != null) {
                    listener.onFail(t);
                }
            }
        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.identityAuth4Driver(param, callback);
        } else {
            passportServiceOnline.identityAuth4Driver(param, callback);
        }
    }

    /**
     * Requests an SMS code. isExperimentGroup chooses the fetchCode endpoint and otherwise
     * fetchCodeNcu, in the QA and the online environment alike.
     */
    public void fetchSmsCode(final Context context, final String phone, int scene,
                             boolean isExperimentGroup, final ResultCallback<ResponseInfo> listener) {
        assert (context != null);
        final GetCodeParam param = new GetCodeParam(context, phone, scene);
        LoginLog.log("fetchSMSCode Request: " + param);
        // The signature is the salted digest of this exact JSON form of param, and it is sent
        // together with the same param object.
        final String json = new Gson().toJson(param);
        RpcService.Callback callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "fetchSMSCode: onResponse: " + response);

                LoginLog.log("fetchSMSCode: onSuccess: " + response);

                if (response != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "fetchSMSCode: onErrorResponse: " + err);
                LoginLog.log("fetchSMSCode: onFailure: " + err);
                err.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(err);
                        }
                    });
                }
            }
        };
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            if (isExperimentGroup) {
                passportServiceQa.fetchCode(param, DigestUtil.signWithSalt(json), callback);
            } else {
                passportServiceQa.fetchCodeNcu(param, DigestUtil.signWithSalt(json), callback);
            }
        } else {
            if (isExperimentGroup) {
                passportServiceOnline.fetchCode(param, DigestUtil.signWithSalt(json), callback);
            } else {
                passportServiceOnline.fetchCodeNcu(param, DigestUtil.signWithSalt(json), callback);
            }
        }
    }

    /**
     * Same flow as fetchSmsCode, but the param carries smsSign (with null in the other extra slot)
     * and the request always goes to fetchCode.
     */
    public void fetchSmsCodeWithSign(final Context context, final String phone, int scene, final String smsSign, final ResultCallback<ResponseInfo> listener) {
        assert (context != null);
        final GetCodeParam param = new GetCodeParam(context, phone, scene, null, smsSign);
        final String json = new Gson().toJson(param);
        Log.d("LoginStore", "fetchSMSCode: onResponse: " + param);

        LoginLog.log("fetchSMSCode Request: " + param);

        RpcService.Callback callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "fetchSMSCode: onResponse: " + response);

                LoginLog.log("fetchSMSCode: onSuccess: " + response);

                if (response != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "fetchSMSCode: onErrorResponse: " + err);
                LoginLog.log("fetchSMSCode: onFailure: " + err);
                err.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(err);
                        }
                    });
                }
            }
        };
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.fetchCode(param, DigestUtil.signWithSalt(json), callback);
        } else {
            passportServiceOnline.fetchCode(param, DigestUtil.signWithSalt(json), callback);
        }
    }

    public void fetchSmsCode(final Context context, final String phone, int scene, final ResultCallback<ResponseInfo> listener) {
        // Passes a null sign through, so this overload always ends up on the fetchCode endpoint.
        fetchSmsCodeWithSign(context, phone, scene, null, listener);
    }

    /**
     * Variant that always calls fetchCodeNcu, signed in the same way from the Gson JSON of param.
     */
    public void fetchSmsCodeNcu(final Context context, final String phone, int scene, final ResultCallback<ResponseInfo> listener) {
        assert (context != null);
        final GetCodeParam param = new GetCodeParam(context, phone, scene);

        LoginLog.log("fetchSMSCode Request: " + param);

        final String json = new Gson().toJson(param);
        RpcService.Callback callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo response) {
                Log.d("LoginStore", "fetchSMSCode: onResponse: " + response);

                LoginLog.log("fetchSMSCode: onSuccess: " + response);

                if (response != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "fetchSMSCode: onErrorResponse: " + err);
                LoginLog.log("fetchSMSCode: onFailure: " + err);
                err.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(err);
                        }
                    });
                }
            }
        };
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.fetchCodeNcu(param, DigestUtil.signWithSalt(json), callback);
        } else {
            passportServiceOnline.fetchCodeNcu(param, DigestUtil.signWithSalt(json), callback);
        }
    }

    /**
     * Exchanges the given params for a session ticket. Unlike passwordLogin, the cache is updated
     * whenever a response arrives, even without a listener.
     */
    public void fetchTokenV2(final GetTokenParamV2 params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "fetchTokenV2 request");
        LoginLog.log("fetchTokenV2 Request");

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo responseInfo) {
                Log.d("LoginStore", "fetchTokenV2: onResponse");

                LoginLog.log("fetchTokenV2: onSuccess");

                if (responseInfo != null) {
                    // Replaces all six session keys (Token, refresh time, pop, skip, uid, pid)
                    // from one response, so they describe the same session.
                    putString("Token", responseInfo.getTicket());
                    putString("token_refresh_time",
                            String.valueOf(System.currentTimeMillis()));
                    putString("pop", responseInfo.getPop());
                    putString("skip", responseInfo.getSkip());
                    putString("uid", responseInfo.getUid());
                    putString("pid", responseInfo.getPid());

                    if (listener != null) {
                        UiThreadHandler.post(new Runnable() {
                            public void run() {
                                listener.onSuccess(responseInfo);
                            }
                        });
                    }

                    // Token listeners receive the new ticket, then login listeners are told of
                    // success. Both loops run directly on the callback thread.
                    for (final LoginListeners.TokenListener tokenListener : tokenListeners) {
                        tokenListener.onSucc(responseInfo.getTicket());
                    }
                    for (final LoginListeners.LoginListener loginListener : loginListeners) {
                        loginListener.onSucc();
                    }

                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "fetchTokenV2: onErrorResponse: " + err);

                LoginLog.log("fetchTokenV2: onFailure: " + err);
                // Only the phone is removed here, so an existing Token survives a failed token
                // fetch, unlike in passwordLogin.
                remove("phone");
                err.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(err);
                        }
                    });
                }

                // Both listener queues hear of the failure directly, token listeners first.
                for (final LoginListeners.TokenListener tokenListener : tokenListeners) {
                    tokenListener.onFail();
                }
                for (final LoginListeners.LoginListener loginListener : loginListeners) {
                    loginListener.onFail();
                }

            }

        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.fetchTokenV2(params, callback);
        } else {
            passportServiceOnline.fetchTokenV2(params, callback);
        }
    }

    /**
     * Resets a driver password. Nothing is cached, and the response, even a null one, goes
     * straight to the listener on the RPC callback thread.
     */
    public void resetPassword(final DriverResetPasswordParam params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "resetpassword request");

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo responseInfo) {
                Log.d("LoginStore", "resetpassword: onResponse");

                LoginLog.log("resetpassword: onSuccess");

                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "resetpassword: onErrorResponse: " + err);

                LoginLog.log("resetpassword: onFailure: " + err);

                if (listener != null) {
                    listener.onFail(err);
                }
            }

        };

        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.resetpassword(params, callback);
        } else {
            passportServiceOnline.resetpassword(params, callback);
        }

    }

    /**
     * Tells the server to end the session whose ticket is cached at call time. The local cache is
     * not touched here.
     */
    public void logoutFromServer(final ResultCallback<ResponseInfo> listener) {

        initPassportServices();
        // Uses the logout-only clients, still chosen by dev mode.
        LoginNet.PassportService passportService = LoginUrls.resolveDevMode() ? passportServiceLogoutQa : passportServiceLogoutOnline;
        HashMap<String, String> params = new HashMap<>();
        // getToken() is read now, so a caller that clears the token afterwards still sends the old
        // ticket.
        params.put("ticket", getToken());
        passportService.loginOut(params,
                new RpcService.Callback<ResponseInfo>() {
                    @Override
                    public void onSuccess(final ResponseInfo responseInfo) {
                        Log.d("LoginStore", "loginOut onSuccess: " + responseInfo);
                        LoginLog.log("loginOut onSuccess: " + responseInfo);
                        if (listener != null) {
                            UiThreadHandler.post(new Runnable() {
                                public void run() {
                                    listener.onSuccess(responseInfo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(final IOException t) {
                        Log.d("LoginStore", "loginOut onFailure: " + t);

                        LoginLog.log("loginOut onFailure: " + t);

                        if (listener != null) {
                            UiThreadHandler.post(new Runnable() {
                                public void run() {
                                    listener.onFail(t);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Ends the session both remotely and locally. logoutFromServer reads the ticket before
     * clearToken runs, so the server gets the session being closed. Local clearing does not wait
     * for the server reply, which is only logged. pop, skip, phone and the role cache beyond the
     * cleared keys are left in place.
     */
    public void logout() {
        logoutFromServer(new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                Log.d("LoginStore", "loginOut onNotify onSuccess: " + response);
            }

            @Override
            public void onFail(Throwable e) {
                Log.d("LoginStore", "loginOut onNotify onFail: " + e);
            }
        });
        clearToken();
        clearUserIds();
        clearRoleData();
    }

    public void clearToken() {
        // kd_token is dropped together with the main token.
        remove("Token");
        remove("kd_token");
    }

    public void clearUserIds() {
        remove("uid");
        remove("pid");
        remove("kd_pid");
        remove("kd_uid");
    }

    public void clearRoleData() {
        remove("double_identity");
        remove("role");
    }

    /**
     * Gets a server code for the phone. In dev mode it sends a test request (phone plus getRole())
     * to the secondary QA passport client, and otherwise it sends a LoginParamFactory-built param
     * to the SMS gateway client. Both results are posted to the UI thread.
     */
    public void fetchServerCode(final Context context, final String phone, final ResultCallback<ResponseInfo> listener) {
        assert (context != null);

        // The clients for both branches come from initXjServices, so it has to run before either
        // branch reads them.
        initXjServices();
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            LoginNet.PassportService passportService = passportServiceQaSecondary;
            GetServerCode4Test param = new GetServerCode4Test();
            param.setPhone(phone);
            // getRole() can be -1 here when no role was ever set or stored.
            param.setRole(getRole());
            passportService.getServerCode4Test(param, new RpcService.Callback<ResponseInfo>() {

                @Override
                public void onSuccess(final ResponseInfo response) {
                    if (response != null && listener != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final IOException err) {
                    if (listener != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(err);
                            }
                        });
                    }
                }
            });

        } else {

            LoginNet.XJService client = xjService;
            // Only this online branch is logged with its param, because it builds its param
            // through LoginParamFactory.
            GetServerCodeParam param = LoginParamFactory.buildServerCodeParam(context, phone);
            LoginLog.log("fetchServerCode Request: " + param);

            client.fetchServerCode(param, new RpcService.Callback<ResponseInfo>() {

                @Override
                public void onSuccess(final ResponseInfo response) {
                    LoginLog.log("fetchServerCode onSuccess:" + response);
                    if (response != null && listener != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(response);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(final IOException err) {
                    LoginLog.log("fetchServerCode onFailure:" + err);
                    if (listener != null) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFail(err);
                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * Fetches a captcha image for the given phone, server code, product and business ids. The
     * response is a decoded bitmap wrapper rather than a ResponseInfo.
     */
    public void getCaptcha(final Context context, final String phone, final String serverCode, final String productId, final String businessId, final ResultCallback<BitmapDeserializer.BitmapWapper> listener) {
        assert (context != null);
        LoginNet.CaptchaService service = null;
        final CaptchaGetParam param = LoginParamFactory.buildCaptchaParam(context, phone, serverCode, productId, businessId);
        RpcService.Callback<BitmapDeserializer.BitmapWapper> callback = new RpcService.Callback<BitmapDeserializer.BitmapWapper>() {
            @Override
            public void onSuccess(final BitmapDeserializer.BitmapWapper response) {
                LoginLog.log("getCaptcha onSuccess");
                if (response != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final IOException t) {
                LoginLog.log("getCaptcha onFailure:" + t);
                t.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(t);
                        }
                    });
                }
            }
        };

        // The captcha clients are built inside initPassportServices, so this call has to come
        // before the service is chosen below.
        initPassportServices();
        Log.d("LoginStore", "getCaptcha param: " + param);

        if (LoginUrls.resolveDevMode()) {
            service = captchaServiceQa;
        } else {
            service = captchaServiceOnline;
        }
        // service is always assigned one of the two captcha clients above, chosen by dev mode like
        // every other request.
        service.getCaptcha(param, callback);
    }

    /**
     * 密码校验
     */
    public void passwordVerify(final Context context, final PasswordVerifyParam params, final ResultCallback<ResponseInfo> listener) {
        // The result callback runs directly on the RPC callback thread, and a null response is
        // passed through to onSuccess.
        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo responseInfo) {
                Log.i("LoginStore", "passwordVerify: onSuccess");
                LoginLog.log("passwordVerify: onSuccess");

                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onFailure(final IOException err) {
                Log.i("LoginStore", "passwordVerify: onFailure: " + err);
                LoginLog.log("passwordVerify: onFailure: " + err);

                if (listener != null) {
                    listener.onFail(err);
                }
            }
        };

        Log.d("LoginStore", "passwordVerify: request");
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.passwordVerify(params, callback);
        } else {
            passportServiceOnline.passwordVerify(params, callback);
        }
    }

    /**
     * Checks a captcha answer. A non-null response and any failure are posted to the UI thread,
     * and a null response produces no callback.
     */
    public void verifyCaptcha(CaptchaVerifyParam params, final ResultCallback<ResponseInfo> listener) {
        Log.d("LoginStore", "verifyCaptcha param: " + params);
        LoginLog.log("verifyCaptcha Request: " + params);

        RpcService.Callback<ResponseInfo> callback = new RpcService.Callback<ResponseInfo>() {
            @Override
            public void onSuccess(final ResponseInfo responseInfo) {
                Log.d("LoginStore", "verifyCaptcha: onResponse: " + responseInfo);

                LoginLog.log("verifyCaptcha: onSuccess: " + responseInfo);

                if (responseInfo != null && listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onSuccess(responseInfo);
                        }
                    });
                }

            }

            @Override
            public void onFailure(final IOException err) {
                Log.d("LoginStore", "verifyCaptcha: onErrorResponse: " + err);

                LoginLog.log("verifyCaptcha: onFailure: " + err);
                err.printStackTrace();
                if (listener != null) {
                    UiThreadHandler.post(new Runnable() {
                        public void run() {
                            listener.onFail(err);
                        }
                    });
                }
            }
        };

        // Follows the shared pattern: ensure the clients exist, then send to QA in dev mode and to
        // the online client otherwise.
        initPassportServices();
        if (LoginUrls.resolveDevMode()) {
            passportServiceQa.verifyCaptcha(params, callback);
        } else {
            passportServiceOnline.verifyCaptcha(params, callback);
        }
    }


}
