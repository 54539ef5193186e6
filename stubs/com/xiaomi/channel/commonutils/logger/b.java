// Stand-in for the Xiaomi push SDK's shortened log class com.xiaomi.channel.commonutils.logger.b
// (its callers in the tree, com.xiaomi.channel.commonutils.file.a, name it only by the short
// name): writes the SDK's messages to android.util.Log under the tag "MiPush".
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b {

    private static final String TAG = "MiPush";

    private b() {
    }

    public static void a(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.w(TAG, message);
    }
}
