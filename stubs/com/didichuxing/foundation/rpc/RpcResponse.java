/*
 * Stand-in for the didichuxing foundation RPC SDK: marker of a response that an RpcClient returns.
 */
package com.didichuxing.foundation.rpc;

public interface RpcResponse {
}
