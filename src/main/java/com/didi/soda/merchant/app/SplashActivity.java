/*
 * Shows a full-screen splash, asks for runtime permissions, and then routes the user onward.
 * onStart posts a delayed runnable that calls requestPermissions after one second, and the
 * system's permission results are handed to PermissionManager. navigateAfterSplash checks
 * MerchantRepo for a stored merchant. If there is one, it refreshes the merchant data and opens
 * the main activity whether the refresh succeeds or fails; if not, it hands off to LoginManager.
 * onPermissionsDenied logs the denied names and closes the splash.
 */
package com.didi.soda.merchant.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.didi.app.nova.foundation.log.LogService;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.BaseActivity;
import com.didi.app.nova.skeleton.PageModel;
import com.didi.app.nova.skeleton.internal.tools.SkeletonLog;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.login.LoginManager;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.support.OperationCallback;
import com.didichuxing.sofa.permission.PermissionManager;
import com.didichuxing.sofa.permission.PermissionUtils;

public class SplashActivity extends BaseActivity {
    /**
     * All of these are requested in one call: storage read and write, phone state, calling, both
     * location levels, and camera.
     */
    private final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA"};
    private Logger logger = LogService.getLogger("Merchant");

    @Override
    protected int getLayoutId() {
        return R.layout.merchant_activity_splash;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    public SplashActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window gains focus, because the flags are set only while
        // focused; immersive sticky needs API 19 (KITKAT) or later.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky fullscreen: hide navigation and status bars
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The 1000 ms delay lets the splash layout show before the prompt. Because onStart runs on
        // every start, coming back to this activity schedules another request.
        new Handler().postDelayed(new SplashActivity$$Lambda$0(this), 1000);
    }

    /**
     * Package-private so SplashActivity$$Lambda$0 can call it from the delayed post.
     */
    final void requestPermissions() {
        PermissionManager.requestPermissions(this, this.permissions);
    }

    @Override
    public PageModel createModel() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Runs after the base class, so PermissionManager gets the same request code and arrays
        // the system returned.
        PermissionManager.onRequestPermissionsResult(this, i, strArr, iArr);
    }

    public void navigateAfterSplash() {
        // A stored merchant is treated as the logged-in state, as the log line shows.
        boolean hasMerchant = RepoManager.get(MerchantRepo.class).hasMerchant();
        this.logger.info("isLogin = " + hasMerchant);
        if (hasMerchant) {
            // Both callbacks open the main activity and finish the splash. A failed refresh is
            // only logged, so it does not block entry.
            RepoManager.get(MerchantRepo.class).fetchMerchant(getScopeContext(), new OperationCallback() {

                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable th) {
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    SplashActivity.this.logger.info("refreshShops succ");
                    Class<? extends Activity> mainActivityClass = SplashActivity.this.getMainActivityClass();
                    SplashActivity splashActivity = SplashActivity.this;
                    splashActivity.startActivity(new Intent(splashActivity, mainActivityClass));
                    SplashActivity.this.finish();
                }

                @Override
                public void onFailure(SFRpcException sFRpcException) {
                    SplashActivity.this.logger.info("refreshShops fail");
                    Class<? extends Activity> mainActivityClass = SplashActivity.this.getMainActivityClass();
                    SplashActivity splashActivity = SplashActivity.this;
                    splashActivity.startActivity(new Intent(splashActivity, mainActivityClass));
                    SplashActivity.this.finish();
                }
            });
            return;
        }
        // With no merchant, LoginManager gets the main activity class as its destination, and the
        // splash finishes at once.
        LoginManager.login(this, getMainActivityClass());
        finish();
    }

    /**
     * The single destination after the splash. Overriding it changes both the refresh path and the
     * login destination.
     */
    public Class<? extends Activity> getMainActivityClass() {
        return MainActivity.class;
    }

    /**
     * On denial the splash closes without navigating anywhere; the denied names are joined into
     * one log line.
     */
    public void onPermissionsDenied(String[] strArr) {
        SkeletonLog.log("SplashActivity", "requestPermissionsFailed deniedPermissions: " + PermissionUtils.join(strArr));
        finish();
    }
}
