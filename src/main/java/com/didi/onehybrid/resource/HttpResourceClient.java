/*
 * Wraps one HTTP connection per instance. connect opens it with fixed timeouts, the caller's
 * headers and a stored cookie, and returns 0 or a negative error code. After a result of 0, the
 * status, header, validation and body methods all read from that same connection, and disconnect
 * ends it off the main thread. Before a successful connect the connection field is null.
 */
package com.didi.onehybrid.resource;

import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class HttpResourceClient {
    private final String url;
    private final Map<String, String> requestHeaders;

    /**
     * Set only when connect gets an HTTP connection; getResponseCode, getHeader and getHeaders use
     * it without a null check, so they need a connect that returned 0.
     */
    private HttpURLConnection connection;

    /**
     * Created on the first successful getInputStream call; later calls return the same stream.
     */
    private BufferedInputStream bufferedStream;

    public HttpResourceClient(String url, Map<String, String> requestHeaders) {
        this.url = url;
        this.requestHeaders = requestHeaders;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 when connected, -100 for a non-HTTP URL such as a file URL, -101 for a malformed
     * URL, -103 on timeout and -102 on any other I/O error.
     */
    public int connect() {
        int res;
        URL url;
        try {
            url = new URL(this.url);
            URLConnection urlConnection = url.openConnection();
            if (urlConnection instanceof HttpURLConnection) {
                connection = (HttpURLConnection) urlConnection;
                // Allows 5 seconds to connect and 10 seconds between reads.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                connection.setInstanceFollowRedirects(true);

                // Caller headers go first, so a non-empty cached cookie replaces any Cookie value
                // the caller supplied.
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }

                // set cookie
                String cookie = FusionCacheClient.INSTANCE.getCookie(this.url);
                if (!TextUtils.isEmpty(cookie)) {
                    connection.setRequestProperty("Cookie", cookie);
                }

                connection.connect();
                res = 0;
            } else {
                res = -100;
            }
        } catch (MalformedURLException e) {
            res = -101;
        } catch (IOException e) {
            res = e instanceof SocketTimeoutException ? -103 : -102;
        }
        return res;
    }

    public int getResponseCode() {
        int code;
        try {
            code = connection.getResponseCode();
        } catch (IOException e) {
            // Errors use the same negative codes as connect, so they never match 200 or 304 in
            // callers.
            code = e instanceof SocketTimeoutException ? -103 : -102;
        }
        return code;
    }

    /**
     * Returns true on a 304, or on a 200 whose ETag equals the stored "if-none-match" value or
     * whose Last-Modified equals "if-modified-since". For example, a stored if-none-match of
     * "\"v2\"" and a response ETag of "\"v2\"" return true. A null or empty map always gives
     * false.
     */
    public boolean isNotModified(Map<String, String> oldResponseHeader) {
        boolean notModified = false;
        // 过期检查
        if (oldResponseHeader != null && !oldResponseHeader.isEmpty()) {
            int resCode = getResponseCode();
            if (resCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                notModified = true;
            } else if (resCode == HttpURLConnection.HTTP_OK) {
                // check ETag
                String etag = getHeader("ETag");
                if (!TextUtils.isEmpty(etag) && etag.equals(oldResponseHeader.get("if-none-match"))) {
                    notModified = true;
                }

                // check Last-Modified
                String lmStr = getHeader("Last-Modified");
                if (!TextUtils.isEmpty(lmStr) && lmStr.equals(oldResponseHeader.get("if-modified-since"))) {
                    notModified = true;
                }
            }
        }
        return notModified;
    }

    public String getHeader(String key) {
        return connection.getHeaderField(key);
    }

    public Map<String, List<String>> getHeaders() {
        return connection.getHeaderFields();
    }

    public BufferedInputStream getInputStream() {
        if (connection != null && bufferedStream == null) {
            try {
                InputStream inputStream = connection.getInputStream();

                // When the server reports gzip encoding, the body is unzipped here, so the stream
                // returned to callers is the decoded content.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    bufferedStream = new BufferedInputStream(new GZIPInputStream(inputStream));
                } else {
                    bufferedStream = new BufferedInputStream(inputStream);
                }
            } catch (IOException e) {
                // On failure the field stays null, so this call returns null and the next call
                // tries again.
                e.printStackTrace();
            }
        }
        return bufferedStream;
    }

    public void disconnect() {
        if (connection != null) {
            // On the main thread the disconnect is handed to the dispatcher; on any other thread
            // it runs at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 主线程上不做网络断开，转到后台执行
                FusionAsynDispatcher.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        connection.disconnect();
                    }
                });
            } else {
                connection.disconnect();
            }
        }
    }
}
