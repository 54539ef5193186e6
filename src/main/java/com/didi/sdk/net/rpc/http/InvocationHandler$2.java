package com.didi.sdk.net.rpc.http;

import com.didi.hotpatch.Hack;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcException;
import com.didi.sdk.net.rpc.RpcInvocation;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * OkHttp callback that parses the response and routes the outcome to the RpcCallback through the
 * owning InvocationHandler.
 */
class InvocationHandler$2 implements Callback {

    final /* synthetic */ RpcCallback val$callback;
    final /* synthetic */ Request val$request;
    final /* synthetic */ ThreadType val$threadType;
    final /* synthetic */ RpcInvocation val$target;
    final /* synthetic */ InvocationHandler this$0;

    InvocationHandler$2(InvocationHandler this$0, RpcCallback val$callback, ThreadType val$threadType, RpcInvocation val$target, Request val$request) {
        this.this$0 = this$0;
        this.val$callback = val$callback;
        this.val$threadType = val$threadType;
        this.val$target = val$target;
        this.val$request = val$request;
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onFailure(Request request, IOException e) {
        // Uses the request OkHttp passes in, not the captured one.
        this.this$0.dispatchError(this.val$callback, request, this.val$threadType, e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        // The target type comes from the callback's type token.
        Type responseType = this.val$callback.getType();

        try {
            Object result = this.this$0.parseResponse(this.val$target, response, responseType);

            // A null parse result is reported as RpcException with code -1, not delivered as
            // success.
            if (result == null) {
                this.this$0.dispatchError(this.val$callback, this.val$request, this.val$threadType, new RpcException(-1,
                        "Initialize " + responseType.getClass().getName() + " failed"));
            } else {
                this.this$0.dispatchResult(this.val$callback, this.val$request, this.val$threadType, result);
            }
        } catch (Exception e) {
            // Parser and reflection failures go to the callback instead of propagating to OkHttp.
            this.this$0.dispatchError(this.val$callback, this.val$request, this.val$threadType, e);
        } finally {
            // The body is closed on every path, after parseResponse has closed its stream.
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    body.close();
                } catch (IOException ignored) {
                }
            }

        }

    }
}
