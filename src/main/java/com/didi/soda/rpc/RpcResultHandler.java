package com.didi.soda.rpc;

/**
 * Turns a deserialized response into the value the caller receives. Returning null marks the
 * response as failed, unless it carries no error code (see ResultHandler).
 */
public interface RpcResultHandler {
    Object handleResult(Object response);
}
