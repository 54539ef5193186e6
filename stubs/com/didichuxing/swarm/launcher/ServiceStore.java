// Part of the swarm launcher stand-in (com.didichuxing.swarm.launcher): the one store of services
// behind every ServiceLocator variant and the launcher's BundleContext. A service is kept under
// its class; a later registration for a class replaces the earlier one.
package com.didichuxing.swarm.launcher;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceStore {

    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceStore() {
    }

    /** Keeps {@code service} under {@code clazz}; returns the one it replaced, or null. */
    public static <T> T register(Class<T> clazz, T service) {
        return clazz.cast(services.put(clazz, service));
    }

    public static <T> T get(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }

    public static Object get(String className) {
        for (java.util.Map.Entry<Class<?>, Object> e : services.entrySet()) {
            if (e.getKey().getName().equals(className)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static boolean unregister(Class<?> clazz, Object service) {
        return services.remove(clazz, service);
    }
}
