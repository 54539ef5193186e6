/*
 * Stand-in for the wireless-security SDK's WirelessSecurity: request signing. The signature here is
 * the MD5 of the parameters sorted by key ("k=v&..."), salted with the app key given to init.
 */
package com.didi.security.wireless;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class WirelessSecurity {

    private static volatile String appKey;

    private WirelessSecurity() {
    }

    public static void init(Context context, String key, Object extra) throws DAQException {
        if (context == null) {
            throw new DAQException("no context");
        }
        appKey = key == null ? "" : key;
    }

    /**
     * Returns fallback when not initialised or when the digest fails.
     */
    public static String sign(Map<String, String> params, String fallback) {
        if (appKey == null || params == null) {
            return fallback;
        }
        StringBuilder sb = new StringBuilder(appKey);
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return fallback;
        }
    }
}
