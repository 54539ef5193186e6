/*
 * Wraps a lazily created React Native host for any activity, so that the activity's own callbacks
 * can forward to it. loadApp stores the bundle locations and creates the root view, and only then
 * does getReactNativeHost build the host through a ReactNativeHostProvider obtained from
 * ServiceManager. Every forwarding method re-checks that the host exists and has an instance, so
 * calls made before loadApp do nothing and return false. Permission results are held in a callback
 * and delivered in onHostResume.
 */
package com.didi.soda.merchant.function.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.didi.soda.merchant.common.net.CommonParams;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.foundation.spi.ServiceManager;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Map;

/**
 * Forwards activity lifecycle, key, back and permission events to a React Native host. Boolean
 * results tell the caller whether the event was consumed or super should run. The activity must
 * implement DefaultHardwareBackBtnHandler, as onHostResume casts it.
 */
public class DynamicDelegate {
    /**
     * Set by setupRecognizer; onKeyUp needs it in developer mode.
     */
    private DoubleTapReloadRecognizer doubleTapRecognizer;
    private ReactRootView reactRootView;
    private PermissionListener permissionListener;
    private Callback pendingCallback;
    /**
     * Cached after it is first created, so later changes to the bundle fields do not replace it.
     */
    private ReactNativeHost reactNativeHost = null;
    private String assetBundle;
    private String fileBundle;
    private Activity activity;
    private boolean developerSupport = false;

    public DynamicDelegate(Activity activity) {
        this.activity = activity;
    }

    protected ReactNativeHost getReactNativeHost() {
        // When no bundle is set, loadApp has not run, so no host is built and callers treat the
        // app as absent.
        if (fileBundle == null && assetBundle == null) return null;
        if (reactNativeHost != null) return reactNativeHost;
        // When no provider is found, null is returned and nothing is cached, so the lookup repeats
        // on the next call.
        ReactNativeHostProvider provider = ServiceManager.load(ReactNativeHostProvider.class).get();
        if (provider == null)
            return null;
        reactNativeHost = provider.createHost(fileBundle,assetBundle,developerSupport);
        return reactNativeHost;
    }

    protected Bundle createLaunchProps(){
        Bundle launchProps = new Bundle();
        // A fixed version name is set first; common params added below replace any entry that
        // shares a key with it.
        launchProps.putString("APP_VERSION_NAME", "1.12.4");
        launchProps.putLong("BUNDLE_LOAD_TIME", System.currentTimeMillis());
        launchProps.putString("B_SERVER_ENVIRONMENT", RepoAccess.getRepo(EnvironmentRepo.class).getBaseUrl());
        Map<String,String> params = CommonParams.getCommonParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            launchProps.putString(entry.getKey(), entry.getValue());
        }
        return launchProps;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(getContext());
    }

    public Context getContext() {
        return activity;
    }

    protected ReactRootView loadApp(
            String appKey,
            String fileBundle,
            String assetBundle,
            boolean developerSupport) {
        // One app per delegate: a second call after a root view exists throws.
        if (reactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        // The bundle fields must be set before getReactNativeHost runs, because it returns null
        // while both are null.
        this.fileBundle = fileBundle;
        this.assetBundle = assetBundle;
        this.developerSupport = developerSupport;
        reactRootView = createRootView();
        reactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                createLaunchProps());
        return reactRootView;
    }

    /**
     * The saved state is not read, and each call makes a new recognizer.
     */
    protected void setupRecognizer(Bundle savedInstanceState) {
        doubleTapRecognizer = new DoubleTapReloadRecognizer();
    }

    protected void onHostPause() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostPause(activity);
        }
    }

    protected void onHostResume() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
        }

        // Runs any stored permission result after the host has been resumed, then clears it so it
        // fires once.
        if (pendingCallback != null) {
            pendingCallback.invoke();
            pendingCallback = null;
        }
    }

    protected void onHostDestroy(){
        if (reactRootView != null){
            reactRootView.unmountReactApplication();
        }
        // Unmounts the JS app, then notifies the manager and detaches the root view.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onHostDestroy(activity);
            getReactNativeHost().getReactInstanceManager().detachRootView(reactRootView);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the fast-forward key lets Android deliver onKeyLongPress for it; true tells the
        // activity to skip super.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            event.startTracking();
            return true;
        } else {
            return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In developer mode, setupRecognizer must have run first, because the recognizer is
        // asserted non-null.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport()
                && Assertions.assertNotNull(doubleTapRecognizer)
                .didDoubleTapR(keyCode, activity.getCurrentFocus())) {
            getReactNativeHost().getReactInstanceManager().getDevSupportManager().handleReloadJS();
            return true;
        } else {
            return false;
        }
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance() && getReactNativeHost().getUseDeveloperSupport() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            getReactNativeHost().getReactInstanceManager().showDevOptionsDialog();
            return true;
        } else {
            return false;
        }
    }

    public boolean onBackPressed() {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            // True means React now owns the back press; false tells the activity to run its
            // default back handling.
            getReactNativeHost().getReactInstanceManager().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    public boolean onNewIntent(Intent intent) {
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onNewIntent(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the listener that the permission result is handed to, then asks the activity.
     */
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Stored before the request, so that the result passed later to the three-argument
        // overload reaches this listener.
        permissionListener = listener;
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Takes a permission result rather than sending a request; it is delivered on the next
     * onHostResume.
     */
    public void requestPermissions(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // The result is handed to the listener on the next onHostResume().
        pendingCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                dispatchPermissionResult(requestCode, permissions, grantResults, args);
            }
        };
    }

    final void dispatchPermissionResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults,
            Object[] args) {
        // The listener stays registered when it returns false, so it can receive later results.
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }
}
