/*
 * Adds a freshly generated request id header to each outgoing HTTP RPC request. The rebuilt
 * request is passed down the chain, and whatever response the chain produces is returned.
 */
package com.didi.soda.merchant.common.net;

import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcResponse;
import com.didichuxing.util.RequestIdUtil;

import java.io.IOException;

public class RequestIdInterceptor implements HttpRpcInterceptor {

    @Override
    public RpcResponse intercept(RpcInterceptor.RpcChain chain) throws IOException {
        return addRequestId(chain);
    }

    /**
     * intercept only delegates here, and the raw chain it receives is used as an HTTP
     * request/response chain.
     */
    public HttpRpcResponse addRequestId(RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
        return chain.proceed(chain.getRequest().newBuilder().addHeader("didi-header-rid", RequestIdUtil.newRequestId()).build());
    }
}
