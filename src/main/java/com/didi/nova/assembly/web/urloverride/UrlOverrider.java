package com.didi.nova.assembly.web.urloverride;

import android.webkit.WebView;

/**
 * Takes over a url that a page navigates to (registered through META-INF/services and read by
 * WebPage); returns true when it handled the url, so the web view does not load it.
 */
public interface UrlOverrider {

    boolean shouldOverrideUrlLoading(WebView v, String url);
}
