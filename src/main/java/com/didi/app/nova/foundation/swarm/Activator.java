package com.didi.app.nova.foundation.swarm;

import android.app.Application;

import com.didi.app.nova.foundation.Business;
import com.didichuxing.swarm.toolkit.AuthenticationMonitor;
import com.didichuxing.swarm.toolkit.EventSink;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.LogFileService;
import com.didichuxing.swarm.toolkit.LogService;
import com.didichuxing.swarm.toolkit.ToolkitService;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import java.util.Collections;
import java.util.Map;

/**
 * The app's bundle in the swarm launcher: on start it registers the Application and the toolkit
 * services of this package, built over the Business, so that ServiceLocator finds them.
 * ServiceManager's services must be registered first (SwarmLocationService reads ILocation).
 */
public class Activator implements BundleActivator {

    /** Launch properties handed to the launcher; the app sets none. */
    public static final Map<String, String> launchConfig = Collections.emptyMap();

    private final Application application;
    private final Business business;

    public Activator(Application application, Business business) {
        this.application = application;
        this.business = business;
    }

    @Override
    public void start(BundleContext context) {
        context.registerService(Application.class, application, null);
        context.registerService(AuthenticationMonitor.class, new AuthenticationService(application, business), null);
        context.registerService(LocationService.class, new SwarmLocationService(business), null);
        context.registerService(UserInfoService.class, new SwarmUserInfoProvider(business), null);
        context.registerService(LogService.class, new SwarmLogService(), null);
        context.registerService(LogFileService.class, new SwarmFileProvider(), null);
        context.registerService(EventSink.class, new SwarmEventSink(), null);
        context.registerService(ToolkitService.class, new SwarmPlaceholder(), null);
    }

    @Override
    public void stop(BundleContext context) {
    }
}
