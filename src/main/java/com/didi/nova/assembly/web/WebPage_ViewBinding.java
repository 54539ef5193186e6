/*
 * Binds WebPage's three view fields from its inflated layout and clears them again on unbind, in
 * the style of ButterKnife.
 */
package com.didi.nova.assembly.web;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.didi.app.nova.assemblyunit.R;
import com.didi.nova.assembly.web.widgets.PageWebView;

/**
 * Copies the views of nova_web_page_hybrid into WebPage's fields; each lookup throws, naming the
 * field, when the view is missing or has another type.
 */
public class WebPage_ViewBinding implements Unbinder {

    private WebPage target;

    /**
     * The source must contain all three ids; each quoted string names the field in the exception
     * text when a view is missing.
     */
    public WebPage_ViewBinding(WebPage target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.nova_web_view, "field 'mWebView'", PageWebView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.nova_web_error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.nova_web_error_text, "field 'mErrorView'", TextView.class);
    }

    /**
     * Can only run once: a second call throws IllegalStateException because target is cleared
     * first.
     */
    @Override
    @CallSuper
    public void unbind() {
        WebPage target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulls the link to the page and the page's view fields, so neither side keeps stale views
        // after unbinding.
        this.target = null;
        target.mWebView = null;
        target.mErrorLayout = null;
        target.mErrorView = null;
    }
}
