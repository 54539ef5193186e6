/*
 * Unwraps an ApiResponse for the RPC layer. A code of 0 yields its data and syncs ServerClock; any
 * other code, or any object that is not an ApiResponse, yields null.
 */
package com.didi.soda.merchant.common.net;

import com.didi.soda.rpc.RpcResultHandler;

public final class ResultHandler implements RpcResultHandler {
    @Override
    public Object handleResult(Object o) {
        if (o instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) o;
            if (response.getCode() == 0) {
                // successful responses carry the server time
                ServerClock.syncServerTime(response.getTime());
                return response.getData();
            }
        }
        return null;
    }
}
