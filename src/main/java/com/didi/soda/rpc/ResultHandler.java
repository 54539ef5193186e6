package com.didi.soda.rpc;

import com.didi.app.nova.foundation.net.RpcResult;

/**
 * Applies the app's RpcResultHandler to each response. A null from it is a failure when the
 * response carries a non-zero code (or is no RpcResult at all), and then becomes an HttpException
 * holding the response. A response with code 0 and no payload is a success without a value.
 */
public final class ResultHandler {

    private final RpcResultHandler handler;

    ResultHandler(RpcResultHandler handler) {
        this.handler = handler;
    }

    public Object handle(Object response) throws HttpException {
        if (handler == null) {
            return response;
        }
        Object result = handler.handleResult(response);
        if (result == null && (!(response instanceof RpcResult) || ((RpcResult) response).getCode() != 0)) {
            throw new HttpException(response);
        }
        return result;
    }
}
