/*
 * Stand-in for the Apollo feature-toggle SDK (com.didichuxing.apollo.sdk.Apollo), which no registry
 * serves. Toggles come from a settings file: the properties file named by the system property
 * "apollo.settings", else the class-path resource "apollo.properties". A toggle is on where its
 * key is "on"/"true"/"1"; where a key is unset the toggle is off (or the caller's default).
 * Experiment parameters are the keys "<toggle>.param.<name>", the experiment's name is
 * "<toggle>.experiment" and its log rate "<toggle>.logRate".
 */
package com.didichuxing.apollo.sdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Apollo {
    private static volatile Properties settings;

    private Apollo() {
    }

    /** The toggle named key; off where the settings leave it unset. */
    public static ApolloToggle2 getToggle(String key) {
        return getToggle(key, false);
    }

    /** The toggle named key; defaultOn where the settings leave it unset. */
    public static ApolloToggle2 getToggle(String key, boolean defaultOn) {
        Properties p = settings();
        String value = p.getProperty(key);
        boolean on = value == null ? defaultOn : isTrue(value);
        String experimentName = p.getProperty(key + ".experiment");
        ApolloExperiment experiment = experimentName == null && !hasParams(p, key)
                ? null : new ApolloExperiment(experimentName, key + ".param.", p);
        Integer logRate = null;
        String rate = p.getProperty(key + ".logRate");
        if (rate != null) {
            try {
                logRate = Integer.valueOf(rate.trim());
            } catch (NumberFormatException ignored) {
                // an unreadable rate counts as unset
            }
        }
        return new ApolloToggle2(key, on, experiment, logRate);
    }

    /** Reads the settings file again. */
    public static void refresh() {
        settings = load();
    }

    private static Properties settings() {
        Properties p = settings;
        if (p == null) {
            synchronized (Apollo.class) {
                if (settings == null) settings = load();
                p = settings;
            }
        }
        return p;
    }

    private static Properties load() {
        Properties p = new Properties();
        String path = System.getProperty("apollo.settings");
        try (InputStream in = path != null ? new FileInputStream(path)
                : Apollo.class.getClassLoader().getResourceAsStream("apollo.properties")) {
            if (in != null) p.load(in);
        } catch (IOException e) {
            // no readable settings: every toggle is off
        }
        return p;
    }

    private static boolean hasParams(Properties p, String key) {
        String prefix = key + ".param.";
        for (String name : p.stringPropertyNames()) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    private static boolean isTrue(String value) {
        String v = value.trim();
        return v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equals("1");
    }
}
