/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: one HTTP call sent through OkHttp. A
 * connection failure is retried as often as the request's retry count allows; HTTP error
 * statuses are returned as responses, not thrown.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class HttpRpc implements Rpc<HttpRpcRequest, HttpRpcResponse> {

    private final HttpRpcClient client;
    private final HttpRpcRequest request;
    private volatile boolean canceled;
    private volatile Call call;

    HttpRpc(HttpRpcClient client, HttpRpcRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public HttpRpcRequest getRequest() {
        return request;
    }

    @Override
    public HttpRpcResponse execute() throws IOException {
        OkHttpClient okHttpClient = client.okHttpClient;
        long[] timeouts = request.getTimeouts();
        if (timeouts != null) {
            okHttpClient = okHttpClient.clone();
            okHttpClient.setConnectTimeout(timeouts[0], TimeUnit.MILLISECONDS);
            okHttpClient.setReadTimeout(timeouts[1], TimeUnit.MILLISECONDS);
            okHttpClient.setWriteTimeout(timeouts[2], TimeUnit.MILLISECONDS);
        }
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (String[] header : request.getHeaders()) {
            builder.addHeader(header[0], header[1]);
        }
        HttpEntity entity = request.getEntity();
        RequestBody body = entity == null ? null
                : RequestBody.create(MediaType.parse(entity.getContentType()), entity.getBytes());
        builder.method(request.getMethod(), body);
        Request okRequest = builder.build();

        IOException failure = null;
        for (int attempt = 0; attempt <= request.getRetryCount(); attempt++) {
            if (canceled) {
                throw new IOException("Canceled");
            }
            call = okHttpClient.newCall(okRequest);
            try {
                Response response = call.execute();
                return toResponse(response);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private HttpRpcResponse toResponse(Response response) throws IOException {
        List<String[]> headers = new ArrayList<>();
        Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new String[]{okHeaders.name(i), okHeaders.value(i)});
        }
        ResponseBody body = response.body();
        MediaType contentType = body.contentType();
        HttpEntity entity = new HttpEntity(contentType == null ? null : contentType.toString(), body.bytes());
        return new HttpRpcResponse(request, response.code(), response.message(), headers, entity);
    }

    @Override
    public void enqueue(final RpcService.Callback<HttpRpcResponse> callback) {
        client.executor.execute(() -> {
            HttpRpcResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(response);
        });
    }

    @Override
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
