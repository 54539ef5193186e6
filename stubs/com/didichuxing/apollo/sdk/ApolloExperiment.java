/*
 * Stand-in for the Apollo SDK's experiment (com.didichuxing.apollo.sdk.ApolloExperiment): its name
 * and parameters, read by the Apollo stand-in from its settings file ("<toggle>.param.<name>").
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class ApolloExperiment {
    private final String name;
    private final String prefix;
    private final Properties settings;

    ApolloExperiment(String name, String prefix, Properties settings) {
        this.name = name;
        this.prefix = prefix;
        this.settings = settings;
    }

    public String getName() {
        return name;
    }

    public String getTestKey() {
        return name;
    }

    /**
     * The parameter named key, converted to dft's type (String, Integer, Long, Double, Float or
     * Boolean); dft where unset or unreadable.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T dft) {
        String value = settings.getProperty(prefix + key);
        if (value == null) return dft;
        if (dft == null || dft instanceof String) return (T) value;
        try {
            if (dft instanceof Integer) return (T) Integer.valueOf(value.trim());
            if (dft instanceof Long) return (T) Long.valueOf(value.trim());
            if (dft instanceof Double) return (T) Double.valueOf(value.trim());
            if (dft instanceof Float) return (T) Float.valueOf(value.trim());
            if (dft instanceof Boolean) return (T) Boolean.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return dft;
        }
        return dft;
    }

    /** All parameters as one JSON object. */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                try {
                    json.put(key.substring(prefix.length()), settings.getProperty(key));
                } catch (JSONException ignored) {
                    // keys are non-null strings, so put does not throw here
                }
            }
        }
        return json;
    }
}
