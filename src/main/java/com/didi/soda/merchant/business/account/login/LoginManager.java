/*
 * Drives the login lifecycle around LoginFacade: init configures the SDK, login registers a finish
 * listener and web-view caller and then opens the driver login screen, and logout clears repos and
 * tears down IM, the session and Bluetooth. After login, LoginFinish copies LoginFacade data into
 * a Merchant and loads contractors; on success it opens the target activity and starts IM, and on
 * failure it logs out and reopens login with the same target, so a failed load returns the user to
 * the login screen.
 */
package com.didi.soda.merchant.business.account.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.logging.LoggerManager;
import com.didi.app.nova.foundation.net.SFRpcException;
import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.hotpatch.Hack;
import com.didi.nova.assembly.web.WebPage;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.webview.ActivityHolder;
import com.didi.one.login.webview.WebViewCaller;
import com.didi.one.login.webview.WebViewHolder;
import com.didi.sdk.dependency.BusinessIdsProvider;
import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.util.ToastHelper;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.dishes.common.repo.StockControlRepo;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.activity.WrapperActivity;
import com.didi.soda.merchant.common.repo.AppConfigRepo;
import com.didi.soda.merchant.common.repo.EnvironmentRepo;
import com.didi.soda.merchant.common.repo.ErrorRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.support.RpcCallback;
import com.didi.soda.merchant.function.bluetooth.BleManager;
import com.didichuxing.swarm.launcher.util.ServiceLocator;

public class LoginManager {

    public static void init(final Context context) {
        ConstantHolder.getInstance().setBusinessIdsProvider(new BusinessIdsProvider() {

            @Override
            public String[] getBusinessIds() {
                return new String[0];
            }
        });

        LoginFacade.init(context);

        // The network reset runs only when EnvironmentRepo reports debug enabled, and after
        // LoginFacade.init so the SDK is already set up.
        if (RepoAccess.getRepo(EnvironmentRepo.class).isDebugEnabled()) {
            LoginFacade.resetNetwork();
        }

        LoginFacade.setLoginParams(13, 0);
    }

    public static void login(Context context, Class<? extends Activity> clazz) {
        // 登陆成功回调
        LoginFacade.setLoginFinishListener(new LoginFinish(clazz));

        // 设置webview加载回调
        WebViewHolder.setCaller(new WebViewListener());

        // 登陆
        DriverLoginParam param = new DriverLoginParam();
        ILocation location = ServiceManager.getInstance().getService(ILocation.class);
        // Coordinates are added only when a last location exists; otherwise the login request goes
        // without them.
        if (location.getLastLocation() != null) {
            param.setLat(location.getLastLocation().getLatitude());
            param.setLng(location.getLastLocation().getLongitude());
        }
        param.setLawStr(context.getString(R.string.merchant_login_register));
        param.setLawUrl("https://static.example/law/index.html");
        LoginFacade.goToDriverLogin(context, param);
    }

    public static void logout() {
        //删除商户信息数据
        RepoAccess.getRepo(MerchantRepo.class).syncMerchantInfo();
        RepoAccess.getRepo(MerchantRepo.class).clear();
        RepoAccess.findRepo(MerchantRepo.class);
        RepoAccess.findRepo(OrderRepo.class);
        RepoAccess.findRepo(AppConfigRepo.class);
        RepoAccess.findRepo(StockControlRepo.class);
        RepoAccess.findRepo(ErrorRepo.class);
        // logout takes no Context, so the Application from ServiceLocator is used to find the IM
        // engine; IM is torn down before the LoginFacade session ends.
        IMEngineHelper.destroyEngine(ServiceLocator.getService(Application.class));
        LoginFacade.logout();
        BleManager.getInstance().disconnect();
    }

    private static void syncMerchantInfo() {
        // Fills the Merchant as the code maps it: name takes the phone, logo the ticket, phone the
        // user id and status the login state.
        Merchant merchant = new Merchant();
        merchant.setName(LoginFacade.getPhone());
        merchant.setLogo(LoginFacade.getTicket());
        merchant.setPhone(LoginFacade.getUserId());
        merchant.setStatus(LoginFacade.getState());
        RepoAccess.getRepo(MerchantRepo.class).setData(merchant);
        // The logger tag becomes the login phone, so later log lines carry it.
        LoggerManager.setTag(LoginFacade.getPhone());
    }

    private static class LoginFinish implements LoginFinishListener {

        private Class<? extends Activity> mClass;

        LoginFinish(Class<? extends Activity> clazz) {
            mClass = clazz;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onFinish(final Activity activity) {
            // Merchant data is stored before the contractor request starts, so MerchantRepo
            // already holds the session values while it runs.
            syncMerchantInfo();

            // Drops the web-view caller that login installed, now that the login flow has
            // finished.
            WebViewHolder.setCaller(null);

            //拉取绑定车企列表
            RepoAccess.getRepo(MerchantRepo.class).loadContractors(null, new RpcCallback() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                // Starts the target from the login activity, then initializes IM with that
                // activity; initEngine switches to the application context itself.
                @Override
                public void onSuccess() {
                    // 登陆成功后直接启动目标activity
                    activity.startActivity(new Intent(activity, mClass));

                    // 初始化IM
                    IMEngineHelper.initEngine(activity);
                }

                // logout also destroys IM and clears MerchantRepo; login then reopens the login
                // screen with the same target, and the toast uses the application context with the
                // RPC error message.
                @Override
                public void onFailure(SFRpcException accountPhoneListException) {
                    //清除登录信息
                    logout();
                    //重新登录
                    login(activity, mClass);
                    //请求失败提示
                    ToastHelper.showMessage(ServiceLocator.getService(Application.class), accountPhoneListException.getMessage());
                }
            });
        }
    }

    private static class WebViewListener implements WebViewCaller {

        private WebViewListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void callWebView(ActivityHolder holder) {
            // Opens the login SDK's page in the app's own WebPage, passing holder.getPageName() as
            // the "url" argument.
            WrapperActivity.start(holder.getActivity(), WebPage.class,
                new BundleBuilder(new Bundle())
                    .putString("url", holder.getPageName()).build());
        }
    }
}
