/*
 * Repository that decides which backend environment the app talks to and persists that choice.
 * getEnvironment reads the stored Environment and, when none is stored, builds one from the
 * merchant.env system property (default "online") and stores it; each getter below reads through
 * it on every call. buildEnvironment maps a name to a fixed set of URLs, push endpoint and debug
 * and release flags. switchEnvironment stores a new choice, shows a toast, logs out and restarts
 * the app two seconds later.
 */
package com.didi.soda.merchant.common.repo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.didi.app.nova.foundation.storage.PersistentStorage;
import com.didi.app.nova.skeleton.repo.Repo;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.common.model.Environment;
import com.didi.soda.merchant.common.util.AppUtils;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didichuxing.swarm.launcher.service.ServiceLocator;

public class EnvironmentRepo extends Repo<Environment> {

    /**
     * Built by initStorage with the application context, or lazily without a context by getStorage
     * if initStorage was never called or got null.
     */
    private EnvironmentStorage storage;
    private Environment environmentCache;

    /**
     * A null context leaves storage unchanged; this must run before the first getter for the
     * storage to be built with a context.
     */
    public void initStorage(Context globalContext) {
        if (globalContext != null) {
            storage = new EnvironmentStorage(globalContext.getApplicationContext());
        }
    }

    public void switchEnvironment(Environment env) {
        // The choice is persisted before logout and restart so that getEnvironment finds it in
        // storage afterwards.
        getStorage().setData(env);
        Context context = ServiceLocator.getService(Application.class);
        ToastUtils.showSuccess(context, "设置成功，2s 后自动重启");
        LoginManager.logout();
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> restartApp(context), 2000);
    }

    final static void restartApp(Context context) {
        AppUtils.restartApp(context);
    }

    public String getEnvName() {
        return getEnvironment().name;
    }

    public String getPrimaryAlias() {
        return "DEFAULT";
    }

    public String getSecondaryAlias() {
        return "DEFAULT";
    }

    public String getBaseUrl() {
        return getEnvironment().apiUrl;
    }
    public String getH5Url() {
        return getEnvironment().h5ResourceUrl;
    }
    public String getMessageUrl() {
        return getEnvironment().messageApiUrl;
    }
    public String getPushHost() {
        return getEnvironment().pushHost;
    }

    public String getPushPort() {
        return getEnvironment().pushPort;
    }

    public boolean isDebugEnabled() {
        return getEnvironment().isDebug;
    }

    public boolean isConfigurable() {
        return true;
    }


    public Environment getEnvironment() {
        // The field is overwritten from storage on each call, so a setData made elsewhere is seen
        // on the next read.
        environmentCache = getStorage().getData();
        if (environmentCache == null) {
            // The "merchant.env" setting picks the first environment (for example "local").
            environmentCache = buildEnvironment(System.getProperty("merchant.env", "online"));
            getStorage().setData(environmentCache);
        }
        return environmentCache;
    }

    private EnvironmentStorage getStorage() {
        if (storage == null) {
            storage = new EnvironmentStorage();
        }
        return storage;
    }

    public Environment buildEnvironment(String name) {
        Environment env = new Environment();
        // A switch on a null String throws NullPointerException, so callers must pass a non-null
        // name; the System.getProperty call above always supplies its default.
        switch (name) {
            case "online":
                env.name = "online";
                env.apiUrl = "https://api.example";
                env.h5Url = "https://register.example/soda-h5/rider-register/#/";
                env.h5ResourceUrl = "https://h5.example";
                env.messageApiUrl = "http://msggate.example";
                env.pushHost = "push.example";
                env.pushPort = "25264";
                env.isDebug = false;
                env.isRelease = true;
                break;
            case "qa":
                env.name = "qa";
                env.apiUrl = "http://203.0.113.5:8099";
                env.h5Url = "http://203.0.113.1:8100/#/?city_id=1&channel=d&from_app=1";
                env.h5ResourceUrl = "http://203.0.113.6:20001";
                env.messageApiUrl = "http://203.0.113.3:8080";
                env.pushHost = "203.0.113.4";
                env.pushPort = "25269";
                env.isDebug = true;
                env.isRelease = false;
                break;
            case "pre":
                env.name = "pre";
                env.apiUrl = "http://pre.api.example";
                env.h5Url = "https://register.example/soda-h5/rider-register/#/";
                env.h5ResourceUrl = "https://h5.example";
                env.messageApiUrl = "http://msggate.example";
                env.pushHost = "push.example";
                env.pushPort = "25264";
                env.isDebug = false;
                env.isRelease = false;
                break;
            case "dev":
                env.name = "dev";
                env.apiUrl = "http://dev.api.example:8099";
                env.h5Url = "http://203.0.113.1:8100/#/?city_id=1&channel=d&from_app=1";
                env.h5ResourceUrl = "http://203.0.113.2:8080";
                env.messageApiUrl = "http://203.0.113.3:8080";
                env.pushHost = "203.0.113.4";
                env.pushPort = "25269";
                env.isDebug = true;
                env.isRelease = false;
                break;
            case "local":
                // The merchant API stand-in on this machine; "merchant.api.url" moves it.
                env.name = "local";
                env.apiUrl = System.getProperty("merchant.api.url", "http://127.0.0.1:18080");
                // The three web URLs derive from apiUrl: if merchant.api.url is set to a base B,
                // h5Url becomes B + "/h5/", h5ResourceUrl becomes B + "/h5" and messageApiUrl is B
                // itself.
                env.h5Url = env.apiUrl + "/h5/";
                env.h5ResourceUrl = env.apiUrl + "/h5";
                env.messageApiUrl = env.apiUrl;
                env.pushHost = "127.0.0.1";
                // Only the push port can be overridden; the push host stays on loopback.
                env.pushPort = System.getProperty("merchant.push.port", "18082");
                env.isDebug = true;
                env.isRelease = false;
                break;
            // Any unmatched name, including a mistyped merchant.env, yields the online values with
            // name "online", so getEnvName never reports the unknown name.
            default:
                env.name = "online";
                env.apiUrl = "https://api.example";
                env.h5Url = "https://register.example/soda-h5/rider-register/#/";
                env.h5ResourceUrl = "https://h5.example";
                env.messageApiUrl = "http://msggate.example";
                env.pushHost = "push.example";
                env.pushPort = "25264";
                env.isDebug = false;
                env.isRelease = true;
                break;
        }
        return env;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its EnvironmentRepo; the two
     * constructors mirror PersistentStorage's with and without a Context.
     */
    public class EnvironmentStorage extends PersistentStorage<Environment> {

        public EnvironmentStorage() {
            super();
        }

        public EnvironmentStorage(Context context) {
            super(context);
        }
    }
}
