// Stand-in for com.didichuxing.foundation.spi.ServiceManager: the entry the code calls to load the
// SPI registrations (META-INF/services) through the ServiceLoader stand-in.
package com.didichuxing.foundation.spi;

public final class ServiceManager {

    private ServiceManager() {
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return ServiceLoader.load(service);
    }
}
