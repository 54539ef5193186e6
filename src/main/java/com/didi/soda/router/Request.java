package com.didi.soda.router;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A matched route on its way to the handler: the page class, the extras (query parameters and
 * the put* values) and the full url.
 */
public class Request {

    private final String path;
    private final String url;
    private final Class<?> pageClass;
    private final Bundle extras;

    Request(String path, String url, Class<?> pageClass, Bundle extras) {
        this.path = path;
        this.url = url;
        this.pageClass = pageClass;
        this.extras = extras;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Collects a path and extras; open() hands them to the Router.
     */
    public static class Builder {
        String path;
        boolean httpCompat = true;
        final Bundle extras = new Bundle();

        Builder() {
        }

        /**
         * A route path ("/orders", "orderDetail?orderId=1"), a router uri
         * ("sodamerchant://host/orders") or a web url (opened in the web page).
         */
        public Builder path(String path) {
            this.path = path;
            return this;
        }

        /**
         * With false, an http(s) url matches no route, so the caller may load it itself.
         */
        public Builder httpCompat(boolean httpCompat) {
            this.httpCompat = httpCompat;
            return this;
        }

        public Builder putString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder putBoolean(String key, boolean value) {
            extras.putBoolean(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            extras.putLong(key, value);
            return this;
        }

        public Builder putParcelable(String key, Parcelable value) {
            extras.putParcelable(key, value);
            return this;
        }

        public Builder putSerializable(String key, Serializable value) {
            extras.putSerializable(key, value);
            return this;
        }

        public RouteResult open() {
            return Router.open(this, null);
        }

        public RouteResult open(RouterCallback callback) {
            return Router.open(this, callback);
        }
    }
}
