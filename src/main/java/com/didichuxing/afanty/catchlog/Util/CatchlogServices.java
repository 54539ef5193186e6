/*
 * Looks up host services through the OSGi BundleContext of the CatchlogActivator instance and
 * reduces their answers to plain values. Each getter swallows any exception, including a missing
 * service or activator, and returns a default: null for files and the Application, an empty string
 * for the phone and toggle names, false for feature checks. The two public flag checks work in two
 * steps: read a feature id from the toggles object of the catchlog config, then ask
 * ApolloFeatureService whether that feature is on.
 */
package com.didichuxing.afanty.catchlog.Util;

import android.app.Application;

import com.didichuxing.afanty.catchlog.activator.CatchlogActivator;
import com.didichuxing.apollo.sdk.swarm.ApolloFeatureService;
import com.didichuxing.swarm.toolkit.ConfigService;
import com.didichuxing.swarm.toolkit.LogFileService;
import com.didichuxing.swarm.toolkit.UserInfoService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.osgi.framework.BundleContext;

public class CatchlogServices { public CatchlogServices() {
}

    /**
     * Null rather than an empty array when the service cannot be reached, so callers must check
     * for null.
     */
    public static File[] getLogFiles() {
        File[] res = null;
        try {
            BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
            LogFileService service = (LogFileService)bundleContext.getService(bundleContext.getServiceReference(LogFileService.class));
            res = service.getLogFiles();
        } catch (Exception e) {
        }

        return res;
    }

    public static String getPhone() {
        String phone = "";
        try {
            BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
            UserInfoService service = (UserInfoService)bundleContext.getService(bundleContext.getServiceReference(UserInfoService.class));
            // Takes the "phone" entry of the user info; if anything here throws, the empty default
            // is kept.
            phone = service.getUserInfo().getString("phone");
        } catch (Exception e) {

        }

        return phone;
    }

    /**
     * Expects JSON whose toggles object holds a catchlog string naming a feature id; a missing
     * key, bad JSON or absent config all end in the catch and give an empty string.
     */
    private static String getCatchlogToggle() {
        String catchlog = "";
        InputStream in = null;

        try {
            BundleContext configService = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ConfigService jsonParser = configService.getService(configService.getServiceReference(ConfigService.class));
            JsonParser parse = new JsonParser();
            in = jsonParser.openConfig("com.didichuxing.afanty.catchlog");
            JsonObject json = parse.parse(new InputStreamReader(in)).getAsJsonObject();
            catchlog = json.get("toggles").getAsJsonObject().get("catchlog").getAsString();
        } catch (Exception e) {
        } finally {
            // The stream is closed whether parsing worked or not; close errors are ignored.
            try {
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

        }

        return catchlog;
    }

    /**
     * Same lookup as getCatchlogToggle, but reads the wifiupload key.
     */
    private static String getWifiUploadToggle() {
        String catchlog = "";
        InputStream in = null;

        try {
            BundleContext configService = CatchlogActivator.getInstance().getBundle().getBundleContext();
            ConfigService jsonParser = configService.getService(configService.getServiceReference(ConfigService.class));
            JsonParser parse = new JsonParser();
            in = jsonParser.openConfig("com.didichuxing.afanty.catchlog");
            JsonObject json = parse.parse(new InputStreamReader(in)).getAsJsonObject();
            catchlog = json.get("toggles").getAsJsonObject().get("wifiupload").getAsString();
        } catch (Exception e) {
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }

        }

        return catchlog;
    }

    private static boolean isFeatureEnabled(String id) {
        boolean res = false;
        // An empty id, which every failed toggle lookup produces, gives false without touching the
        // feature service.
        if (!id.isEmpty()) {
            try {
                BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
                ApolloFeatureService service = (ApolloFeatureService)bundleContext.getService(bundleContext.getServiceReference(ApolloFeatureService.class));
                res= service.isToggleEnabled(id);
            } catch (Exception e) {
            }
        }
        return res;
    }

    public static boolean isCatchlogEnabled() {
        return isFeatureEnabled(getCatchlogToggle());
    }

    public static Application getApplication() {
        Application res = null;
        try {
            BundleContext bundleContext = CatchlogActivator.getInstance().getBundle().getBundleContext();
            res = bundleContext.getService(bundleContext.getServiceReference(Application.class));
        } catch (Exception e) {
        }
        return res;
    }

    public static boolean isWifiUploadEnabled() {
        return isFeatureEnabled(getWifiUploadToggle());
    }
}
