/*
 * Typed RPC callback; deliverSuccess and deliverError drop the cancel tag and forward to onSuccess
 * and onError, which do nothing unless overridden.
 */
package com.didi.sdk.net.rpc;

import com.didi.sdk.typetoken.BaseTypeToken;

public abstract class RpcCallback<T> extends BaseTypeToken<T> {

    @Deprecated
    public void onSuccess(T result) {

    }

    public void deliverSuccess(Object cancelTag, T response) {
        onSuccess(response);
    }

    @Deprecated
    public void onError(Throwable t) {

    }

    public void deliverError(Object cancelTag, Throwable t) {
        onError(t);
    }
}
