/*
 * Stores and reads single string properties in a java.util.Properties file, creating the file when
 * it is absent.
 */
package com.didi.push.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class PropertyStore {
    /**
     * Ignores null or empty keys and values. The whole file is loaded, the key is set, and every
     * property is written back, so other keys survive but each save rewrites the file.
     * Synchronization only serializes calls on the same PropertyStore object.
     */
    public synchronized void saveProperty(File configFile, String key, String value) {
        if (key == null || key.length() == 0 || value == null || value.length() == 0) {
            return;
        }
        try {
            // Create the file if it does not exist yet.
            if (!configFile.exists() && !configFile.createNewFile()) {
                return;
            }
            Properties props = new Properties();
            FileInputStream in = new FileInputStream(configFile);
            try {
                props.load(in);
            } finally {
                in.close();
            }
            FileWriter out = new FileWriter(configFile);
            try {
                props.setProperty(key, value);
                props.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getProperty(File file, String key) {
        if (key == null || key.length() == 0 || file == null) {
            return null;
        }
        Properties props = new Properties();
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            FileInputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null for a missing key or when the file cannot be created. After a load
        // IOException, the lookup runs on whatever was read before the failure.
        return props.getProperty(key);
    }
}
