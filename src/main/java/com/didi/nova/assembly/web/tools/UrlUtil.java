package com.didi.nova.assembly.web.tools;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds the url a web page loads: the page url with the extras appended as query parameters.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** Throws IllegalArgumentException for a url without a scheme, which a web view cannot load. */
    public static String buildUrl(String url, Map<String, String> extras) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        if (extras == null || extras.isEmpty()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            builder.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        return builder.build().toString();
    }
}
