/* Part of the upgrade SDK stand-in: one GET to the check host off the main thread, the answer handed back on the main looper. */
package com.didichuxing.upgrade_common.request;

import android.os.Handler;
import android.os.Looper;

import com.didichuxing.upgrade_common.sdk.UpgradeConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

final class HttpGet {
    interface Result {
        void done(String body, int errorCode);
    }

    static void get(String path, Map<String, String> params, Result result) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String body = null;
            int code = 0;
            try {
                StringBuilder url = new StringBuilder(UpgradeConfig.host()).append(path).append('?');
                for (Map.Entry<String, String> e : params.entrySet()) {
                    url.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                code = c.getResponseCode();
                if (code == 200) {
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                        body = out.toString("UTF-8");
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                code = -1;
            }
            final String b = body;
            final int err = body == null ? (code == 0 ? -1 : code) : 0;
            main.post(() -> result.done(b, err));
        }, "upgrade-request").start();
    }
}
