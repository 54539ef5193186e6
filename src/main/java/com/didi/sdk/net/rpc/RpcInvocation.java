/*
 * Describes one RPC call: target URI, reflected method, arguments, headers and target class, with
 * a text form for logging. getArgs and toString read these fields, so they must be set before
 * either is called.
 */
package com.didi.sdk.net.rpc;

import android.net.Uri;

import com.didi.hotpatch.Hack;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class RpcInvocation {

    private static final AtomicLong idCounter = new AtomicLong();

    private Uri uri;
    private Method method;
    private Object[] args;
    private Map<String, String> headers;
    private Class<?> targetClass;
    private List<Object> argList;

    static {
        // Hotpatch hook; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public Method getMethod() {
        return method;
    }

    /**
     * Builds a new array from argList, not from args, so changing the returned array does not
     * alter the invocation.
     */
    public Object[] getArgs() {
        return argList.toArray();
    }

    @Override
    public String toString() {
        // Produces the URI, the header map and Class.method(args) separated by spaces, e.g. a URI,
        // then {k=v}, then com.x.Api.get([1, a]).
        StringBuilder builder = new StringBuilder();
        builder.append(uri.toString()).append(" ");
        builder.append(headers.toString()).append(" ");
        builder.append(targetClass.getName()).append(".");
        builder.append(method.getName()).append("(");
        builder.append(Arrays.toString(args)).append(")");
        return builder.toString();
    }
}
