/*
 * Maps target class names to proxy classes and creates at most one proxy instance per name,
 * reusing it on later lookups. Every method is synchronized on the class, so registration and
 * lookup can run from different threads.
 */
package com.didichuxing.sofa.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限回调处理者的注册表，按目标类名注册处理者类，并缓存创建出的处理者实例。
 */
class PermissionHelperRegistry {

    private static final Map<String, Class<? extends PermissionProxy>> helperClasses =
            new HashMap<String, Class<? extends PermissionProxy>>();

    private static final Map<String, PermissionProxy> helperInstances = new HashMap<>();

    //注册权限回调处理者
    static synchronized void register(String targetClassName, Class<? extends PermissionProxy> helperClazz) {
        helperClasses.put(targetClassName, helperClazz);
    }

    /**
     * Unregistered names give null. If reflective creation through the no-argument constructor
     * throws, the error is printed, nothing is cached and null is returned, so the next call tries
     * again.
     */
    static synchronized PermissionProxy getHelper(String targetClassName) {
        PermissionProxy helper = helperInstances.get(targetClassName);
        if (helper == null) {
            Class<? extends PermissionProxy> helperClass = helperClasses.get(targetClassName);
            if (helperClass == null) {
                helper = null;
            } else {
                try {
                    helper = helperClass.newInstance();
                    helperInstances.put(targetClassName, helper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return helper;
    }

    //获取权限默认处理者
    static synchronized PermissionProxy getDefaultHelper() {
        // Shares the instance cache with getHelper, keyed by the canonical name of
        // PermissionResultCallback.
        final String defaultHelperClassName = PermissionResultCallback.class.getCanonicalName();
        PermissionProxy helper = helperInstances.get(defaultHelperClassName);
        if (helper == null) {
            helper = new PermissionResultCallback$PermissionHelper();
            helperInstances.put(defaultHelperClassName, helper);
        }
        return helper;
    }
}
