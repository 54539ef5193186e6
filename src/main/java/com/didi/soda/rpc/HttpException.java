package com.didi.soda.rpc;

import com.didi.app.nova.foundation.net.RpcResult;

import java.io.IOException;

/**
 * A response that the server sent but the result handler refused, kept so that its code and
 * message can be reported.
 */
public class HttpException extends IOException {

    private final transient Object result;

    public HttpException(Object result) {
        super(result instanceof RpcResult
                ? "code " + ((RpcResult) result).getCode() + ": " + ((RpcResult) result).getMessage()
                : "rejected result " + result);
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
