/*
 * Tests WebPage inside a Robolectric host. setUp initialises the web module with SodaBridge as its
 * JS bridge, sets up the router and registers a handler that records requests, plus the photo
 * transfer page. open builds a WebPage with a url argument, adds it to the host and drains the
 * main looper so loading has run. The tests cover the error layout with no network and the file
 * chooser answer when no gallery app responds. They also check which URL schemes
 * CommonUrlOverrider hands off as intents, and how "Soda.getPhoto" calls from the page become
 * routed GetPhotoData with defaults filled in.
 */
package com.didi.nova.assembly.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.skeleton.TestHostActivity;
import com.didi.nova.assembly.web.bridge.GlobalJsBridge;
import com.didi.nova.assembly.web.bridge.photo.PhotoJsBridgeData.GetPhotoData;
import com.didi.nova.assembly.web.bridge.photo.PhotoTransferPage;
import com.didi.nova.assembly.web.urloverride.CommonUrlOverrider;
import com.didi.nova.assembly.web.widgets.PageWebView;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.soda.merchant.FromStart;
import com.didi.soda.router.Request;
import com.didi.soda.router.Router;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * WebPage's rules (its jobs run from the start in MerchantWebBridgesTest): the error view offline,
 * the schemes CommonUrlOverrider hands to other apps, and a page's "Soda.getPhoto" call parsed with
 * defaults for what the page left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    /**
     * Returns empty global parameters; it is public and static with a container constructor so the
     * web module can be given it by class.
     */
    public static class SodaBridge extends GlobalJsBridge {
        public SodaBridge(HybridableContainer container) {
            super(container);
        }

        @Override
        protected JSONObject buildGlobalParams() {
            return new JSONObject();
        }
    }

    /**
     * Each request the handler receives, in order.
     */
    private final List<Request> routed = new ArrayList<>();
    /** Held here: the router keeps its handler weakly. */
    private final com.didi.soda.router.RouteHandler handler = (request, result) -> routed.add(request);
    private TestHostActivity activity;

    @Before
    public void setUp() {
        // Done before each test so every page opened uses SodaBridge.
        WebModuleBuilder.create(RuntimeEnvironment.getApplication()).setJsBridge(SodaBridge.class).initialize();
        Router.init("sodamerchant://router.example", null);
        // Requests routed to this address land in routed; the getPhoto test counts them there.
        Router.register("sodamerchant://rlab.cn", handler);
        Router.register("WebPage/Transfer_Page", new PhotoTransferPage());
        activity = Robolectric.buildActivity(TestHostActivity.class).setup().get();
    }

    private WebPage open(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebPage page = new WebPage();
        page.setArgs(args);
        activity.createHost().addController(page);
        // Drains posted work so the page has finished showing before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static PageWebView webView(WebPage page) {
        return page.getView().findViewById(R.id.nova_web_view);
    }

    @Test
    public void offlinePageShowsTheConnectError() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network the page treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebPage page = open("https://shop.example/help");

        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.nova_web_error_layout).getVisibility());
        assertEquals(View.GONE, webView(page).getVisibility());
        assertEquals(activity.getString(R.string.nova_web_error_connectfail),
                ((TextView) page.getView().findViewById(R.id.nova_web_error_text)).getText().toString());
    }

    @Test
    public void fileInputIsAnsweredWhenNoGalleryAppOpens() {
        // Granted so the chooser gets as far as its gallery step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebPage page = open("https://shop.example/help");
        List<Uri[]> answers = new ArrayList<>();
        // Collects each value the page passes back to the file input's callback.
        page.onShowFileChooser(answers::add);
        shadowOf(Looper.getMainLooper()).idle();

        // no app here takes image/*, so the page's file input hears "nothing chosen" and may ask again
        FromStart.click(page.getView(), "从相册上传");
        // Exactly one answer, null, meaning nothing was chosen.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void urlOverriderTakesPhoneSmsAndPayAppSchemesOnly() {
        WebView view = new WebView(activity);
        CommonUrlOverrider overrider = new CommonUrlOverrider();
        // Each case pairs a URL with the action of the intent it should start: SENDTO for sms,
        // VIEW for the two pay app schemes.
        String[][] cases = {{"sms:10086", Intent.ACTION_SENDTO}, {"weixin://dl/business", Intent.ACTION_VIEW},
                {"alipays://platformapi/startapp", Intent.ACTION_VIEW}};
        for (String[] c : cases) {
            assertTrue(c[0], overrider.shouldOverrideUrlLoading(view, c[0]));
            // Takes the intent started by this call, so each loop step checks its own.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(c[1], intent.getAction());
            assertEquals(c[0], intent.getDataString());
        }
        // false means the overrider leaves the URL to the web view, as it does here for https and
        // mailto.
        assertFalse(overrider.shouldOverrideUrlLoading(view, "https://shop.example/help"));
        assertFalse(overrider.shouldOverrideUrlLoading(view, "mailto:a@b.c"));
    }

    @Test
    public void getPhotoFillsWhatThePageLeftOut() throws Exception {
        PageWebView web = webView(open("https://shop.example/help"));
        // Takes the JS interface registered under FusionWebView.JS_NAME so the test can call it as
        // page script would.
        FusionWebView.PageBridge bridge = (FusionWebView.PageBridge) shadowOf(web).getJavascriptInterface(FusionWebView.JS_NAME);

        // The first call gives only a type, the second only a resize and an ext, so each leaves
        // different fields to be filled.
        bridge.invoke("{\"module\":\"Soda\",\"method\":\"getPhoto\",\"args\":[{\"type\":\"camera\"}],\"id\":\"1\"}");
        bridge.invoke("{\"module\":\"Soda\",\"method\":\"getPhoto\",\"args\":[{\"resize\":{\"width\":50,\"height\":300},\"ext\":\"png\"}],\"id\":\"2\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // a call without its argument opens nothing; the page's callback hears the error
        bridge.invoke("{\"module\":\"Soda\",\"method\":\"getPhoto\",\"args\":[],\"id\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(),
                shadowOf(web).getLastEvaluatedJavascript().startsWith("javascript:Fusion.onCallback(\"3\",[{\"errno\":-1"));

        // Two requests, from the first two calls; the third, with no argument, never reached the
        // router.
        assertEquals(2, routed.size());
        GetPhotoData first = (GetPhotoData) routed.get(0).getExtras().getSerializable("transfer_page_data");
        assertEquals("camera", first.getType());
        // Besides the given type "camera", cut true, ext "jpg", quality 1 and a 200×200 resize
        // were all filled in.
        assertTrue(first.isCut());
        assertEquals("jpg", first.getExt());
        assertEquals(1f, first.getQuality(), 0f);
        assertEquals(200, first.getResize().getWidth());
        assertEquals(200, first.getResize().getHeight());
        GetPhotoData second = (GetPhotoData) routed.get(1).getExtras().getSerializable("transfer_page_data");
        // The type left out becomes an empty string and the given "png" is kept. The given width
        // 50 comes back as 200, while the height 300 is kept.
        assertEquals("", second.getType());
        assertEquals("png", second.getExt());
        assertEquals(200, second.getResize().getWidth());
        assertEquals(300, second.getResize().getHeight());
    }
}
