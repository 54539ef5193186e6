package com.didi.app.nova.foundation.net;

/**
 * The base of a server answer envelope: its code and message (see RpcResult).
 */
public abstract class BaseResult<T> extends RpcResult<T> {
}
