/*
 * Wraps a service object in a logging InvocationHandler for Java dynamic proxies. Each call made
 * through the proxy prints to standard error the method's @Path value, or a notice that it has
 * none, and then its return type. It then runs the same method on the wrapped target with the same
 * arguments. The outer class itself only declares a static instance field and a lock field.
 */
package com.didi.soda.merchant.function.mock.service;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.rpc.annotation.Path;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class MockServiceFactory {

    private static volatile MockServiceFactory instance = null;
    private static final Object lock = new Object();


    static class MockInvocationHandler implements InvocationHandler {

        private static final int DELAY = 800;

        private Object mRealTarget;
        private Handler mHandler = new Handler(Looper.getMainLooper());

        /**
         * The target is kept as given and every proxied call is forwarded to it, so it must
         * implement the proxied method's declaring interface or Method.invoke throws
         * IllegalArgumentException.
         */
        MockInvocationHandler(Object target) {
            mRealTarget = target;
        }


        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // The annotation is read from the interface method the proxy passes in, so the printed
            // path comes from the proxied interface, not from the target's class.
            Annotation annotation = method.getAnnotation(Path.class);
            if (annotation != null) {
                System.err.println(((Path) annotation).value() + "");
            } else {
                System.err.println("Path is null");
            }
            Class<?> returnType = method.getReturnType();
            if (returnType == null) {
                System.err.println("ReturnType is null");
            } else {
                System.err.println(returnType);
            }
            // The target's result is returned. Exceptions from the target
            // arrive wrapped in InvocationTargetException.
            return method.invoke(mRealTarget, args);
        }


    }


}
