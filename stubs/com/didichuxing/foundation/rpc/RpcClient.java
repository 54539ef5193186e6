/*
 * Stand-in for the didichuxing foundation RPC SDK: a transport that turns requests into calls.
 */
package com.didichuxing.foundation.rpc;

public interface RpcClient<Req extends RpcRequest, Res extends RpcResponse> {

    Rpc<Req, Res> newRpc(Req request);
}
