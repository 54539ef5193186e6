/*
 * A FusionWebView that installs its own WebViewClient and WebChromeClient in the constructor and
 * routes their callbacks to listeners set from outside. A url being loaded is offered to each
 * added UrlOverrider in order, then to the state listener's onInterceptedToNative. Page start,
 * finish and error go to the state listener, and file choosing goes to the file chooser listener.
 * setWebViewSetting applies a WebConfig to the settings on demand.
 */
package com.didi.nova.assembly.web.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.nova.assembly.web.config.WebConfig;
import com.didi.nova.assembly.web.urloverride.UrlOverrider;
import com.didi.onehybrid.container.FusionWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view of WebPage: applies the page's WebConfig, lets the UrlOverriders and then the page
 * (native routes) take over urls, and reports page state and file choosing to the page.
 */
public class PageWebView extends FusionWebView {

    /**
     * onInterceptedToNative returns true to stop the web view from loading the url; the other
     * methods only report page progress.
     */
    public interface WebPageStateListener {
        boolean onInterceptedToNative(String url);

        void onWebPageStarted(WebView view, String url, Bitmap favicon);

        void onWebPageFinished(WebView view, String url);

        void onWebPageReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * openFileChooser serves the old single-Uri path and onShowFileChooser the array path; the
     * listener is expected to answer the callback it gets.
     */
    public interface FileChooserListener {
        void openFileChooser(ValueCallback<Uri> uploadFile);

        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * Asked in the order they were added; the first one that returns true ends the loop.
     */
    private final List<UrlOverrider> urlOverriders = new ArrayList<>();
    private WebPageStateListener stateListener;
    private FileChooserListener fileChooserListener;

    public PageWebView(Context context) {
        this(context, null);
    }

    public PageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor; a caller's later setWebViewClient or setWebChromeClient replaces
        // these, and the overriders and listeners then stop being called.
        setWebViewClient(new PageClient());
        setWebChromeClient(new PageChromeClient());
    }

    public void setWebViewSetting(WebConfig config) {
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are on whatever the config says.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // allowZoom controls pinch zoom; the on-screen zoom buttons always stay hidden.
        settings.setSupportZoom(config.allowZoom);
        settings.setBuiltInZoomControls(config.allowZoom);
        settings.setDisplayZoomControls(false);
        if (!TextUtils.isEmpty(config.userAgent)) {
            // Appends the config's agent to the current one with a space between; calling this
            // again appends it again.
            settings.setUserAgentString(settings.getUserAgentString() + " " + config.userAgent);
        }
        if (config.clearCache) {
            // clearCache(true) also removes the cached files on disk.
            clearCache(true);
        }
    }

    public void addUrlOverrider(UrlOverrider overrider) {
        // There is no duplicate check, so an overrider added twice is asked twice.
        urlOverriders.add(overrider);
    }

    public void setWebPageStateListener(WebPageStateListener listener) {
        stateListener = listener;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        fileChooserListener = listener;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean tryGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            for (UrlOverrider overrider : urlOverriders) {
                if (overrider.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            // With no listener, a url no overrider takes loads in the web view.
            return stateListener != null && stateListener.onInterceptedToNative(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (stateListener != null) {
                stateListener.onWebPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (stateListener != null) {
                stateListener.onWebPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (stateListener != null) {
                stateListener.onWebPageReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class PageChromeClient extends WebChromeClient {
        // Before Android 5 the web view calls this hidden method to choose a file.
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            // Without a listener the callback gets null at once, so the web view is not left
            // waiting for a file.
            if (fileChooserListener != null) {
                fileChooserListener.openFileChooser(uploadFile);
            } else {
                uploadFile.onReceiveValue(null);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning false leaves the request to the web view's default handling; returning
            // true means the listener must answer filePathCallback.
            if (fileChooserListener == null) {
                return false;
            }
            fileChooserListener.onShowFileChooser(filePathCallback);
            return true;
        }
    }
}
