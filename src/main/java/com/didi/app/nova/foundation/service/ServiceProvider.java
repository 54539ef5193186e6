package com.didi.app.nova.foundation.service;

/**
 * Static access to the services ServiceManager registered, by their interface (ILocation,
 * VoicePlayer, IPushManger); null for one not registered.
 */
public final class ServiceProvider {

    private ServiceProvider() {
    }

    public static <T> T getService(Class<T> clazz) {
        return ServiceManager.getInstance().getService(clazz);
    }

    /** The same lookup as getService. */
    public static <T> T get(Class<T> clazz) {
        return getService(clazz);
    }
}
