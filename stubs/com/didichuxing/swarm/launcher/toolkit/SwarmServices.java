// Stand-in for the swarm launcher's com.didichuxing.swarm.launcher.toolkit.SwarmServices: the same
// lookup in the launcher's one store (ServiceStore).
package com.didichuxing.swarm.launcher.toolkit;

import com.didichuxing.swarm.launcher.ServiceStore;

public final class SwarmServices {

    private SwarmServices() {
    }

    public static <T> T getService(Class<T> clazz) {
        return ServiceStore.get(clazz);
    }
}
