// Stand-in for the swarm launcher com.didichuxing.swarm.launcher.SwarmLauncher: instead of an OSGi
// framework it starts the app's one BundleActivator with a BundleContext over the launcher's
// service store (ServiceStore), so what the activator registers is what ServiceLocator finds.
package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.util.Log;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.FrameworkListener;

import java.util.Collections;
import java.util.Map;

public final class SwarmLauncher {

    private static final SwarmLauncher instance = new SwarmLauncher();

    private SwarmBundleContext context;
    private Application launched;

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return instance;
    }

    /**
     * Puts the Application in the store, then starts the activator (once per Application); the
     * config's entries become the context's properties, the listeners are kept on the context.
     */
    public synchronized void launch(Application application, BundleActivator activator, Map<String, String> config,
                                    FrameworkListener... listeners) {
        if (launched == application) {
            return;
        }
        launched = application;
        ServiceStore.register(Application.class, application);
        context = new SwarmBundleContext(application, config == null ? Collections.<String, String>emptyMap() : config);
        if (listeners != null) {
            for (FrameworkListener l : listeners) {
                context.addFrameworkListener(l);
            }
        }
        try {
            activator.start(context);
        } catch (Exception e) {
            Log.e("SwarmLauncher", "activator failed", e);
            throw new IllegalStateException(e);
        }
    }
}
