/*
 * Stand-in for the didichuxing foundation RPC SDK: one prepared remote call. execute() runs it on
 * the calling thread, enqueue() on a worker thread; cancel() aborts it.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface Rpc<Req extends RpcRequest, Res extends RpcResponse> {

    Req getRequest();

    Res execute() throws IOException;

    void enqueue(RpcService.Callback<Res> callback);

    void cancel();

    boolean isCanceled();
}
