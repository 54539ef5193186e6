/*
 * Holds one registered service object together with its owning bundle and a property map, and
 * exposes them through the OSGi ServiceReference interface. The constructor copies the caller's
 * dictionary and then writes three standard keys over it: objectClass, a process-wide increasing
 * service.id, and service.ranking. An inner registration object is created with each reference,
 * and its getReference returns that same reference.
 */
package com.didichuxing.swarm.runtime;

import com.didi.hotpatch.Hack;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

public class ServiceReferenceImpl<S> implements ServiceReference<S> {

    /**
     * Shared by all instances so that every reference gets a distinct id. incrementAndGet makes
     * the first id 1 and the next 2, and keeps ids unique across threads.
     */
    private static final AtomicLong idCounter = new AtomicLong();


    /**
     * Starts small, though the constructor always adds the three standard keys.
     */
    private final Map<String, Object> properties = new HashMap<>(2);
    private final ServiceRegistry owner;

    private final AbstractBundle bundle;

    private final S service;

    private final ServiceRegistration<S> registration = new ServiceRegistrationImpl();

    public ServiceReferenceImpl(ServiceRegistry owner, AbstractBundle bundle, S service, Dictionary<String, ?> props,
                                String[] objectClass) {
        this.owner = owner;
        this.bundle = bundle;
        this.service = service;

        // Caller properties are copied first, so the standard keys written below replace any
        // entries of the same name that the caller supplied.
        if (props != null) {
            Enumeration<String> keys = props.keys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                properties.put(key, props.get(key));
            }
        }

        int serviceRanking = 0;
        // A missing ranking falls back to 0: props with service.ranking 5 store 5, and null props
        // store 0. A value that is not an Integer makes this cast throw ClassCastException.
        Integer ranking = props == null ? null : (Integer) props.get("service.ranking");
        if (ranking != null) {
            serviceRanking = ranking;
        }
        properties.put("objectClass", objectClass);
        properties.put("service.id", idCounter.incrementAndGet());
        properties.put("service.ranking", serviceRanking);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public Object getProperty(String key) {
        return properties.get(key);
    }

    @Override
    public String[] getPropertyKeys() {
        // Returns a new array on each call, so changing it does not touch the map.
        return properties.keySet().toArray(new String[properties.size()]);
    }

    @Override
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public Bundle[] getUsingBundles() {
        return new Bundle[0];
    }

    @Override
    public boolean isAssignableTo(Bundle bundle, String className) {
        return false;
    }

    @Override
    public int compareTo(Object reference) {
        return 0;
    }

    public S getService() {
        return service;
    }

    public ServiceRegistration<?> getRegistration() {
        return registration;
    }

    /**
     * An inner class rather than a static one, so that getReference can return the enclosing
     * reference instance.
     */
    private final class ServiceRegistrationImpl implements ServiceRegistration<S> {

        private ServiceRegistrationImpl() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public ServiceReference<S> getReference() {
            return ServiceReferenceImpl.this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> properties) {
        }

        @Override
        public void unregister() {
        }
    }
}
