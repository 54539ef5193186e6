// Part of the swarm launcher stand-in (com.didichuxing.swarm.launcher): the one store of services
// behind every ServiceLocator variant and the launcher's BundleContext. A service is kept under
// its class; the first registration for a class stays.
package com.didichuxing.swarm.launcher;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceStore {

    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceStore() {
    }

    /** Keeps {@code service} under {@code clazz} unless one is there; returns the one kept. */
    public static <T> T register(Class<T> clazz, T service) {
        Object old = services.putIfAbsent(clazz, service);
        return clazz.cast(old == null ? service : old);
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
