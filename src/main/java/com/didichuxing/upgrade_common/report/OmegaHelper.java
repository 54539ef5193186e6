/*
 * Sends tracking events through reflection to a class loaded by name, so the code does not depend
 * on that class at compile time. A lazily created singleton resolves the class once, in its
 * constructor. Each trackEvent overload then calls the class's static trackEvent with matching
 * parameter types, or does nothing if the class was not found.
 */
package com.didichuxing.upgrade_common.report;

import com.didi.hotpatch.Hack;
import com.didichuxing.upgrade_common.support.ReflectUtils;

import java.util.Map;

public class OmegaHelper {
    private Class<?> targetClass = null;

    /**
     * Holder idiom: the JVM creates instance on the first getInstance call, and class
     * initialization makes that creation run once even with concurrent callers.
     */
    private static class SingleHolder {
        public static final OmegaHelper instance = new OmegaHelper();

        private SingleHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static OmegaHelper getInstance() {
        return SingleHolder.instance;
    }

    private OmegaHelper() {
        try {
            targetClass = Class.forName("com.didichuxing.omega.sdk.init.b");
        }
        catch (ClassNotFoundException e) {
            // A missing class is only logged. targetClass stays null, and both trackEvent methods
            // then do nothing.
            e.printStackTrace();
        }
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public void trackEvent(String eventId) {
        if (targetClass != null) {
            ReflectUtils.invokeStatic(targetClass, "trackEvent",
                new Class[] { String.class },
                new Object[] { eventId });
        }
    }

    public void trackEvent(String eventId, Map<String, Object> params) {
        if (targetClass != null) {
            ReflectUtils.invokeStatic(targetClass, "trackEvent",
                new Class[] { String.class, Map.class },
                new Object[] { eventId, params });
        }
    }
}
