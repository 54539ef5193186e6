/*
 * Gives JavaScript, under the name "Router", a promise-based way to open a route path with the app
 * router. openUrl builds a request for the path and hands the router a callback. That callback
 * resolves the promise with the result's code, message and requested path, so the JavaScript side
 * waits until the router responds.
 */
package com.didi.soda.rn.foundation.modules;

import com.didi.soda.router.RouteResult;
import com.didi.soda.router.Router;
import com.didi.soda.router.RouterCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

public class NativeRouterModule extends ReactContextBaseJavaModule {
    public NativeRouterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Router";
    }

    @ReactMethod
    public void openUrl(String path, final Promise promise) {
        // promise is final so the anonymous callback can capture it; if onResponse is never
        // invoked, the promise stays pending.
        Router.request().path(path).open(new RouterCallback() {
            @Override
            public void onResponse(RouteResult result) {
                WritableNativeMap map = new WritableNativeMap();

                map.putInt("code", result.getCode());
                map.putString("message", result.getMessage());
                map.putString("requestPath", result.getRequestPath()); // request path
                // The promise is resolved whatever code the router reports, never rejected, so
                // JavaScript callers must inspect code themselves.
                promise.resolve(map);
            }
        });
    }

}
