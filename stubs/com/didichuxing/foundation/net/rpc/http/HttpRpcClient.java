/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: the HTTP transport, here over the served
 * OkHttp 2.7.5 client. Asynchronous calls run on a shared worker pool.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HttpRpcClient implements RpcClient<HttpRpcRequest, HttpRpcResponse> {

    static final long DEFAULT_TIMEOUT_MILLIS = 15000L;

    final OkHttpClient okHttpClient = new OkHttpClient();
    final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "rpc-worker");
        thread.setDaemon(true);
        return thread;
    });

    public HttpRpcClient() {
        okHttpClient.setConnectTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
        okHttpClient.setWriteTimeout(DEFAULT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public Rpc<HttpRpcRequest, HttpRpcResponse> newRpc(HttpRpcRequest request) {
        return new HttpRpc(this, request);
    }

    public HttpRpcRequest.Builder newRequestBuilder() {
        return new HttpRpcRequest.Builder();
    }
}
