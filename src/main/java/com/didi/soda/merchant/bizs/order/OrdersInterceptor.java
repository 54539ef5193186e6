/*
 * Route interceptor for the orders page: returning true blocks the navigation and false lets it
 * through. Checks run in a fixed order. First a merchant must be logged in, then it must have at
 * least one contractor, then a current shop must exist or be chosen. Account errors show a toast
 * and log out. Ambiguous selection redirects to the "main/shops" list. A chosen shop's isOpen
 * result decides whether to pass or to route to that shop's own URL.
 */
package com.didi.soda.merchant.bizs.order;

import android.app.Application;

import com.didi.app.nova.foundation.util.LoggerFactory;
import com.didi.sdk.logging.Logger;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.bizs.login.LoginManager;
import com.didi.soda.merchant.model.Contractor;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.push.ShopSwitchNotifier;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.merchant.widget.toast.ToastUtils;
import com.didi.soda.router.Chain;
import com.didi.soda.router.Interceptor;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;
import com.didichuxing.swarm.launcher.util.ServiceLocator;

import java.util.List;

/**
 * 界面跳转的拦截器
 */
public class OrdersInterceptor implements Interceptor {
    private Logger logger = LoggerFactory.getLogger("OrdersInterceptor");

    @Override
    public boolean intercept(Request request, Chain chain) {
        logger.debug("intercept");
        // 未登录
        if (!RepoManager.get(MerchantRepo.class).hasMerchant()) {
            logger.debug("not login");
            showLoginErrorToast(R.string.merchant_login_no_login_tip);
            return true;
        }

        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        // 没有关联商户
        if (merchantRepo.getMerchantInfo() == null || merchantRepo.getMerchantInfo().getContractors() == null
                || merchantRepo.getMerchantInfo().getContractors().size() == 0) {
            logger.debug("no related merchant");
            showLoginErrorToast(R.string.merchant_login_no_contractor_error_tip);
            return true;
        }
        // 有多个关联商户，且当前商铺为空
        else if (merchantRepo.getMerchantInfo().getContractors().size() > 1 && merchantRepo.getShop() == null) {
            logger.debug("multi merchants");
            Router.getInstance().path("main/shops").putBoolean("resetRoot", true).open();
            return true;
        } else if (merchantRepo.getShop() != null) {
            logger.debug("curr shop not null");

            // 商户状态检验
            if (!merchantRepo.getShop().isOpen()) {
                logger.debug("merchant state ok");
                // 商户状态正常
                return false;
            } else if (request.getExtras() != null && request.getExtras().getBoolean("force")) {
                // 商户状态异常，但 request 的 bundle 中 force 为 true 时不拦截
                logger.debug("merchant state force");
                return false;
            } else {
                logger.debug("merchant state check failed");
                // 商户状态异常
                Router.getInstance().path(merchantRepo.getShop().getUrl()).putBoolean("resetRoot", true).open();
                return true;
            }
        } else {
            logger.debug("curr shop null");
            // 唯一关联商户
            if (merchantRepo.getMerchantInfo().getContractors().size() == 1) {
                logger.debug("one contractor");
                List<Shop> shops = ((Contractor) merchantRepo.getMerchantInfo().getContractors().get(0)).getShops();
                if (shops == null || shops.size() == 0) {
                    logger.debug("one contractor not shop");
                    // 没有商铺
                    showLoginErrorToast(R.string.merchant_login_no_shop_error_tip);
                    return true;
                } else if (shops.size() == 1) {
                    logger.debug("one contractor one shop");
                    // 有唯一商铺
                    merchantRepo.switchShop((Contractor) merchantRepo.getMerchantInfo().getContractors().get(0),
                            shops.get(0));
                    // 商铺状态检验
                    if (shops.get(0).isOpen()) {
                        // 有唯一商铺，但是状态异常
                        logger.debug("shop Abnormal");
                        // Unlike the other redirects, this one opens the shop URL without
                        // resetRoot.
                        Router.getInstance().path(shops.get(0).getUrl()).open();

                        return true;
                    } else {
                        // Passing case: a ShopSwitchNotifier with an empty string is sent before
                        // the request is allowed through.
                        new ShopSwitchNotifier("").send();
                        // 商户状态正常
                        return false;
                    }
                }
            }
            // 多个商户或多个商铺
            logger.debug("many contractor no curr shop");
            Router.getInstance().path("main/shops").putBoolean("resetRoot", true).open();
            return true;
        }
    }

    // 账号异常，提示并退出登录
    private void showLoginErrorToast(int res) {
        // Uses the Application obtained from ServiceLocator, so the toast needs no Activity.
        // Logout happens after the toast is shown.
        Application application = ServiceLocator.getService(Application.class);
        ToastUtils.showAlert(application, application.getString(res));
        LoginManager.logout();
    }
}
