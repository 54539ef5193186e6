/*
 * Intercepts calls made through a reflective proxy. For each call it prints the method's Path
 * annotation value, or a note that it is absent, and the declared return type to standard error.
 * It then forwards the call unchanged to a wrapped real object.
 */
package com.didi.soda.merchant.mock.service;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.net.rpc.annotation.Path;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MockServiceFactory {
    private static volatile MockServiceFactory instance = null;
    private static final Object lock = new Object();

    /**
     * Meant for java.lang.reflect.Proxy: every method called on the proxy arrives in invoke with
     * its Method and arguments.
     */
    static class MockInvocationHandler implements InvocationHandler {
        private static final int DELAY = 800;
        private Handler mHandler;
        private Object mRealTarget;

        MockInvocationHandler(Object realTarget) {
            // The Handler is bound to the main thread's Looper no matter which thread builds this
            // object.
            this.mHandler = new Handler(Looper.getMainLooper());
            this.mRealTarget = realTarget;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Path annotation = method.getAnnotation(Path.class);
            if (annotation != null) {
                // 从注解中拿到请求路径
                String tag = annotation.value();
                System.err.println(tag);
            } else {
                System.err.println("Path is null");
            }

            Class returnType = method.getReturnType();
            if (returnType == null) {
                System.err.println("ReturnType is null");
            } else {
                System.err.println(returnType);
            }

            // Same arguments, same target; an exception thrown by the target surfaces wrapped in
            // InvocationTargetException, as reflection always does.
            Object result = method.invoke(mRealTarget, args);

            return result;
        }
    }
}
