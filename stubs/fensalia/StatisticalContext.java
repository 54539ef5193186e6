/*
 * Stand-in for the fensalia network-statistics SDK's StatisticalContext: the facts of one finished
 * HTTP call (url, status, duration), which fill the report map.
 */
package fensalia;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class StatisticalContext {

    private final Request request;
    private final int statusCode;
    private final long durationMs;

    public StatisticalContext(String url, int statusCode, long durationMs) {
        this.request = new Request(new HttpUrl(url));
        this.statusCode = statusCode;
        this.durationMs = durationMs;
    }

    public Request getRequest() {
        return request;
    }

    public void fillStatisticalData(Map<String, Object> params) {
        params.put("code", statusCode);
        params.put("duration", durationMs);
    }

    public static class Request {
        private final HttpUrl url;

        Request(HttpUrl url) {
            this.url = url;
        }

        public HttpUrl url() {
            return url;
        }
    }

    public static class HttpUrl {
        private final String url;

        HttpUrl(String url) {
            this.url = url;
        }

        public URL toUrl() {
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
