/*
 * Builder gathers the call factories and an RpcResultHandler, and build() fetches the HTTP client
 * from the "http" RpcService. Each proxy call goes through invoke(), which makes a fresh Rpc from
 * the arguments and then tries the factories, the callback path and the blocking path in that
 * order.
 */
package com.didi.soda.rpc;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.HttpRpcServiceMethod;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds RPC service proxies whose every result passes the ResultHandler. A method's return type
 * picks how it is called: a type that one of the call factories supports (Observable ...) is made
 * by that factory; a method with a Callback parameter is sent asynchronously and its callback
 * hears the handled result on its thread; any other method is sent on the calling thread and
 * returns the handled result (a refused one throws its HttpException).
 */
public class SodaRpcServiceFactory {

    private final List<Call.Factory> factories;
    private final ResultHandler resultHandler;
    private final HttpRpcClient client;

    SodaRpcServiceFactory(Builder builder, Context context) {
        // Copied, so addFactory calls made on the Builder after build() do not reach this factory.
        this.factories = Collections.unmodifiableList(new ArrayList<>(builder.factories));
        // Wrapped even when no handler was set; ResultHandler then returns each response
        // unchanged.
        this.resultHandler = new ResultHandler(builder.resultHandler);
        this.client = (HttpRpcClient) new RpcServiceFactory(context).getRpcService("http");
    }

    @SuppressWarnings("unchecked")
    public <T extends RpcService> T createService(final Class<T> clazz, final String baseUrl) {
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, (proxy, method, args) -> {
            // Object methods are answered locally and send no request; equals is identity, so two
            // proxies for the same interface and url are not equal.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return clazz.getName() + "@" + baseUrl;
                }
            }
            return invoke(clazz, method, args, baseUrl);
        });
    }

    private Object invoke(Class<?> clazz, Method method, Object[] args, String baseUrl) throws IOException {
        final HttpRpcServiceMethod serviceMethod = new HttpRpcServiceMethod(clazz, method, baseUrl);
        // The Rpc is created before any path is chosen, so every path sends this same request.
        final Rpc<HttpRpcRequest, HttpRpcResponse> rpc = client.newRpc(serviceMethod.newRequest(args));
        Type returnType = method.getGenericReturnType();
        // The first factory that returns a call wins, so the order of addFactory decides which
        // factory serves a return type that more than one supports.
        for (Call.Factory factory : factories) {
            Call<?> call = factory.get(returnType, rpc, method, args, resultHandler);
            if (call != null) {
                // A factory must return an AbstractRpcCall subclass; any other Call fails this
                // cast with a ClassCastException.
                return ((AbstractRpcCall<?>) call).adapt();
            }
        }

        final RpcService.Callback<Object> callback = serviceMethod.getCallback(args);
        if (callback == null) {
            // Blocking path: the body is read as the method's generic return type, and an
            // HttpException from the handler reaches the caller.
            return resultHandler.handle(serviceMethod.deserialize(rpc.execute(), returnType));
        }
        // On the callback path the type to read comes from the callback parameter, not from the
        // method's return type.
        final Type resultType = serviceMethod.getCallbackResultType(args);
        rpc.enqueue(new RpcService.Callback<HttpRpcResponse>() {
            @Override
            public void onSuccess(HttpRpcResponse response) {
                final Object result;
                // A handler refusal or a runtime error while deserializing is turned into
                // onFailure, so the callback hears an error rather than nothing.
                try {
                    result = resultHandler.handle(serviceMethod.deserialize(response, resultType));
                } catch (IOException e) {
                    onFailure(e);
                    return;
                } catch (RuntimeException e) {
                    onFailure(new IOException(e));
                    return;
                }
                serviceMethod.deliver(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(final IOException exception) {
                serviceMethod.deliver(() -> callback.onFailure(exception));
            }
        });
        // A void method returns nothing; any other return type receives the enqueued Rpc itself,
        // on which cancel() can be called.
        return method.getReturnType() == void.class ? null : rpc;
    }

    public static class Builder {
        private final List<Call.Factory> factories = new ArrayList<>();
        private RpcResultHandler resultHandler;

        public Builder addFactory(Call.Factory factory) {
            factories.add(factory);
            return this;
        }

        public Builder resultHandler(RpcResultHandler resultHandler) {
            this.resultHandler = resultHandler;
            return this;
        }

        public SodaRpcServiceFactory build(Context context) {
            return new SodaRpcServiceFactory(this, context);
        }
    }
}
