/*
 * Looks up the Android Application and the user info service through the OSGi bundle context of
 * the catchlog activator, and derives the package name and phone number from them. Every lookup
 * swallows exceptions, so callers get null or an empty string instead of an error and must check
 * for that.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;

import com.didichuxing.swarm.toolkit.UserInfoService;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

public class AppContextUtil {
    public AppContextUtil() {
    }

    /**
     * Any exception during the service lookup leaves the result null.
     */
    public static Application getApplication() {
        Application application = null;

        try {
            BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<Application> appReference = bundleContext.getServiceReference(Application.class);
            application = bundleContext.getService(appReference);
        } catch (Exception ignored) {
        }

        return application;
    }

    public static String getPackageName() {
        Application app = getApplication();
        return app != null ? app.getPackageName() : "";
    }

    /**
     * An empty result makes the log upload and tree tasks skip all of their work.
     */
    public static String getPhone() {
        String phone = "";

        try {
            BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ServiceReference<UserInfoService> userInfoReference = bundleContext.getServiceReference(UserInfoService.class);
            UserInfoService userInfoService = (UserInfoService)bundleContext.getService(userInfoReference);
            phone = userInfoService.getUserInfo().getString("phone");
        } catch (Exception ignored) {
        }

        return phone;
    }
}
