/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: an immutable HTTP request (URL, method,
 * headers, body) plus the per-call timeouts and retry count.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpRpcRequest implements RpcRequest {

    private final String url;
    private final String method;
    private final List<String[]> headers;
    private final HttpEntity entity;
    private final long[] timeouts;
    private final int retryCount;

    HttpRpcRequest(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.entity = builder.entity;
        this.timeouts = builder.timeouts;
        this.retryCount = builder.retryCount;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Each entry is {name, value}, in the order added.
     */
    public List<String[]> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    long[] getTimeouts() {
        return timeouts;
    }

    int getRetryCount() {
        return retryCount;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers.addAll(headers);
        builder.entity = entity;
        builder.timeouts = timeouts;
        builder.retryCount = retryCount;
        return builder;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<>();
        private HttpEntity entity;
        private long[] timeouts;
        private int retryCount;

        public Builder get(String url) {
            this.url = url;
            this.method = "GET";
            this.entity = null;
            return this;
        }

        public Builder post(String url, HttpEntity entity) {
            this.url = url;
            this.method = "POST";
            this.entity = entity;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        /**
         * Connect, read and write timeouts in milliseconds.
         */
        public Builder setTimeouts(long connect, long read, long write) {
            this.timeouts = new long[]{connect, read, write};
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public HttpRpcRequest build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new HttpRpcRequest(this);
        }
    }
}
