package com.didi.soda.merchant.function.hybrid;

import static org.robolectric.Shadows.shadowOf;

import com.didi.app.nova.assemblyunit.R;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.StubServers;

import org.robolectric.shadows.ShadowLooper;

/**
 * The web tests' steps from the program's start: a shop whose drawer carries a web function, the
 * merchant signing in and tapping it, and a page's bridge call sent as the page sends it.
 */
final class WebFromStart {

    static final String FUNCTION = "活动说明";
    static final String URL = "https://h5.example/merchant/act";
    static final String PHONE = "13810000002";

    /** The merchant's shop in the stand-in; made once, as the sign-in is kept between tests. */
    static AccountRoutes.ShopRecord shop;

    private WebFromStart() {
    }

    /**
     * Gives PHONE a shop whose drawer has the web function and signs in (the app keeps the sign-in
     * between tests, so later starts go straight to the main screen); the merchant taps away the
     * no-business-hours notice and goes back from the shop-open check to the home page.
     */
    static MainActivity signIn() {
        if (shop == null) {
            shop = StubServers.api().accounts.addShop(PHONE, "面馆");
            AccountRoutes.Function web = new AccountRoutes.Function();
            web.name = FUNCTION;
            web.url = URL;
            shop.functions.add(web);
        }
        MainActivity main = FromStart.signIn(PHONE);
        FromStart.click(main.getWindow().getDecorView(), "知道了");
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the web function in the drawer. */
    static MerchantWebPage openWebFunction(MainActivity main) {
        return (MerchantWebPage) FromStart.openFunction(main, FUNCTION);
    }

    static FusionWebView webView(MerchantWebPage page) {
        return page.getView().findViewById(R.id.nova_web_view);
    }

    /** Sends the call as the page does (window.Fusion.invoke) and returns what its callback got. */
    static String call(FusionWebView web, String module, String method, String args) {
        FusionWebView.PageBridge bridge = (FusionWebView.PageBridge) shadowOf(web).getJavascriptInterface(FusionWebView.JS_NAME);
        bridge.invoke("{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"args\":" + args + ",\"id\":\"" + method + "\"}");
        ShadowLooper.idleMainLooper();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:Fusion.onCallback(\"" + method + "\",";
        return script != null && script.startsWith(prefix) ? script.substring(prefix.length(), script.length() - 1) : null;
    }
}
