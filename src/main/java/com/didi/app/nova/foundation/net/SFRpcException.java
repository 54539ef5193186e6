/*
 * IOException for failed remote calls that keeps a numeric code and, when built from a result,
 * that result. The code stays -1 when the exception wraps another Throwable.
 */
package com.didi.app.nova.foundation.net;

import java.io.IOException;

public class SFRpcException extends IOException {
    private int mCode = -1;
    private RpcResult mResult;

    public SFRpcException(int code, String message) {
        super(message);
        this.mCode = code;
    }

    public SFRpcException(Throwable e) {
        super(e);

    }

    /**
     * Takes code and message from the result and keeps the result for getResult.
     */
    public SFRpcException(RpcResult result) {
        this(result.getCode(), result.getMessage());
        this.mResult = result;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Null unless the RpcResult constructor was used.
     */
    public RpcResult getResult() {
        return this.mResult;
    }
}
