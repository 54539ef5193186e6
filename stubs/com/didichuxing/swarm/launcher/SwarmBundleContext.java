// Part of the swarm launcher stand-in: the BundleContext the activator gets. Services registered
// here go to the launcher's one store (ServiceStore) under each class they name; there are no
// other bundles, so the bundle-management calls are unsupported.
package com.didichuxing.swarm.launcher;

import android.content.Context;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceObjects;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class SwarmBundleContext implements BundleContext {

    private final Context appContext;
    private final Map<String, String> properties;
    private final List<FrameworkListener> frameworkListeners = new CopyOnWriteArrayList<>();

    SwarmBundleContext(Context appContext, Map<String, String> properties) {
        this.appContext = appContext;
        this.properties = properties;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name, false, SwarmBundleContext.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown service class " + name, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <S> ServiceRegistration<S> store(final Class<S> clazz, final Object service) {
        ServiceStore.register((Class) clazz, clazz.cast(service));
        final Ref<S> ref = new Ref<>(clazz);
        return new ServiceRegistration<S>() {
            @Override
            public ServiceReference<S> getReference() {
                return ref;
            }

            // Properties are discarded here, whereas an OSGi framework replaces the registration's
            // properties and sends a MODIFIED service event.
            @Override
            public void setProperties(Dictionary<String, ?> props) {
            }

            @Override
            public void unregister() {
                ServiceStore.unregister(clazz, service);
            }
        };
    }

    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> props) {
        return store(clazz, service);
    }

    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, ServiceFactory<S> factory, Dictionary<String, ?> props) {
        throw new UnsupportedOperationException("service factories");
    }

    @Override
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> props) {
        return store(classOf(clazz), service);
    }

    @Override
    public ServiceRegistration<?> registerService(String[] classes, Object service, Dictionary<String, ?> props) {
        // Each class gets its own store entry and registration, and only the first registration is
        // returned, so unregistering it leaves the other classes registered; an OSGi framework
        // returns one registration covering all the classes.
        ServiceRegistration<?> first = null;
        for (String c : classes) {
            ServiceRegistration<?> r = registerService(c, service, props);
            if (first == null) {
                first = r;
            }
        }
        return first;
    }

    @Override
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return ServiceStore.get(clazz) == null ? null : new Ref<>(clazz);
    }

    @Override
    public ServiceReference<?> getServiceReference(String clazz) {
        return ServiceStore.get(clazz) == null ? null : new Ref<>(classOf(clazz));
    }

    @Override
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) {
        // The filter is ignored here and in the String form below, whereas an OSGi framework
        // returns only the references that match it.
        ServiceReference<S> ref = getServiceReference(clazz);
        return ref == null ? Collections.<ServiceReference<S>>emptyList() : Collections.singletonList(ref);
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) {
        ServiceReference<?> ref = getServiceReference(clazz);
        return ref == null ? null : new ServiceReference<?>[]{ref};
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) {
        return getServiceReferences(clazz, filter);
    }

    @Override
    public <S> S getService(ServiceReference<S> reference) {
        return reference instanceof Ref ? ServiceStore.get(((Ref<S>) reference).clazz) : null;
    }

    @Override
    public boolean ungetService(ServiceReference<?> reference) {
        return reference instanceof Ref;
    }

    @Override
    public <S> ServiceObjects<S> getServiceObjects(ServiceReference<S> reference) {
        throw new UnsupportedOperationException("service objects");
    }

    @Override
    public String getProperty(String key) {
        String value = properties.get(key);
        return value != null ? value : System.getProperty(key);
    }

    @Override
    public File getDataFile(String filename) {
        return new File(appContext.getDir("swarm", Context.MODE_PRIVATE), filename);
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
        frameworkListeners.add(listener);
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
        frameworkListeners.remove(listener);
    }

    @Override
    public Bundle getBundle() {
        // Null here, where an OSGi framework returns the bundle this context belongs to.
        return null;
    }

    @Override
    public Bundle getBundle(long id) {
        return null;
    }

    @Override
    public Bundle getBundle(String location) {
        return null;
    }

    @Override
    public Bundle[] getBundles() {
        return new Bundle[0];
    }

    @Override
    public Bundle installBundle(String location, InputStream input) {
        throw new UnsupportedOperationException("bundles");
    }

    @Override
    public Bundle installBundle(String location) {
        throw new UnsupportedOperationException("bundles");
    }

    /**
     * Service listeners are dropped here and below, so none ever receives a ServiceEvent, unlike
     * an OSGi framework, which reports registrations and unregistrations to them.
     */
    @Override
    public void addServiceListener(ServiceListener listener, String filter) {
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
    }

    @Override
    public void addBundleListener(BundleListener listener) {
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
    }

    @Override
    public Filter createFilter(String filter) {
        throw new UnsupportedOperationException("filters");
    }

    /** A reference names the class its service is kept under. */
    private static final class Ref<S> implements ServiceReference<S> {
        final Class<S> clazz;

        @SuppressWarnings("unchecked")
        Ref(Class<?> clazz) {
            this.clazz = (Class<S>) clazz;
        }

        @Override
        public Object getProperty(String key) {
            return "objectClass".equals(key) ? new String[]{clazz.getName()} : null;
        }

        @Override
        public String[] getPropertyKeys() {
            return new String[]{"objectClass"};
        }

        @Override
        public Bundle getBundle() {
            return null;
        }

        @Override
        public Bundle[] getUsingBundles() {
            return new Bundle[0];
        }

        @Override
        public boolean isAssignableTo(Bundle bundle, String className) {
            return true;
        }

        @Override
        public int compareTo(Object reference) {
            // Every reference compares equal here, unlike OSGi, which orders references by service
            // ranking and then by service id.
            return 0;
        }
    }
}
