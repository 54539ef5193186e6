/*
 * Stand-in for the didichuxing foundation RPC SDK's client factory: create(service, url) builds an
 * RpcService proxy against that base URL (see RpcServiceFactory).
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

public class RpcClientFactory {

    private final RpcServiceFactory serviceFactory;

    public RpcClientFactory(Context context) {
        serviceFactory = new RpcServiceFactory(context);
    }

    public <T extends RpcService> T create(Class<T> service, String baseUrl) {
        return serviceFactory.newRpcService(service, baseUrl);
    }
}
