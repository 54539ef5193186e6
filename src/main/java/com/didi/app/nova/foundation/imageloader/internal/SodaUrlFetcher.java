package com.didi.app.nova.foundation.imageloader.internal;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a SodaUrl: the resized variant first; when the server has no such variant (an error
 * status or a failed request), the original image.
 */
public class SodaUrlFetcher implements DataFetcher<InputStream> {

    private static final int TIMEOUT_MILLIS = 15000;

    private final SodaUrl url;
    private HttpURLConnection connection;
    private InputStream stream;
    private volatile boolean cancelled;

    public SodaUrlFetcher(SodaUrl url) {
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        try {
            stream = open(url.fitUri.toString());
        } catch (IOException e) {
            if (cancelled) {
                throw e;
            }
            cleanup();
            stream = open(url.originUri.toString());
        }
        return stream;
    }

    private InputStream open(String address) throws IOException {
        connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setUseCaches(false);
        if (cancelled) {
            throw new IOException("cancelled");
        }
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            throw new IOException("status " + code + " for " + address);
        }
        return connection.getInputStream();
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            stream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public String getId() {
        return url.fitUri.toString();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
