/*
 * Launch screen that shows an environment switch banner only to users who are logged out on a
 * non-configurable environment, and asks for runtime permissions 2000 ms after each start.
 * checkLogin sends a logged-in merchant to the home activity after a contractor refresh, whether
 * or not that refresh succeeds. It sends anyone else to login, with the home class as the target.
 * Either way the splash finishes. onPermissionsDenied logs the denied set and also finishes the
 * splash.
 */
package com.didi.soda.merchant.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.skeleton.SkeletonActivity;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.business.setting.env.EnvironmentActivity;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didichuxing.sofa.permission.PermissionRequester;
import com.didichuxing.sofa.permission.PermissionUtils;

public class SplashActivity extends SkeletonActivity implements View.OnClickListener {
    private Logger2 log = LoggerProvider.getLogger("Merchant");

    /**
     * Requested together as one batch by requestPermissions.
     */
    private final String[] permissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.CALL_PHONE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.CAMERA"
    };

    public SplashActivity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        setContentView(R.layout.merchant_activity_splash);
        checkEnvironment();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive sticky flags need API 19 (KITKAT) or later. They are reapplied on each focus
        // gain so the full-screen layout with hidden navigation comes back after the window loses
        // focus.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void checkEnvironment() {
        EnvironmentRepo environmentRepo = RepoAccess.getRepo(EnvironmentRepo.class);
        // The banner is hidden if either check is true; it is inflated only when the environment
        // is not configurable and no merchant is logged in.
        if (environmentRepo.isConfigurable() || RepoAccess.getRepo(MerchantRepo.class).isLoggedIn()) {
            //不显示
        } else {
            // Inflating replaces the stub in the hierarchy, so the banner's child views are looked
            // up on the returned view rather than on the activity.
            View envView = ((ViewStub) findViewById(R.id.stub_environment)).inflate();
            envView.findViewById(R.id.rl_environment).setOnClickListener(this);
            ((TextView) envView.findViewById(R.id.tv_environment)).setText(getString(R.string.merchant_environment_switch_format,
                    environmentRepo.getEnvName(),
                    environmentRepo.getPrimaryAlias(),
                    environmentRepo.getSecondaryAlias()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted on every onStart, so each return to the foreground schedules another permission
        // request 2000 ms later.
        new Handler().postDelayed(() -> requestPermissions(), 2000);
    }

    final void requestPermissions() {
        PermissionRequester.request(this, permissions);
    }

    @Override
    public SkeletonHost createHost() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so PermissionRequester can match the request code to its own
        // pending request.
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void checkLogin() {
        boolean isLogin = RepoAccess.getRepo(MerchantRepo.class).isLoggedIn();
        log.info("isLogin = " + isLogin);
        if (isLogin) {
            // Both callbacks open the home class and finish, so the refresh result only changes
            // the log line.
            RepoAccess.getRepo(MerchantRepo.class).loadContractors(getScopeHost(), new RpcCallback() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable ignored) {}
                    }
                }

                @Override
                public void onSuccess() {
                    log.info("refreshShops succ");
                    startActivity(new Intent(SplashActivity.this, getHomeClass()));
                    finish();
                }

                @Override
                public void onFailure(SFRpcException e) {
                    log.info("refreshShops fail");
                    startActivity(new Intent(SplashActivity.this, getHomeClass()));
                    finish();
                }
            });

        } else {
            // The home class is handed to LoginManager as the destination after login, and the
            // splash finishes right away instead of waiting for the login to end.
            LoginManager.login(this, getHomeClass());
            finish();
        }
    }

    /**
     * The single place that picks the post-login destination; checkLogin uses it on all three
     * paths, so an override changes them all.
     */
    public Class<? extends Activity> getHomeClass() {
        return MainActivity.class;
    }

    public void onPermissionsDenied(String[] deniedPermissions) {
        log.info("SplashActivity", "requestPermissionsFailed deniedPermissions: " + PermissionUtils.describe(deniedPermissions));
        // Any denial closes the splash; no path here continues to checkLogin.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the inflated environment row registers this activity as its click listener.
        if (view.getId() == R.id.rl_environment) {
            EnvironmentActivity.start(this);
        }
    }
}
