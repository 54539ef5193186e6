/*
 * Lazily creates and caches one instance per class, using its no-argument constructor even when
 * that constructor is private. Instances live in a concurrent map keyed by Class for the life of
 * the process.
 */
package com.didi.app.nova.foundation.utils;

import com.didi.hotpatch.Hack;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {

    static {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    /**
     * The first lookup takes no lock. On a miss, the method locks on the Class object, so two
     * threads asking for the same class wait for each other while different classes do not. The
     * second lookup inside the lock stops a second construction.
     */
    public static <T> T getInstance(Class<T> clazz) {
        Object instance = instances.get(clazz);
        if (instance != null) {
            return (T) instance;
        } else {
            synchronized(clazz) {
                instance = instances.get(clazz);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = clazz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                        instances.put(clazz, instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return (T) instance;
        }
    }

    public interface Destroy {
        void destroy();
    }
}
