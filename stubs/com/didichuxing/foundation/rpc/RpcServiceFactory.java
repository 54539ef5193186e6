/*
 * Stand-in for the didichuxing foundation RPC SDK's service factory: getRpcService("http") gives
 * the HTTP client; newRpcService builds a proxy of an annotated RpcService interface. A method
 * with a Callback parameter is sent asynchronously and returns its Rpc (or nothing); any other
 * method is sent on the calling thread and returns the deserialized result.
 */
package com.didichuxing.foundation.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.HttpRpcServiceMethod;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RpcServiceFactory {

    private static final HttpRpcClient HTTP_CLIENT = new HttpRpcClient();

    private final Context context;

    public RpcServiceFactory(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * "http" and "https" both give the shared HTTP client; other schemes have no client.
     */
    public RpcClient<? extends RpcRequest, ? extends RpcResponse> getRpcService(String scheme) {
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return HTTP_CLIENT;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T newRpcService(final Class<T> service, final String baseUrl) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return service.getName() + "@" + baseUrl;
                }
            }
            return invoke(service, method, args, baseUrl);
        });
    }

    private Object invoke(Class<?> service, Method method, Object[] args, String baseUrl) throws IOException {
        final HttpRpcServiceMethod serviceMethod = new HttpRpcServiceMethod(service, method, baseUrl);
        Rpc<HttpRpcRequest, HttpRpcResponse> rpc = HTTP_CLIENT.newRpc(serviceMethod.newRequest(args));
        final RpcService.Callback<Object> callback = serviceMethod.getCallback(args);
        if (callback == null) {
            return serviceMethod.deserialize(rpc.execute(), method.getGenericReturnType());
        }
        final java.lang.reflect.Type resultType = serviceMethod.getCallbackResultType(args);
        rpc.enqueue(new RpcService.Callback<HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                Object result;
                try {
                    result = serviceMethod.deserialize(response, resultType);
                } catch (IOException | RuntimeException e) {
                    onFailure(e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }
                serviceMethod.deliver(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(IOException exception) {
                serviceMethod.deliver(() -> callback.onFailure(exception));
            }
        });
        return method.getReturnType() == void.class ? null : rpc;
    }
}
