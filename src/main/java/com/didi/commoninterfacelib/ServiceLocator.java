/*
 * Process-wide singleton that looks up a service implementation by interface type through
 * ServiceManager and caches the first one found in a concurrent map. Later calls for the same type
 * return the cached object.
 */
package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private static ServiceLocator instance = new ServiceLocator();

    private Map<Class, Object> services;

    private ServiceLocator() {
        services = new ConcurrentHashMap<Class, Object>();
    }

    public static ServiceLocator getInstance() {
        return instance;
    }

    /**
     * If ServiceManager finds no provider, this returns null and caches nothing, so the next call
     * loads again. Because ConcurrentHashMap rejects null keys, a null type throws. Two threads
     * that miss at the same time may each load a provider, and the later put wins.
     */
    public <S> S getService(Class<S> type) {
        Object service = services.get(type);
        if (service == null) {
            for (S element : ServiceManager.load(type)) {
                service = element;
                services.put(type, service);
                break;
            }
        }
        // The cast is unchecked, but it holds because entries are stored only under the type they
        // were loaded for.
        return (S) service;
    }
}
