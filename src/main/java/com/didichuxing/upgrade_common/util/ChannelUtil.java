/*
 * Resolves the app's distribution channel string. It tries, in order, an in-memory cache, a value
 * saved in default SharedPreferences, and the name of a META-INF entry inside the installed APK,
 * then falls back to a default. A value read from the APK is saved with the current versionCode.
 * The saved value is used only while that versionCode still matches, so after an app update the
 * APK is scanned again.
 */
package com.didichuxing.upgrade_common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Process-wide cache; once it is non-empty, it is returned without reading preferences or the
     * APK.
     */
    private static String channel;

    static String getChannel(Context context) {
        return getChannelOrDefault(context, "0");
    }

    static String getChannelOrDefault(Context context, String defChannel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromPrefs(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = readChannelFromApk(context, "channel_");
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }
        // A non-empty default is cached too, so later calls return it even when they pass a
        // different default.
        channel = defChannel;
        return channel;
    }

    private static String readChannelFromApk(Context context, String sPrefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String channel;
        // Entry names are matched against the full path, for example META-INF/channel_abc.
        String prefix = "META-INF/" + sPrefix;
        ZipFile appZipFile = null;
        try {
            appZipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = appZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                channel = entry.getName();
                if (channel.startsWith(prefix)) {
                    // 取第一个下划线之后的部分作为渠道号
                    String[] parts = channel.split("_");
                    // Example: META-INF/channel_abc_1 gives parts[0] = META-INF/channel, and
                    // cutting past it and the underscore leaves abc_1. META-INF/channel_ alone
                    // yields one part because split drops trailing empty strings, so the result is
                    // "".
                    if (parts != null && parts.length >= 2) {
                        channel = channel.substring(parts[0].length() + 1);
                    } else {
                        channel = "";
                    }
                    // The first matching entry in zip order wins, and any later matches are
                    // ignored.
                    return channel;
                }
            }
        } catch (IOException e) {
            // An unreadable APK is logged and treated as having no channel.
            e.printStackTrace();
        } finally {
            if (appZipFile != null) {
                try {
                    appZipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("channel_", channel);
        // The version code is stored with the channel so that readChannelFromPrefs can discard the
        // saved value after an app update.
        editor.putInt("didichannel_version", getVersionCode(context));
        editor.apply();
    }

    private static String readChannelFromPrefs(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getVersionCode(context);
        // If either version is -1, no reliable comparison is possible, so the saved value is
        // ignored.
        if (versionCode == -1) {
            return "";
        }
        int channelVersion = preferences.getInt("didichannel_version", -1);
        if (channelVersion == -1) {
            return "";
        }
        if (versionCode != channelVersion) {
            return "";
        }
        return preferences.getString("channel_", "");
    }

    private static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable e) {
            return -1;
        }
    }
}
