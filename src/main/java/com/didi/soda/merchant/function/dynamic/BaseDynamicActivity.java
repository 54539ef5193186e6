/*
 * Hosts a dynamically loaded React Native module in an activity. If the intent carries a module
 * extra, the module is downloaded first and the content view is set when the download succeeds.
 * Otherwise the subclass supplies the module name, entry, params and source, and the view is
 * loaded at once. Lifecycle, key, back, new-intent, activity-result and permission events are
 * forwarded to a DynamicDelegate, which gets the first chance to consume them.
 */
package com.didi.soda.merchant.function.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.StringUtil;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.dynamic.download.DownloadCallback;
import com.didi.soda.merchant.function.dynamic.download.ModuleDownloadTask;
import com.didi.soda.merchant.function.dynamic.download.ModuleDownloader;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

public abstract class BaseDynamicActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    private DynamicDelegate delegate;

    private ModuleDownloadTask downloadTask;

    /**
     * The delegate exists from construction, so every forwarding method below can rely on it being
     * non-null.
     */
    protected BaseDynamicActivity() {
        delegate = new DynamicDelegate(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module extra takes precedence, and the subclass getters are not consulted on this
        // path.
        if (getIntent().hasExtra("module")) {
            downloadTask = ModuleDownloader.startDownload(this, getIntent().getStringExtra("module"), new DownloadCallback() {
                @Override
                public void onSuccess(String moduleName, String path) {
                    // The downloaded path is passed in the params position, with a null entry and
                    // isFromNetwork set to false.
                    setContentView(delegate.loadApp(moduleName, null, path, false));
                }

                @Override
                public void onFailure(SFRpcException e) {
                    // When the download fails, an error toast is shown and the activity closes.
                    ToastUtils.showError(BaseDynamicActivity.this, "模块加载失败，请重试");
                    BaseDynamicActivity.this.finish();
                }
            });
        } else {
            // A module name is always required on this path.
            if (StringUtil.isEmpty(getModuleName())) {
                ToastUtils.showError(this, "参数错误，请重试!");
                finish();
                return;
            }

            // When the module is not from the network, an entry name or params must be present.
            // Only the case where both are empty is rejected.
            if (!isFromNetwork() && StringUtil.isEmpty(getEntryName()) && StringUtil.isEmpty(getParams())) {
                ToastUtils.showError(this, "参数错误，请重试!");
                finish();
                return;
            }
            setContentView(delegate.loadApp(getModuleName(), getEntryName(), getParams(), isFromNetwork()));
        }
        // On the download path this runs right after the download is started, not after its
        // callback sets the view.
        delegate.setupRecognizer(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onHostResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onHostDestroy();
        // downloadTask is set only on the download path, so this null check covers activities that
        // rely on the subclass getters.
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate handles key events first, and the default handling runs only when it
        // returns false.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return delegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back press reaches the default handling only when the delegate does not consume it.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        delegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Permission results go to the delegate overload that takes requestCode, permissions and
        // grantResults.
        delegate.requestPermissions(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slide animation is applied on every finish, including the ones triggered by
        // load or parameter errors.
        overridePendingTransition(R.anim.merchant_anim_slide_left_in, R.anim.merchant_anim_slide_right_out);
    }

    protected abstract String getModuleName();

    protected abstract String getEntryName();

    protected abstract String getParams();

    protected abstract boolean isFromNetwork();
}
