/*
 * Calls a public static method by name through reflection and returns its result, or null if
 * anything fails.
 */
package com.didichuxing.upgrade_common.support;


import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeStatic(Class<?> cls, String methodName,
            Class[] paramsClassArray, Object[] paramsValue) {
        Object object = null;
        if (cls != null) {
            Method method = null;
            try {
                // getMethod finds only public methods, inherited ones included.
                method = cls.getMethod(methodName, paramsClassArray);
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (method != null) {
                method.setAccessible(true);
                try {
                    // A null receiver works because the method is static. Any failure, including
                    // an exception thrown by the target, is printed and makes the result null.
                    object = method.invoke(null, paramsValue);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }
}
