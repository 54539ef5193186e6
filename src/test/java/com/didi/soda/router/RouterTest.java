/*
 * Builds the router once per test and checks three paths. It sets a base URL and a result
 * listener, registers a handler under a scheme and host, and has two page classes register
 * themselves. A known path reaches the handler with its extras, a Deny interceptor stops or passes
 * a route, and an unknown path or a web URL with httpCompat off gives no target.
 */
package com.didi.soda.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.soda.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A path reaches the route handler with its page class and its query and put* values as extras;
 * a Route interceptor can stop it; an unknown path or a web url kept from the router reports no
 * target to the listener and the callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    /**
     * A route with no interceptor, registered as "/testDetail/"; the test shows "/testDetail?..."
     * still resolves to it.
     */
    @Route
    static class DetailPage {
        DetailPage() {
            Router.register("/testDetail/", this);
        }
    }

    @Route(interceptor = Deny.class)
    static class LockedPage {
        LockedPage() {
            Router.register("locked", this);
        }
    }

    /**
     * Returning true stops the route, so only a request whose extras hold pass=yes gets through;
     * query values are already extras when interceptors run.
     */
    public static class Deny implements Interceptor {
        @Override
        public boolean intercept(Request request, RouteResult result) {
            return !"yes".equals(request.getExtras().getString("pass"));
        }
    }

    private final List<Request> routed = new ArrayList<>();
    private final List<RouteResult> heard = new ArrayList<>();
    /**
     * The handler only collects requests; the router calls it on a later main-looper turn, not
     * inside open().
     */
    private final RouteHandler handler = (request, result) -> routed.add(request);

    /**
     * Runs before every test: init sets the base URL and the listener that hears every result, and
     * the page constructors register themselves.
     */
    @Before
    public void setUp() {
        Router.init("sodamerchant://router.example", heard::add);
        Router.register("sodamerchant://rlab.cn", handler);
        new DetailPage();
        new LockedPage();
    }

    @Test
    public void pathOpensPageWithExtras() {
        // "from=" has an empty value, used below to show that such a key becomes no extra.
        RouteResult result = Router.request().path("/testDetail?orderId=42&from=").putBoolean("resetRoot", true).open();

        assertEquals(RouteResult.CODE_OK, result.getCode());
        assertEquals(DetailPage.class, result.getTarget());
        // The reported URI is the init base joined with the relative path.
        assertEquals("sodamerchant://router.example/testDetail?orderId=42&from=", result.getUri());
        // the handler opens it on the main thread's next turn
        assertTrue(routed.isEmpty());
        ShadowLooper.idleMainLooper();
        Request request = routed.get(0);
        assertEquals(DetailPage.class, request.getPageClass());
        assertEquals("42", request.getExtras().getString("orderId"));
        assertTrue(request.getExtras().getBoolean("resetRoot"));
        assertTrue(!request.getExtras().containsKey("from"));
        assertEquals(result, heard.get(0));
    }

    @Test
    public void interceptorStopsRouteUnlessItLetsItPass() {
        assertEquals(RouteResult.CODE_INTERCEPTED, Router.request().path("/locked").open().getCode());
        assertTrue(routed.isEmpty());

        // A full URL under the handler's scheme and host, with pass=yes as a query value, passes
        // Deny.
        Router.request().path("sodamerchant://rlab.cn/locked?pass=yes").open();
        ShadowLooper.idleMainLooper();
        assertEquals(LockedPage.class, routed.get(0).getPageClass());
    }

    @Test
    public void unknownPathAndKeptWebUrlReportNoTarget() {
        List<RouteResult> answered = new ArrayList<>();
        Router.request().path("/nowhere").open(answered::add);
        // With httpCompat(false) the web URL is not taken up by the router, so the result has no
        // target.
        RouteResult web = Router.request().path("https://h5.example/shop").httpCompat(false).open();

        // The per-request callback given to open() receives the not-found result.
        assertEquals(RouteResult.CODE_NOT_FOUND, answered.get(0).getCode());
        assertEquals("/nowhere", answered.get(0).getRequestPath());
        assertNull(answered.get(0).getTarget());
        assertNull(web.getTarget());
        assertTrue(routed.isEmpty());
    }
}
