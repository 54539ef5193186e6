/*
 * Stand-in for the didichuxing foundation RPC SDK (com.didichuxing.foundation.rpc), which no
 * registry serves. Every RPC interface extends this marker; Callback receives an asynchronous
 * result.
 */
package com.didichuxing.foundation.rpc;

import java.io.IOException;

public interface RpcService {

    interface Callback<T> {
        void onSuccess(T result);

        void onFailure(IOException exception);
    }
}
