/*
 * Adapts the HTTP client's RequestLogger hook to the SDK's logging: each free-text message goes to
 * Logger2 under the "apollo_net" tag, logging is reported as always enabled, and the request and
 * response callbacks are accepted but record nothing.
 */
package com.didichuxing.apollo.sdk.net;

import com.didi.hotpatch.Hack;
import com.didichuxing.apollo.sdk.log.Logger2;
import com.elririo.httpclient.HttpResponse;
import com.elririo.httpclient.RequestLogger;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ApolloHttpListener implements RequestLogger {

    public ApolloHttpListener() {
        // hot-patch placeholder, never executes
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void logResponse(HttpResponse response) {
    }

    @Override
    public void log(String msg) {
        Logger2.log("apollo_net", msg);
    }

    @Override
    public boolean isLoggingEnabled() {
        return true;
    }

    @Override
    public void logRequest(HttpURLConnection conn, Object content) throws IOException {

    }
}
