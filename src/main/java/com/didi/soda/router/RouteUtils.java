/*
 * Turns a route's query and path strings into usable values: parseQuery copies string pairs into a
 * Bundle, and trimSlashes strips one slash from each end.
 */
package com.didi.soda.router;

import android.os.Bundle;
import android.text.TextUtils;

class RouteUtils {
    static void parseQuery(String query, Bundle bundle) {
        // Values are stored as-is, with no URL decoding; "a=1&b=&c" puts only a, "k=v=w" stores v,
        // and a repeated key keeps its last value.
        String[] params = query.trim().split("&");
        for (String param : params) {
            String[] split = param.split("=");
            String key = split != null && split.length > 0 ? split[0] : null;
            String value = split != null && split.length > 1 ? split[1] : null;
            putIfNotEmpty(bundle, key, value);
        }
    }

    private static void putIfNotEmpty(Bundle bundle, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        bundle.putString(key, value);
    }

    static String trimSlashes(String path) {
        int start = 0;
        if (path.startsWith("/")) {
            start = 1;
        }
        int end = path.length();
        // The end > start check turns "/" into "" instead of an invalid substring(1, 0); "//a//"
        // loses only one slash per side, giving "/a/".
        if (path.endsWith("/") && end > start) {
            end -= 1;
        }
        return path.substring(start, end);
    }
}
