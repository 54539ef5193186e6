/*
 * Hosts a React Native screen whose bundle is either downloaded by module name or named in intent
 * extras. It then forwards lifecycle, key, back, activity-result and permission events to the
 * host's instance manager. When a "module" extra is present, onCreate starts a download, and
 * onResume shows a loading dialog until the callback either starts the app or reports failure.
 * Without that extra, the app starts at once from file or asset bundle extras. Every forwarding
 * method checks that the host exists and has an instance, so events that arrive before the host
 * exists fall back to default activity behavior.
 */
package com.didi.soda.merchant.function.dynamic;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.component.popup.PopupDialogs;
import com.didi.soda.merchant.common.net.CommonParams;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.loading.MerchantLoading;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.dynamic.download.DownloadCallback;
import com.didi.soda.merchant.function.dynamic.download.ModuleDownloader;
import com.didi.soda.merchant.function.dynamic.core.DynamicReactNativeHost;
import com.didi.soda.router.Router;
import com.didi.soda.router.annotation.Route;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.devsupport.DoubleTapReloadRecognizer;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.util.Map;

@Route
public class DynamicActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    /**
     * Created in onCreate or in the download success callback and null until then, which every
     * forwarding method checks.
     */
    private DynamicReactNativeHost reactDelegate;
    private ReactRootView reactRootView;
    /**
     * Detects the double R press that reloads JavaScript in developer mode.
     */
    private DoubleTapReloadRecognizer doubleTapRecognizer;
    /**
     * Listener from the latest requestPermissions call, kept until it reports it is done.
     */
    private PermissionListener permissionListener;
    /**
     * Permission result held between onRequestPermissionsResult and the next onResume.
     */
    private Callback pendingCallback;

    public DynamicActivity() {
        // Registers this instance with Router under the "dynamic" key when it is constructed,
        // before onCreate runs.
        Router.register("dynamic",this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_dynamic);
        reactRootView = (ReactRootView) findViewById(R.id.dynamic_rootView);
        // The loading dialog and the upgrade popup are both shown through this instrument, so it
        // must exist before onResume and before any download callback.
        dialogInstrument = new DialogInstrument((DialogFrameLayout) findViewById(R.id.dynamic_dialog_container));
        doubleTapRecognizer = new DoubleTapReloadRecognizer();
        // A "module" extra selects the download path; without it, the bundle locations and app
        // name come from the Key.Dynamic.* extras.
        if (getIntent().hasExtra("module")){
            ModuleDownloader.startDownload(this,getIntent().getStringExtra("module"), new DownloadCallback() {
                @Override
                public void onSuccess(String moduleName, String bundlePath) {
                    // onResume shows the loading dialog while no host exists, so it is dismissed
                    // first on either outcome.
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // The download may finish after the activity was closed, and this check keeps
                    // a host from being created for it. isDestroyed exists only from API 17, so
                    // older devices rely on isFinishing alone.
                    if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing()){
                        return;
                    }
                    reactDelegate = new DynamicReactNativeHost(DynamicActivity.this, null, bundlePath, false);
                    reactRootView.startReactApplication(reactDelegate.getReactInstanceManager(), moduleName, DynamicActivity.this.createLaunchProps());
                    // If onResume already ran while the download was pending, it found no host and
                    // could not resume one, so the host is resumed here. If the activity is
                    // paused, the next onResume does it instead.
                    if (resumed){
                        reactDelegate.getReactInstanceManager().onHostResume(DynamicActivity.this,DynamicActivity.this);
                    }
                }

                @Override
                public void onFailure(SFRpcException e) {
                    if (loadingDialog != null){
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) || isFinishing()){
                        e.printStackTrace();
                        return;
                    }
                    // Error code -5 shows a two-button dialog: cancel only closes the activity,
                    // and confirm closes it and opens the /about route. Any other code shows an
                    // error toast and closes.
                    if (e.getCode() == -5){
                        PopupDialogs.buildConfirmDualTheme()
                                .title(e.getMessage())
                                .cancelable(true)
                                .confirmText("升级")
                                .onCancel((builder,bundle)->{
                                    finish();
                                })
                                .onConfirm((builder,bundle)->{
                                    finish();
                                    Router.request().path("/about").open();
                                })
                                .show(dialogInstrument,"UpgradePopup");

                    }else {
                        ToastUtils.showError(DynamicActivity.this,"模块加载失败，请重试");
                        finish();
                    }

                    e.printStackTrace();
                }
            });
        }else {
            // Either bundle path may be null; both are passed to the host unchanged.
            String fileBundle = getIntent().getStringExtra("Key.Dynamic.FileBundle");
            String assetBundle = getIntent().getStringExtra("Key.Dynamic.AssetBundle");
            String moduleName = getIntent().getStringExtra("Key.Dynamic.ModuleName");
            reactDelegate = new DynamicReactNativeHost(this, assetBundle, fileBundle, false);
            reactRootView.startReactApplication(reactDelegate.getReactInstanceManager(), moduleName, createLaunchProps());
        }

    }

    /**
     * Props passed to the JS app: the load time in milliseconds and the environment base URL,
     * followed by every common param.
     */
    protected Bundle createLaunchProps(){
        Bundle launchProps = new Bundle();
        launchProps.putLong("BUNDLE_LOAD_TIME", System.currentTimeMillis());
        launchProps.putString("B_SERVER_ENVIRONMENT", RepoAccess.getRepo(EnvironmentRepo.class).getBaseUrl());
        Map<String,String> params = CommonParams.getCommonParams();
        // Bundle keys are unique, so a common param named BUNDLE_LOAD_TIME or B_SERVER_ENVIRONMENT
        // replaces the value set above.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            launchProps.putString(entry.getKey(), entry.getValue());
        }
        return launchProps;
    }

    protected DynamicReactNativeHost getReactDelegate(){
        return reactDelegate;
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Cleared so that a download finishing while the activity is paused does not resume the
        // host.
        resumed = false;
        if (getReactDelegate() != null && getReactDelegate().hasInstance())
            getReactDelegate().getReactInstanceManager().onHostPause(this);
    }

    /**
     * Non-null only while a download is pending and its loading dialog is on screen.
     */
    private MerchantLoading.LoadingDialog loadingDialog;

    @Override
    protected void onResume(){
        super.onResume();
        resumed = true;
        // Shown only while no host exists; the loadingDialog check keeps repeated resumes from
        // stacking dialogs.
        if (getReactDelegate() == null && loadingDialog == null){
            loadingDialog = new MerchantLoading.LoadingDialog();
            loadingDialog.setMessage(R.string.merchant_loading_hint_default);
            loadingDialog.show(dialogInstrument,"Loading");
        }
        if (getReactDelegate() != null && getReactDelegate().hasInstance())
            getReactDelegate().getReactInstanceManager().onHostResume(this, this);

        // Delivers a permission result stored by onRequestPermissionsResult after the host has
        // been resumed, then clears it so it runs once.
        if (pendingCallback != null) {
            pendingCallback.invoke();
            pendingCallback = null;
        }
    }

    /**
     * True between onResume and onPause; the download success callback reads it.
     */
    private boolean resumed = false;

    private DialogInstrument dialogInstrument;

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The root view is unmounted first; the manager is then told of destruction, detached from
        // the view and destroyed.
        if (reactRootView != null){
            reactRootView.unmountReactApplication();
        }
        if (getReactDelegate() != null && getReactDelegate().hasInstance()){
            getReactDelegate().getReactInstanceManager().onHostDestroy(this);
            getReactDelegate().getReactInstanceManager().detachRootView(reactRootView);
            getReactDelegate().getReactInstanceManager().destroy();
        }
        // Dismisses a loading dialog that is still showing when the activity closes before the
        // download answers.
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (getReactDelegate() != null && getReactDelegate().hasInstance())
            getReactDelegate().getReactInstanceManager().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the fast-forward key in developer mode lets Android deliver onKeyLongPress for
        // it.
        if (getReactDelegate() != null && getReactDelegate().hasInstance() && getReactDelegate().getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In developer mode, two quick R presses reload the JS bundle and consume the key.
        if (getReactDelegate() != null && getReactDelegate().hasInstance() && getReactDelegate().getUseDeveloperSupport()
                && Assertions.assertNotNull(doubleTapRecognizer)
                .didDoubleTapR(keyCode, getCurrentFocus())) {
            getReactDelegate().getReactInstanceManager().getDevSupportManager().handleReloadJS();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on fast-forward opens the React Native developer menu.
        if (getReactDelegate() != null && getReactDelegate().hasInstance() && getReactDelegate().getUseDeveloperSupport()
                && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            getReactDelegate().getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // React Native gets the back press first and calls invokeDefaultOnBackPressed when JS does
        // not handle it.
        if (getReactDelegate() != null && getReactDelegate().hasInstance()) {
            getReactDelegate().getReactInstanceManager().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (getReactDelegate() != null && getReactDelegate().hasInstance()) {
            getReactDelegate().getReactInstanceManager().onNewIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(
            String[] permissions,
            int requestCode,
            PermissionListener listener) {
        // Kept so that the result, which arrives later, can reach this listener.
        permissionListener = listener;
        super.requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        // The result is handed to the listener on the next onResume().
        pendingCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                dispatchPermissionResult(requestCode, permissions, grantResults, args);
            }
        };
    }

    /**
     * The listener is dropped only when it returns true; if it returns false, it stays and also
     * receives later results.
     */
    final void dispatchPermissionResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults,
            Object[] args) {
        if (permissionListener != null
                && permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionListener = null;
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Runs the default back handling directly, because this.onBackPressed would send the event
        // to React again.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those from dialogs and download callbacks, plays the slide
        // animations.
        overridePendingTransition(R.anim.merchant_anim_slide_left_in,R.anim.merchant_anim_slide_right_out);
    }
}
