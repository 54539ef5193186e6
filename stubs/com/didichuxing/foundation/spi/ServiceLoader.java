// Stand-in for the in-house SPI loader com.didichuxing.foundation.spi.ServiceLoader: finds the
// implementations named in META-INF/services/<interface> (java.util.ServiceLoader reads them) and
// hands out one new instance of each, in file order.
package com.didichuxing.foundation.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceLoader<S> implements Iterable<S> {

    private final List<S> services = new ArrayList<>();

    private ServiceLoader(Class<S> service) {
        ClassLoader loader = service.getClassLoader() != null ? service.getClassLoader() : ServiceLoader.class.getClassLoader();
        for (S s : java.util.ServiceLoader.load(service, loader)) {
            services.add(s);
        }
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service);
    }

    public static <S> ServiceLoader<S> getServices(Class<S> service) {
        return load(service);
    }

    /** The first registered implementation, or null when none is registered. */
    public S get() {
        return services.isEmpty() ? null : services.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return services.iterator();
    }
}
