/*
 * Stand-in for the didichuxing foundation RPC SDK: marker of a request that an RpcClient sends.
 */
package com.didichuxing.foundation.rpc;

public interface RpcRequest {
}
