/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: a received HTTP response with its body
 * read into memory.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcResponse;

import java.util.List;

public final class HttpRpcResponse implements RpcResponse {

    private final HttpRpcRequest request;
    private final int status;
    private final String reason;
    private final List<String[]> headers;
    private final HttpEntity entity;

    public HttpRpcResponse(HttpRpcRequest request, int status, String reason, List<String[]> headers, HttpEntity entity) {
        this.request = request;
        this.status = status;
        this.reason = reason;
        this.headers = headers;
        this.entity = entity;
    }

    public HttpRpcRequest getRequest() {
        return request;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public boolean isSuccessful() {
        return status >= 200 && status < 300;
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
