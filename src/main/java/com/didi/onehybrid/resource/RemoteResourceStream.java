/*
 * Presents a remote HTTP resource as an InputStream that connects on the first read and can write
 * the body to the cache after the stream is closed. read calls fetch once. On status 200, fetch
 * wraps the response body in a FusionBridgeStream whose close listener schedules the cache write.
 * A failed connect or any other status clears shouldFetch, so this read and every later read
 * return -1 without connecting again. close forwards to the wrapped stream, and that close is what
 * fires the listener.
 */
package com.didi.onehybrid.resource;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RemoteResourceStream extends InputStream {

    /**
     * Starts true and is cleared only on a failed connect or a non-200 status, which stops read
     * from retrying fetch on every byte.
     */
    private boolean shouldFetch = true;
    /**
     * Stays null until a fetch gets a 200 response; while it is null, read returns -1 once
     * fetching is off.
     */
    private FusionBridgeStream stream;
    private Map<String, String> headers;
    private String url;

    public RemoteResourceStream(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    @Override
    public int read() throws IOException {
        if (stream == null && shouldFetch) {
            fetch();
        }

        if (stream != null) {
            return stream.read();
        }

        return -1;
    }

    private void fetch() {
        final HttpResourceClient client = new HttpResourceClient(url, headers);
        // A connect result of 0 is the only case treated as a connection; any other value takes
        // the final else branch.
        if (client.connect() == 0) {
            if (HttpURLConnection.HTTP_OK == client.getResponseCode()) {
                final String typeHeader = client.getHeader("Content-Type");
                final Map<String, List<String>> responseHeader = client.getHeaders();
                // Reads and closes go through this wrapper so that the listener below runs when
                // the page's consumer finishes with the body.
                stream = new FusionBridgeStream(client.getInputStream());
                stream.setOnCloseListener(new FusionBridgeStream.OnCloseListener() {
                    @Override
                    public void onClose(final boolean completed, final ByteArrayOutputStream cacheOutputStream) {
                        if (!TextUtils.isEmpty(typeHeader)) {
                            // Keeps only the part before any parameters, so "text/html;
                            // charset=utf-8" becomes "text/html" before the lowercase lookup.
                            String mimeType = typeHeader.split(";")[0];
                            // Only cacheable MIME types get the delayed task, which
                            // FusionAsynDispatcher runs two seconds after close.
                            if (FusionResourceManager.CACHEABLE_MIME_TYPES.contains(mimeType.toLowerCase())) {
                                // 以延时任务的方式来缓存
                                FusionAsynDispatcher.dispatcher.dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Headers are saved before the body, and only for a body
                                        // read to its end; the client is disconnected after that.
                                        if (completed) {
                                            FusionCacheClient.instance.saveHeaders(url, responseHeader);
                                            FusionCacheClient.instance.saveStream(url, cacheOutputStream);
                                        }
                                        client.disconnect();
                                    }
                                }, 2L, TimeUnit.SECONDS);
                            }
                        }
                    }
                });
            } else {
                // A non-200 response yields no stream, so this read returns -1 and fetch is never
                // tried again.
                shouldFetch = false;
                client.disconnect();
            }
        } else {
            shouldFetch = false;
            client.disconnect();
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the wrapped stream passes the listener its completed flag and buffer; before any
        // fetch, or after a failed one, stream is null and nothing else happens.
        super.close();
        if (stream != null) {
            stream.close();
        }
    }
}
