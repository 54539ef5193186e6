/*
 * Process-wide singleton that builds the foundation services and looks them up by interface class.
 * registerServices must run first: it creates a TtsVoicePlayer, a LocationServiceImpl and a
 * PushServiceWrapper through their no-argument constructors. dispatchBusiness then starts each
 * registered service with the same context and business. Before registration, getService returns
 * null.
 */
package com.didi.app.nova.foundation.service;

import android.content.Context;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.location.LocationServiceImpl;
import com.didi.app.nova.foundation.push.PushServiceWrapper;
import com.didi.app.nova.foundation.tts.TtsVoicePlayer;
import com.didi.app.nova.foundation.tts.VoicePlayer;
import com.didi.push.IPushManger;

import java.lang.reflect.Constructor;

public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    private Register<Class, ServiceComponent> services = new Register<>();

    private ServiceManager() {

    }

    public static ServiceManager getInstance() {
        return instance;
    }

    /**
     * Each call constructs new instances, but Register keeps the first value per key, so a second
     * call leaves the original services in place.
     */
    public void registerServices() {
        services.register(VoicePlayer.class, createService(TtsVoicePlayer.class));
        services.register(ILocation.class, createService(LocationServiceImpl.class));
        services.register(IPushManger.class, createService(PushServiceWrapper.class));
    }

    public void dispatchBusiness(final Context context, final Business business) {
        services.iterate(new Register.Iterator<Class, ServiceComponent>() {
            @Override
            public void entry(Class s, ServiceComponent serviceComponent) {
                serviceComponent.start(context, business);
            }
        });
    }

    /**
     * setAccessible lets private constructors, such as LocationServiceImpl's, be used. On any
     * failure the stack trace is printed and null is returned.
     */
    private ServiceComponent createService(Class clazz) {
        try {
            Constructor constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (ServiceComponent) constructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Unchecked cast: the caller must ask with the interface class the service was registered
     * under.
     */
    public <T> T getService(Class<T> clazz) {
        return (T) this.services.get(clazz);
    }

}
