// Stand-in for the swarm launcher's obfuscated service locator com.didichuxing.swarm.launcher.b.a
// (a(Class) = getService): the same lookup in the launcher's one store (ServiceStore).
package com.didichuxing.swarm.launcher.b;

import com.didichuxing.swarm.launcher.ServiceStore;

public final class a {

    private a() {
    }

    public static <T> T a(Class<T> clazz) {
        return ServiceStore.get(clazz);
    }
}
