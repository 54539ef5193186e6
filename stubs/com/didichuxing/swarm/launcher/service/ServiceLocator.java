// Stand-in for the swarm launcher's com.didichuxing.swarm.launcher.service.ServiceLocator: looks
// services up in the launcher's one store (ServiceStore); registerService puts one there, replacing
// the one before (the Application gives itself first, the Activator the rest).
package com.didichuxing.swarm.launcher.service;

import com.didichuxing.swarm.launcher.ServiceStore;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T getService(Class<T> clazz) {
        return ServiceStore.get(clazz);
    }

    public static <T> T registerService(Class<T> clazz, T service) {
        return ServiceStore.register(clazz, service);
    }
}
