/*
 * Base for the calls that Call.Factory implementations build, holding the prepared Rpc, the
 * interface method, its arguments, the type to read and the shared ResultHandler. execute() runs
 * the Rpc on the calling thread and deserializes the body, while cancel() and isCanceled() act on
 * that same Rpc. SodaRpcServiceFactory casts each factory's call to this class and returns
 * whatever adapt() gives as the proxy method's result.
 */
package com.didi.soda.rpc;

import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.HttpRpcServiceMethod;
import com.didichuxing.foundation.rpc.Rpc;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * A call of one RPC method: execute() sends the prepared Rpc and reads the body as responseType
 * with the method's deserializer; adapt() turns the call into what the method returns.
 */
public abstract class AbstractRpcCall<T> implements Call<T> {

    private final Type responseType;
    private final Rpc rpc;
    private final Method method;
    private final Object[] params;
    private final ResultHandler resultHandler;

    protected AbstractRpcCall(Type responseType, Rpc rpc, Method method, Object[] params, ResultHandler resultHandler) {
        this.responseType = responseType;
        this.rpc = rpc;
        this.method = method;
        this.params = params;
        this.resultHandler = resultHandler;
    }

    /**
     * Subclasses turn this call into the proxy method's return value; an IOException thrown here
     * reaches the caller of the service method.
     */
    protected abstract T adapt() throws IOException;

    @Override
    public Object execute() throws IOException {
        // The cast requires an HTTP Rpc; the service method is built with an empty base url
        // because it is used only to deserialize here, not to build a request.
        HttpRpcResponse response = (HttpRpcResponse) rpc.execute();
        return new HttpRpcServiceMethod(method.getDeclaringClass(), method, "").deserialize(response, responseType);
    }

    @Override
    public void cancel() {
        rpc.cancel();
    }

    @Override
    public boolean isCanceled() {
        return rpc.isCanceled();
    }

    public Type getResponseType() {
        return responseType;
    }

    public Object[] getParams() {
        return params;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }
}
