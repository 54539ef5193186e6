/*
 * Each test signs in from the app's start through WebFromStart, opens the drawer's web function,
 * and drives the resulting FusionWebView. WebFromStart.call invokes a bridge method with a JSON
 * argument array and returns the answer that reached the page's callback. FromStart finds views by
 * text, taps them, waits for conditions and reports the top page. The servers start once for the
 * class and the program is closed after every test, so each test starts its own program.
 */
package com.didi.soda.merchant.function.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebViewClient;

import com.didi.nova.assembly.web.bridge.photo.PhotoTransferPage;
import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.merchant.business.home.main.HomePage;
import com.didi.soda.merchant.business.order.history.OrderHistoryPage;
import com.didi.soda.merchant.common.activity.main.MainActivity;
import com.didi.soda.merchant.stub.AccountRoutes;
import com.didi.soda.merchant.stub.LocalServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * From the program's start: the merchant signs in, taps a web function in the drawer, and the page
 * in MerchantWebPage calls the app's bridges ("Soda" and "Merchant", registered by the merchant
 * lifecycle) as a page does; each answer comes back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantWebBridgesTest {

    /**
     * Runs once before any test, and the servers then serve every sign-in in the class.
     */
    @BeforeClass
    public static void startServers() {
        LocalServers.start();
    }

    /**
     * Closes the program after each test so the next one starts from a fresh launch.
     */
    @After
    public void closeProgram() {
        FromStart.close();
    }

    /**
     * An answer is a JSON array whose first element is the envelope. A nonzero errno fails the
     * test with the whole answer as the message; otherwise only data is returned.
     */
    private static JSONObject data(String answer) throws Exception {
        JSONObject result = new JSONArray(answer).getJSONObject(0);
        assertEquals(answer, 0, result.getInt("errno"));
        return result.getJSONObject("data");
    }

    @Test
    public void drawerWebFunctionOpensThePageWithItsUrl() {
        MainActivity main = WebFromStart.signIn();
        MerchantWebPage page = WebFromStart.openWebFunction(main);

        assertEquals(page, FromStart.top(main));
        // The web view's last loaded URL is the one the drawer function carries.
        assertEquals(WebFromStart.URL, shadowOf(WebFromStart.webView(page)).getLastLoadedUrl());
    }

    @Test
    public void pageGetsTheSignedInMerchantShopAndGlobalParams() throws Exception {
        MainActivity main = WebFromStart.signIn();
        FusionWebView web = WebFromStart.webView(WebFromStart.openWebFunction(main));
        AccountRoutes.ShopRecord shop = WebFromStart.shop;

        // Each Merchant bridge method is called with an empty argument array, and its data holds
        // the signed-in merchant's fields.
        JSONObject user = data(WebFromStart.call(web, "Merchant", "getUserInfo", "[]"));
        assertEquals(LoginFacade.getUserId(), user.getString("userId"));
        assertEquals(WebFromStart.PHONE, user.getString("phone"));
        JSONObject shopInfo = data(WebFromStart.call(web, "Merchant", "getShopInfo", "[]"));
        assertEquals(shop.shopId, shopInfo.getString("shopId"));
        assertEquals("面馆", shopInfo.getString("shopName"));
        assertEquals(AccountRoutes.ROLE_OWNER, shopInfo.getInt("role"));
        JSONObject contractor = data(WebFromStart.call(web, "Merchant", "getContractorInfo", "[]"));
        assertEquals(shop.contractorId, contractor.getString("contractorId"));
        assertTrue(contractor.getBoolean("isAdmin"));
        // The Soda bridge's global params repeat the shop and the phone, and add bizId as a
        // string.
        JSONObject params = data(WebFromStart.call(web, "Soda", "getGlobalParams", "[]"));
        assertEquals(shop.shopId, params.getString("shopId"));
        assertEquals(WebFromStart.PHONE, params.getString("phone"));
        assertEquals("380", params.getString("bizId"));
    }

    @Test
    public void pageSetsTheTitleAndARightButtonWhoseTapReachesThePage() {
        MainActivity main = WebFromStart.signIn();
        FusionWebView web = WebFromStart.webView(WebFromStart.openWebFunction(main));
        View screen = main.getWindow().getDecorView();

        // The title text is searched for anywhere in the window's decor view.
        WebFromStart.call(web, "Soda", "setWebPageTitle", "[{\"text\":\"活动规则\"}]");
        assertNotNull(FromStart.find(screen, "活动规则"));
        // a call without its argument reaches no title: the page's callback hears the error
        String error = WebFromStart.call(web, "Soda", "setWebPageTitle", "[]");
        // The answer starts with errno -1, and the earlier title is still shown.
        assertTrue(error, error.startsWith("[{\"errno\":-1"));
        assertNotNull(FromStart.find(screen, "活动规则"));

        WebFromStart.call(web, "Soda", "showNavigationBarRightItem", "[{\"text\":\"报名\"}]");
        // Tapping the button evaluates the page's callback for showNavigationBarRightItem with a
        // single null argument.
        FromStart.click(screen, "报名");
        assertEquals("javascript:Fusion.onCallback(\"showNavigationBarRightItem\",[null])", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void pageOpensANativePageAndGoesBackHome() {
        MainActivity main = WebFromStart.signIn();
        MerchantWebPage page = WebFromStart.openWebFunction(main);
        FusionWebView web = WebFromStart.webView(page);

        // A plain route name in url opens the native order history page on top of the web page.
        WebFromStart.call(web, "Soda", "openNativeWebPage", "[{\"url\":\"orderHistory\",\"text\":\"历史订单\"}]");
        assertTrue(FromStart.top(main) instanceof OrderHistoryPage);
        main.onBackPressed();
        // Back pops the native page, and the test waits until the web page is on top again.
        FromStart.waitUntil(() -> FromStart.top(main) == page);

        // backToHomePage leaves the web page and shows HomePage.
        WebFromStart.call(web, "Merchant", "backToHomePage", "[]");
        FromStart.waitUntil(() -> FromStart.top(main) instanceof HomePage);
    }

    @Test
    public void pageOpensAWebPageUnderTheGivenTitleAndBackShowsItsOwn() {
        MainActivity main = WebFromStart.signIn();
        MerchantWebPage page = WebFromStart.openWebFunction(main);
        FusionWebView web = WebFromStart.webView(page);
        // The title's center and right areas are looked up once, and the searches below are
        // limited to them so text elsewhere in the window does not count.
        View bar = main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_center_layout);
        View right = main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout);
        WebFromStart.call(web, "Soda", "setWebPageTitle", "[{\"text\":\"新店活动\"}]");

        // the page opens another web page under the title it names, which sets its own right
        // button; back, the page shows its own title again and no button of the other's
        openRulesPage(main, page, web);
        assertNotNull(FromStart.find(bar, "新店活动"));
        // The rules page's button is gone after back.
        assertNull(FromStart.find(right, "分享规则"));

        // a page with its own right button shows it again after back, and its tap reaches the page
        WebFromStart.call(web, "Soda", "showNavigationBarRightItem", "[{\"text\":\"报名\"}]");
        // With this page's own button set, the round trip has to bring that button back instead.
        openRulesPage(main, page, web);
        assertNull(FromStart.find(right, "分享规则"));
        FromStart.click(right, "报名");
        // A tap on the button that came back still reaches this page's web view.
        assertEquals("javascript:Fusion.onCallback(\"showNavigationBarRightItem\",[null])", shadowOf(web).getLastEvaluatedJavascript());

        // the page's load fails while another page is on top: back, its bar says so
        WebFromStart.call(web, "Soda", "openNativeWebPage", "[{\"url\":\"https://h5.example/merchant/rules\",\"text\":\"活动规则\"}]");
        FromStart.waitUntil(() -> FromStart.top(main) != page);
        // The load error is delivered straight to this page's WebViewClient while the other page
        // covers it.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "", WebFromStart.URL);
        main.onBackPressed();
        FromStart.waitUntil(() -> FromStart.top(main) == page);
        // After back, the bar shows the failure text instead of the page's title.
        assertNotNull(FromStart.find(bar, "加载失败"));
    }

    /** The page opens the rules page, which sets its right button 分享规则; then back to the page. */
    private static void openRulesPage(MainActivity main, MerchantWebPage page, FusionWebView web) {
        View bar = main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_center_layout);
        WebFromStart.call(web, "Soda", "openNativeWebPage", "[{\"url\":\"https://h5.example/merchant/rules\",\"text\":\"活动规则\"}]");
        // The top changes once the new page is pushed, and the wait covers that push.
        FromStart.waitUntil(() -> FromStart.top(main) != page);
        assertTrue(FromStart.top(main) instanceof MerchantWebPage);
        // The new page's title comes from the text argument, and the wait ends when the bar shows
        // it.
        FromStart.waitUntil(() -> FromStart.find(bar, "活动规则") != null);
        MerchantWebPage rules = (MerchantWebPage) FromStart.top(main);
        // The call goes to the rules page's own web view, not to the one passed in.
        WebFromStart.call(WebFromStart.webView(rules), "Soda", "showNavigationBarRightItem", "[{\"text\":\"分享规则\"}]");
        assertNotNull(FromStart.find(main.findViewById(com.didi.soda.merchant.R.id.merchant_ll_title_right_layout), "分享规则"));
        main.onBackPressed();
        // Returns only once the calling page is on top again, so callers can check its bar
        // straight away.
        FromStart.waitUntil(() -> FromStart.top(main) == page);
    }

    @Test
    public void pageGetsACameraPhotoCutToTheAskedSize() throws Exception {
        MainActivity main = WebFromStart.signIn();
        MerchantWebPage page = WebFromStart.openWebFunction(main);
        FusionWebView web = WebFromStart.webView(page);
        // the device's camera app
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(capture, camera);

        // Asks for a camera photo, cut and resized to 300 by 200.
        WebFromStart.call(web, "Soda", "getPhoto", "[{\"type\":\"camera\",\"cut\":true,\"resize\":{\"width\":300,\"height\":200}}]");
        // A PhotoTransferPage is pushed to carry the request while the camera runs.
        assertTrue(FromStart.top(main) instanceof PhotoTransferPage);
        // The activity started for a result is the capture request.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // The camera's reply carries an 800 by 400 bitmap under data.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, photo);
        // Lets the result travel back to the bridge and its callback run.
        ShadowLooper.idleMainLooper();

        String script = shadowOf(web).getLastEvaluatedJavascript();
        String prefix = "javascript:Fusion.onCallback(\"getPhoto\",";
        assertTrue(script, script.startsWith(prefix));
        // Drops the prefix and the closing parenthesis, leaving the answer array for data.
        JSONObject image = data(script.substring(prefix.length(), script.length() - 1));
        // The returned size is the requested 300 by 200, not the camera's 800 by 400.
        assertEquals(300, image.getInt("width"));
        assertEquals(200, image.getInt("height"));
        // The transfer page is gone and the web page is on top again.
        assertEquals(page, FromStart.top(main));
    }

    @Test
    public void telLinkGoesToTheDialer() {
        MainActivity main = WebFromStart.signIn();
        FusionWebView web = WebFromStart.webView(WebFromStart.openWebFunction(main));

        // A tel link is taken over (true) rather than loaded.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4001234567"));
        // The dial intent is read from the activities started on the application.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the tel URI unchanged.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void appLinkOpensTheNativePageInPlaceOfTheWebPage() {
        MainActivity main = WebFromStart.signIn();
        MerchantWebPage page = WebFromStart.openWebFunction(main);
        FusionWebView web = WebFromStart.webView(page);

        // a web link stays in the page; a link to one of the app's routes opens that page
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.example/merchant/rules"));
        assertEquals(page, FromStart.top(main));
        // A link in the app's own scheme is taken over and routed to the order history page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sodamerchant://router.example/orderHistory"));
        // Idling lets the posted navigation run.
        ShadowLooper.idleMainLooper();
        assertTrue(FromStart.top(main) instanceof OrderHistoryPage);
        main.onBackPressed();
        // Back from the routed page lands on HomePage, so the web page was replaced rather than
        // covered.
        FromStart.waitUntil(() -> FromStart.top(main) instanceof HomePage);
    }

    @Test
    public void shareSaysWeChatIsMissing() {
        MainActivity main = WebFromStart.signIn();
        FusionWebView web = WebFromStart.webView(WebFromStart.openWebFunction(main));

        // The share call brings no callback answer (null); the test instead waits for the toast
        // that names the missing app.
        assertNull(WebFromStart.call(web, "Soda", "shareWeixinAppmsg",
                "[{\"url\":\"" + WebFromStart.URL + "\",\"title\":\"新店活动\",\"content\":\"满30减5\"}]"));
        FromStart.waitUntil(() -> "未安装微信，无法分享".equals(ShadowToast.getTextOfLatestToast()));
    }
}
