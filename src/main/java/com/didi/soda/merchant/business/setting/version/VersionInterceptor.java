/*
 * Routes the "about" entry to a dynamic page instead of the native one: when the app needs no
 * upgrade and the "B_Android_Dynamic_About" toggle is on, it opens "/dynamic" with the
 * "BusinessAbout" module and claims the request.
 */
package com.didi.soda.merchant.business.setting.version;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.function.upgrade.MerchantUpgradeManager;
import com.didi.soda.router.Interceptor;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;
import com.didi.soda.router.RouteResult;
import com.didichuxing.apollo.sdk.Apollo;

@Deprecated
public class VersionInterceptor implements Interceptor {

    @Override
    public boolean intercept(Request request, RouteResult result) {
        boolean needUpgrade = MerchantUpgradeManager.getInstance().needsUpgrade();
        LoggerProvider.getLogger("VersionInterceptor").log("needGrade:" + needUpgrade);
        // The toggle defaults to off when unknown, so the dynamic page is used only when an
        // upgrade is not pending and the toggle is on.
        if (!needUpgrade && Apollo.getToggle("B_Android_Dynamic_About", false).isOn()) {
            Router.request().path("/dynamic")
                    .putString("Key.Dynamic.ModuleName", "BusinessAbout")
                    .putString("Key.Dynamic.AssetBundle", "about/about-release.bundle")
                    .open();
            // True tells the router the request was handled here.
            return true;
        }

        return false;
    }
}
