package com.didi.soda.rpc;

import com.didichuxing.foundation.rpc.Rpc;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * One remote call of an RPC interface method. execute() sends it and returns the deserialized
 * response, before any result handling.
 */
public interface Call<T> {

    Object execute() throws IOException;

    void cancel();

    boolean isCanceled();

    /**
     * Makes the call for a method whose return type it supports, or returns null so that the next
     * factory (or the plain call) is tried.
     */
    interface Factory {
        Call<?> get(Type type, Rpc rpc, Method method, Object[] args, ResultHandler resultHandler);
    }
}
