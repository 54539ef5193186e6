/*
 * Guards navigation to the home page by checking the login and merchant state held in MerchantRepo
 * before the page opens. intercept runs a fixed sequence of checks: logged in, has contractors,
 * shop selected, then shop status. At each failing step it either shows an error toast and logs
 * out, or redirects to the shop list or to the shop's own URL. It returns true on every path that
 * redirects or logs out, and false only when the home page may proceed. showErrorAndLogout is the
 * shared exit for states that choosing a shop cannot fix.
 */
package com.didi.soda.merchant.business.home.main;

import android.app.Application;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.account.login.LoginManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;
import com.didi.soda.merchant.function.push.PushTopicSwitch;
import com.didi.soda.router.Interceptor;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;
import com.didichuxing.swarm.launcher.toolkit.ServiceLocator;

import java.util.List;

public class HomeInterceptor implements Interceptor {

    private Logger2 logger = LoggerProvider.getLogger("HomeInterceptor");

    public HomeInterceptor() {
    }

    @Override
    public boolean intercept(Request request, RouteResult routeResult) {
        logger.info("intercept");

        MerchantRepo merchantRepo = null;

        if (!RepoAccess.getRepo(MerchantRepo.class).isLoggedIn()) {
            logger.info("not login");

            showErrorAndLogout(R.string.merchant_login_no_login_tip);
            return true;
        }

        merchantRepo = RepoAccess.getRepo(MerchantRepo.class);

        if(merchantRepo.getMerchant() == null
                || merchantRepo.getMerchant().getContractors() == null
                || merchantRepo.getMerchant().getContractors().size() == 0){
            logger.info("no related merchant");

            showErrorAndLogout(R.string.merchant_login_no_contractor_error_tip);
            return true;
        }

        // Several contractors and no selected shop means a shop must be picked, so the shop list
        // opens as a new root.
        if (merchantRepo.getMerchant().getContractors().size() > 1 && merchantRepo.getShop() == null) {
            logger.info("multi merchants");

            Router.request()
                    .path("/shops")
                    .putBoolean("resetRoot", true)
                    .open();
            return true;
        }

        if (merchantRepo.getShop() != null) {
            logger.info("curr shop not null");

            // A shop whose getStatus() is false passes straight through; true leads to the checks
            // below.
            if (!merchantRepo.getShop().getStatus()) {
                logger.info("merchant state ok");

                return false;
            }

            // A true "force" extra in the request lets the home page open even though the shop
            // status check failed.
            if (request.getExtras() != null && request.getExtras().getBoolean("force")) {
                logger.info("merchant state force");
                return false;
            }

            logger.info("merchant state check failed");

            // Otherwise the shop's own URL opens as the new root instead of the home page.
            Router.request()
                    .path(merchantRepo.getShop().getUrl())
                    .putBoolean("resetRoot", true)
                    .open();
            return true;
        }

        logger.info("curr shop null");

        // Here the shop is null and there is at least one contractor, and counts above one already
        // returned at the multi-merchant branch, so this block is always entered. For example, one
        // contractor with three shops skips both inner branches and falls through to the shop list
        // below.
        if (merchantRepo.getMerchant().getContractors().size() == 1) {
            logger.info("one contractor");

            List<Shop> shopList = merchantRepo.getMerchant().getContractors().get(0).getShops();
            if (shopList == null || shopList.size() == 0) {
                logger.info("one contractor not shop");

                showErrorAndLogout(R.string.merchant_login_no_shop_error_tip);
                return true;
            }

            if (shopList.size() == 1) {
                logger.info("one contractor one shop");

                // The only shop is selected before its status is checked, so it stays selected
                // even when its URL is opened next.
                merchantRepo.switchShop(merchantRepo.getMerchant().getContractors().get(0), shopList.get(0));
                if (shopList.get(0).getStatus()) {
                    logger.info("shop Abnormal");
                    // Unlike the selected-shop branch above, this opens the shop URL without
                    // resetRoot.
                    Router.request()
                            .path(shopList.get(0).getUrl())
                            .open();
                    return true;
                } else {
                    // This is the only path that also queries the push topic switch before letting
                    // the home page open.
                    new PushTopicSwitch("").querySwitch();
                    return false;
                }
            }
        }

        logger.info("many contractor no curr shop");
        Router.request()
                .path("/shops")
                .putBoolean("resetRoot", true)
                .open();

        return true;
    }

    /**
     * Shows the string resource as an error toast, using the Application from ServiceLocator, then
     * logs out; every caller returns true right after.
     */
    private void showErrorAndLogout(int errorRes) {
        Application application = ServiceLocator.getService(Application.class);
        ToastUtils.showError(application, application.getString(errorRes));
        LoginManager.logout();
    }
}
