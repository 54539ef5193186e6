/*
 * Stand-in for the didichuxing foundation RPC SDK: an interceptor sees each request on its way
 * out and may replace the request or the response.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcInterceptor<Req extends RpcRequest, Res extends RpcResponse> {

    RpcResponse intercept(RpcChain<Req, Res> chain) throws IOException;

    interface RpcChain<Req extends RpcRequest, Res extends RpcResponse> {
        Req getRequest();

        Res proceed(Req request) throws IOException;
    }
}
