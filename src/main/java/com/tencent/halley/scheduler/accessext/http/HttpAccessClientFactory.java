/*
 * Lazily creates one shared HttpAccessClient, a DefaultHttpAccessClient built on the first
 * request, and hands out that same object afterwards. The static getter is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.tencent.halley.scheduler.accessext.http;

import com.didi.hotpatch.Hack;
import com.tencent.halley.scheduler.accessext.http.impl.DefaultHttpAccessClient;

public class HttpAccessClientFactory {
    private static HttpAccessClient instance = null;

    public HttpAccessClientFactory() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static synchronized HttpAccessClient getHttpAccessClient() {
        if (instance == null) {
            instance = new DefaultHttpAccessClient();
        }
        return instance;
    }
}
