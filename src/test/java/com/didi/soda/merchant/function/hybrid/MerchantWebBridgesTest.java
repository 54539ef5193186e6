package com.didi.soda.merchant.function.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.nova.assembly.web.WebModuleBuilder;
import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.widget.MerchantTitleBar;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.stub.StubServers;
import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A page in MerchantWebPage calls the app's bridges ("Soda" and "Merchant", registered as the
 * merchant lifecycle registers them) the way a page does, through window.Fusion: each call reaches
 * the app and its answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantWebBridgesTest {

    private final List<RouteResult> routed = new ArrayList<>();
    private TestHostActivity activity;
    private ViewGroup titleBar;
    private FusionWebView web;

    @BeforeClass
    public static void startServers() {
        StubServers.startAll();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        WebModuleBuilder.create(app)
                .setJsBridge(MerchantGlobalJsBridge.class)
                .registerModule("Merchant", MerchantLocalJsBridge.class)
                .initialize();
        // the router as the merchant lifecycle sets it up; every route reaches its listener
        Router.init("sodamerchant://router.example", routed::add);
        // set up as LoginManager.init does at start; then signed in: the merchant and the shop
        // chosen, as sign-in leaves them
        LoginFacade.init(app);
        LoginFacade.setLoginParams(13, 0);
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        Merchant merchant = new Merchant();
        merchant.setPhone("13800000001");
        merchant.setName("Lin");
        repo.setData(merchant);
        Gson gson = new Gson();
        repo.switchShop(gson.fromJson("{\"contractorId\":\"c9\",\"contractorName\":\"Lin Foods\",\"isAdmin\":true}", Contractor.class),
                gson.fromJson("{\"shopId\":\"s42\",\"shopName\":\"Noodle Bar\",\"role\":1,\"cityId\":55}", Shop.class));

        // hosted as WrapperActivity hosts a page: a page host with the merchant title bar
        activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
        titleBar = (ViewGroup) LayoutInflater.from(activity).inflate(com.didi.soda.merchant.R.layout.merchant_activity_wrapper, null);
        Bundle args = new Bundle();
        args.putString("url", "https://shop.example/act");
        MerchantWebPage page = new MerchantWebPage();
        page.setArgs(args);
        activity.createHost().setTitleBar(new MerchantTitleBar((ViewGroup) titleBar.findViewById(com.didi.soda.merchant.R.id.merchant_titleBar)));
        activity.createHost().addController(page);
        idle();
        web = page.getView().findViewById(R.id.nova_web_view);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the call as the page does and returns what the page's callback got. */
    private String call(String module, String method, String args) {
        FusionWebView.PageBridge bridge = (FusionWebView.PageBridge) shadowOf(web).getJavascriptInterface(FusionWebView.JS_NAME);
        bridge.invoke("{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"args\":" + args + ",\"id\":\"" + method + "\"}");
        idle();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:Fusion.onCallback(\"" + method + "\",";
        return script != null && script.startsWith(prefix) ? script.substring(prefix.length(), script.length() - 1) : null;
    }

    private String titleText(int containerId) {
        ViewGroup layout = titleBar.findViewById(containerId);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < layout.getChildCount(); i++) {
            collect(layout.getChildAt(i), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void webRouteLeadsToTheWebPageWhichLoadsItsUrl() {
        RouteResult result = Router.request().path("https://shop.example/other").open();

        assertEquals(MerchantWebPage.class, result.getTarget());
        assertEquals("https://shop.example/other", result.getUri());
        assertEquals("https://shop.example/act", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void merchantInfoComesBackToThePage() {
        assertEquals("[{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"userId\":\"13800000001\",\"phone\":\"Lin\"}}]",
                call("Merchant", "getUserInfo", "[]"));
        String shop = call("Merchant", "getShopInfo", "[]");
        assertTrue(shop, shop.contains("\"shopId\":\"s42\"") && shop.contains("\"shopName\":\"Noodle Bar\"") && shop.contains("\"cityId\":55"));
        String contractor = call("Merchant", "getContractorInfo", "[]");
        assertTrue(contractor, contractor.contains("\"contractorName\":\"Lin Foods\"") && contractor.contains("\"isAdmin\":true"));
        String global = call("Soda", "getGlobalParams", "[]");
        assertTrue(global, global.startsWith("[{\"errno\":0"));
    }

    @Test
    public void pageSetsTitleAndRightButtonWhoseClickReachesThePage() {
        call("Soda", "setWebPageTitle", "[{\"text\":\"Shop help\"}]");
        assertEquals("Shop help", titleText(com.didi.soda.merchant.R.id.merchant_ll_title_center_layout));
        // a title call without its text leaves the title as it is
        call("Soda", "setWebPageTitle", "[{}]");
        assertEquals("Shop help", titleText(com.didi.soda.merchant.R.id.merchant_ll_title_center_layout));

        call("Soda", "showNavigationBarRightItem", "[{\"text\":\"Rules\"}]");
        ViewGroup right = titleBar.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout);
        assertEquals("Rules", titleText(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout));
        right.getChildAt(0).performClick();
        idle();
        assertEquals("javascript:Fusion.onCallback(\"showNavigationBarRightItem\",[null])", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageOpensNativePagesAndGoesBackHome() {
        call("Soda", "openNativeWebPage", "[{\"url\":\"orderHistory\",\"text\":\"History\"}]");
        call("Merchant", "backToHomePage", "[]");

        assertEquals("orderHistory", routed.get(0).getRequestPath());
        assertEquals("/orders", routed.get(1).getRequestPath());
    }

    @Test
    public void shareSaysWeChatIsMissing() throws Exception {
        call("Soda", "shareWeixinAppmsg", "[{\"url\":\"https://shop.example/act\",\"title\":\"Act\",\"content\":\"Come\"}]");
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }
}
