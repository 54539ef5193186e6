package com.didi.app.nova.foundation.net;

/**
 * Base of the server envelopes: a code and message (from RpcResult) around a payload of type T.
 */
public abstract class BaseResult<T> extends RpcResult<T> {
}
