/*
 * Abstract result of a remote call exposing its numeric code and message.
 */
package com.didi.app.nova.foundation.net;

public abstract class RpcResult<T> {
        public abstract int getCode();
        public abstract String getMessage();
}
