/*
 * Stand-in for the didichuxing foundation HTTP RPC SDK: an interceptor of HTTP calls. The client
 * runs its interceptors in the order added, before the request goes out.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.rpc.RpcInterceptor;

public interface HttpRpcInterceptor extends RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
}
