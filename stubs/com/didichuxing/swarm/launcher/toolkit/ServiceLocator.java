// Stand-in for the swarm launcher's com.didichuxing.swarm.launcher.toolkit.ServiceLocator: the same
// lookup in the launcher's one store (ServiceStore).
package com.didichuxing.swarm.launcher.toolkit;

import com.didichuxing.swarm.launcher.ServiceStore;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static <T> T getService(Class<T> clazz) {
        return ServiceStore.get(clazz);
    }
}
