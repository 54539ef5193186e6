/* Stand-in for the download SDK's HTTP client interface (com.didi.download.core.HttpClient); HttpUrlConnectionClient is the one implementation. */
package com.didi.download.core;

import java.io.IOException;
import java.io.InputStream;

public interface HttpClient {
    void connect() throws IOException;

    int getContentLength();

    boolean isSuccessful();

    InputStream getInputStream();

    void disconnect();

    interface HttpFactory {
        HttpClient create(String url, long rangeStart, long rangeEnd);
    }
}
