/*
 * Wires the login SDK into the merchant app and runs the session lifecycle. init must run before
 * login: it registers the business-id provider, initializes the facade, switches to the test
 * environment when EnvironmentRepo reports one, and configures the facade. login installs a finish
 * listener and a web-view bridge, then starts the flow. On finish, the merchant is saved and shops
 * are fetched. If the fetch succeeds, the target activity opens and IM starts; if it fails, the
 * session is torn down and login restarts. logout clears the merchant session and releases the
 * repos, IM, the facade session and Bluetooth.
 */
package com.didi.soda.merchant.bizs.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.service.ServiceProvider;
import com.didi.app.nova.foundation.tools.UidHolder;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.nova.assembly.web.WebPage;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.webview.WebViewCallback;
import com.didi.one.login.webview.WebViewHelper;
import com.didi.one.login.webview.WebViewRequest;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.app.WrapperActivity;
import com.didi.soda.merchant.bluetooth.BleManager;
import com.didi.soda.merchant.model.Merchant;
import com.didi.soda.merchant.repos.AppConfigRepo;
import com.didi.soda.merchant.repos.ErrorRepo;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.OrderRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.repos.StockControlRepo;
import com.didi.soda.merchant.repos.env.EnvironmentRepo;
import com.didi.soda.merchant.support.OperationCallback;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didichuxing.swarm.launcher.toolkit.Swarm;

public class LoginManager {

    public static void init(Context context) {
        ConstantHolder.getInstance().setBusinessIdProvider(LoginManager::getBusinessIds);

        LoginFacade.init(context);
        EnvironmentRepo env = RepoManager.get(EnvironmentRepo.class);
        if (env.isTestEnvironment()) {
            LoginFacade.useTestEnvironment();
        }
        LoginFacade.configure(13, 0);
    }

    /**
     * Given to ConstantHolder as the business-id provider. It yields an empty array, so no
     * business ids are supplied.
     */
    static final String[] getBusinessIds() {
        return new String[0];
    }

    /**
     * Both listeners are set before LoginFacade.login, so the finish callback and any web-page
     * request raised by the flow find them in place. clazz is the activity opened once shops have
     * loaded.
     */
    public static void login(Context context, Class<? extends Activity> clazz) {
        LoginFacade.setLoginFinishListener(new LoginFinish(clazz));
        WebViewHelper.setListener(new WebViewListener());
        DriverLoginParam param = new DriverLoginParam();
        ILocation service = ServiceProvider.get(ILocation.class);
        // Coordinates are filled only when a last known location exists; otherwise the param keeps
        // its default latitude and longitude.
        if(service.getLastLocation() != null) {
            param.setLatitude(service.getLastLocation().getLatitude());
            param.setLongitude(service.getLastLocation().getLongitude());
        }
        param.setRegisterTitle(context.getString(R.string.merchant_login_register));
        param.setRegisterUrl("https://register.merchant.example/index.html");
        LoginFacade.login(context, param);
    }

    /**
     * The shop merchant is synced before the session is cleared, and the repos are released before
     * the facade logs out. LoginFinish also calls this on a failed shop fetch, just before it
     * retries login.
     */
    public static void logout() {
        RepoManager.get(MerchantRepo.class).syncShopMerchant();
        RepoManager.get(MerchantRepo.class).clearSession();
        RepoManager.release(MerchantRepo.class);
        RepoManager.release(OrderRepo.class);
        RepoManager.release(AppConfigRepo.class);
        RepoManager.release(StockControlRepo.class);
        RepoManager.release(ErrorRepo.class);
        IMEngineHelper.destroy(Swarm.getService(Application.class));
        LoginFacade.logout();
        BleManager.getInstance().release();
    }

    /**
     * Copies the identity fields the facade holds after login into a new Merchant, stores it in
     * MerchantRepo, and publishes the uid through UidHolder.
     */
    private static void saveMerchantInfo() {
        Merchant merchant = new Merchant();
        merchant.setId(LoginFacade.getUid());
        merchant.setName(LoginFacade.getName());
        merchant.setAddress(LoginFacade.getAddress());
        merchant.setContractors(LoginFacade.getContractors());
        RepoManager.get(MerchantRepo.class).setMerchant(merchant);
        UidHolder.setUid(LoginFacade.getUid());
    }

    /**
     * Opens every page the login flow requests in WrapperActivity hosting WebPage, passing the
     * request URL under the key "url".
     */
    private static class WebViewListener implements WebViewCallback {

        private WebViewListener() {
        }

        @Override
        public void callWebView(WebViewRequest request) {
            WrapperActivity.start(request.getContext(), WebPage.class,
                    new BundleBuilder(new Bundle()).putString("url", request.getUrl()).build());
        }
    }

    static class LoginFinish implements LoginFinishListener {

        Class<? extends Activity> mClass;

        LoginFinish(Class<? extends Activity> clazz) {
            mClass = clazz;
        }

        /**
         * saveMerchantInfo runs first, so MerchantRepo already holds the new merchant when
         * fetchShops starts. The web-view bridge is removed once login finishes; login installs it
         * again on a retry.
         */
        @Override
        public void onFinish(final Activity activity) {
            saveMerchantInfo();
            WebViewHelper.setListener(null);
            RepoManager.get(MerchantRepo.class).fetchShops(null, new OperationCallback() {
                @Override
                public void onSuccess() {
                    activity.startActivity(new Intent(activity, mClass));
                    IMEngineHelper.init(activity);
                }

                @Override
                public void onFailure(final SFRpcException exception) {
                    logout();
                    login(activity, mClass);
                    new Handler(Looper.getMainLooper()).postDelayed(() ->
                            ToastUtils.showError(Swarm.getService(Application.class), exception.getMessage()), 2000L);
                }
            });
        }
    }
}
