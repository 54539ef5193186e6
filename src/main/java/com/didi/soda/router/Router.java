package com.didi.soda.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.soda.router.annotation.Route;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by path. A path is matched against RouteMap (and the pages that registered
 * themselves), its query becomes extras, the page's Route interceptor may stop it, and the
 * registered RouteHandler (the main activity) opens it. Every outcome is reported to the listener
 * given at init and to the caller's callback.
 */
public final class Router {

    /** http(s) urls open this route, the web page, with the url in the request. */
    static final String WEB_ROUTE = "diRouter#webview";

    private static String baseUri;
    private static RouteListener routeListener;
    private static WeakReference<RouteHandler> handler = new WeakReference<>(null);
    private static final Map<String, Class<?>> registeredPages = new HashMap<>();
    private static Method routeMapLookup;

    private Router() {
    }

    /**
     * baseUri ("scheme://host") completes relative paths into uris; the listener hears every
     * result.
     */
    public static void init(String baseUri, RouteListener listener) {
        Router.baseUri = baseUri;
        Router.routeListener = listener;
    }

    /**
     * A RouteHandler becomes the one that opens pages (the latest wins; it is held weakly so a
     * destroyed activity is not kept). Any other object registers its own class under the route
     * key, beside the RouteMap table.
     */
    public static synchronized void register(String key, Object target) {
        if (target instanceof RouteHandler) {
            handler = new WeakReference<>((RouteHandler) target);
        } else if (target != null) {
            registeredPages.put(RouteUtils.trimSlashes(key), target.getClass());
        }
    }

    public static Request.Builder request() {
        return new Request.Builder();
    }

    static RouteResult open(Request.Builder builder, RouterCallback callback) {
        RouteResult result = new RouteResult(builder.path);
        try {
            route(builder, result);
        } finally {
            if (routeListener != null) {
                routeListener.onRoute(result);
            }
            if (callback != null) {
                callback.onResponse(result);
            }
        }
        return result;
    }

    private static void route(Request.Builder builder, RouteResult result) {
        String raw = builder.path == null ? "" : builder.path.trim();
        if (StringUtils.isEmpty(raw)) {
            result.set(RouteResult.CODE_NOT_FOUND, "empty path");
            return;
        }
        Bundle extras = new Bundle();
        String key;
        String url;
        int schemeEnd = raw.indexOf("://");
        int queryStart = raw.indexOf('?');
        String scheme = schemeEnd >= 0 && (queryStart < 0 || schemeEnd < queryStart)
                ? raw.substring(0, schemeEnd) : null;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (!builder.httpCompat) {
                result.setUri(raw, null);
                result.set(RouteResult.CODE_NOT_FOUND, "web url left to the caller: " + raw);
                return;
            }
            key = WEB_ROUTE;
            url = raw;
        } else if (scheme != null) {
            Uri uri = Uri.parse(raw);
            key = RouteUtils.trimSlashes(uri.getPath() == null ? "" : uri.getPath());
            if (uri.getEncodedQuery() != null) {
                RouteUtils.parseQuery(uri.getEncodedQuery(), extras);
            }
            url = raw;
        } else {
            int q = raw.indexOf('?');
            key = RouteUtils.trimSlashes(q < 0 ? raw : raw.substring(0, q));
            if (q >= 0) {
                RouteUtils.parseQuery(raw.substring(q + 1), extras);
            }
            url = (baseUri == null ? "" : baseUri + "/") + raw.replaceFirst("^/", "");
        }
        extras.putAll(builder.extras);
        result.setUri(url, key);

        Class<?> pageClass = findPage(key);
        if (pageClass == null) {
            result.set(RouteResult.CODE_NOT_FOUND, "no route for " + key);
            return;
        }
        result.setTarget(pageClass);
        Request request = new Request(key, url, pageClass, extras);

        Route route = pageClass.getAnnotation(Route.class);
        if (route != null && route.interceptor() != Interceptor.class) {
            Interceptor interceptor;
            try {
                interceptor = route.interceptor().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + route.interceptor().getName(), e);
            }
            if (interceptor.intercept(request, result)) {
                result.set(RouteResult.CODE_INTERCEPTED, "intercepted by " + route.interceptor().getSimpleName());
                return;
            }
        }

        RouteHandler routeHandler = handler.get();
        if (routeHandler == null) {
            result.set(RouteResult.CODE_NO_HANDLER, "no route handler registered");
            return;
        }
        result.set(RouteResult.CODE_OK, "ok");
        // A web page opens at once: the page that opened it publishes its title right after the
        // route (MerchantGlobalJsBridge.openNativeWebPage), which the new page hears from its start.
        if (WEB_ROUTE.equals(key) && Looper.myLooper() == Looper.getMainLooper()) {
            routeHandler.route(request, result);
            return;
        }
        // Others open on the main thread's next turn, once the caller's step is done
        // (a dialog's button routes and then dismisses its dialog, under which no page may open).
        new Handler(Looper.getMainLooper()).post(() -> routeHandler.route(request, result));
    }

    /**
     * RouteMap names every page class of the app, so it is reached by name: the router keeps
     * working (with the self-registered pages) while a part that RouteMap names is out of the
     * build.
     */
    static synchronized Class<?> findPage(String key) {
        if (routeMapLookup == null) {
            try {
                routeMapLookup = Class.forName(Router.class.getPackage().getName() + ".RouteMap")
                        .getDeclaredMethod("findPage", String.class);
            } catch (ReflectiveOperationException | LinkageError e) {
                routeMapLookup = null;
            }
        }
        if (routeMapLookup != null) {
            try {
                Class<?> page = (Class<?>) routeMapLookup.invoke(null, key);
                if (page != null) {
                    return page;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return registeredPages.get(key);
    }
}
