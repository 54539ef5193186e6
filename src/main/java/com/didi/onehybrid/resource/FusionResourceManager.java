/*
 * Decides how a web resource request is answered: from the local cache, from the network, or with
 * null. getResource reads the cache config and serves a cached non-HTML entry at once, queuing a
 * background revalidation. A cached HTML entry is instead checked against the server with
 * conditional headers before it is served. Network responses are wrapped in a bridge stream whose
 * close callback later saves headers and body for cacheable types. Cache state lives in
 * FusionCacheClient.INSTANCE, and deferred work runs on FusionAsynDispatcher.INSTANCE.
 */
package com.didi.onehybrid.resource;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.util.MimeUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FusionResourceManager {
    /**
     * pre-define cache type
     */
    public static final Set<String> CACHEABLE_MIME_TYPES = new HashSet<>();

    static {
        CACHEABLE_MIME_TYPES.add("text/html");
        CACHEABLE_MIME_TYPES.add("text/css");
        CACHEABLE_MIME_TYPES.add("application/javascript");
        CACHEABLE_MIME_TYPES.add("application/x-javascript");
        CACHEABLE_MIME_TYPES.add("text/javascript");
        CACHEABLE_MIME_TYPES.add("image/x-icon");
        CACHEABLE_MIME_TYPES.add("image/jpeg");
        CACHEABLE_MIME_TYPES.add("image/png");
        CACHEABLE_MIME_TYPES.add("image/gif");
        CACHEABLE_MIME_TYPES.add("image/jpg");
    }

    public static class FusionResource {
        /**
         * Used for lazily loaded streams; adds a CORS header that allows any origin and marks the
         * source as "net".
         */
        public FusionResource(String mimeType, InputStream body) {
            this.mimeType = mimeType;
            this.body = body;
            this.header = new HashMap<>();
            this.header.put("Access-Control-Allow-Origin", "*");
            this.header.put("fusion_source", "net");
        }

        /**
         * Leaves mimeType null and keeps the given map itself, so later puts by callers, such as
         * the "fusion_source" entry in loadFromCache, change the caller's map.
         */
        public FusionResource(Map<String, String> header, InputStream body) {
            this.header = header;
            this.body = body;
        }

        public InputStream body;
        public Map<String, String> header;
        public String mimeType;
    }

    /**
     * 实现简单情况下的离线优先策略
     * <p>
     * <p>
     * 即当调用本方法时，根据url查询本地是否有缓存的静态资源，有就从缓存返回，否则拉取网络资源
     *
     * @param url       资源链接
     * @param reqHeader request header
     * @param listener  not used here
     * @return 资源
     */
    public static FusionResource getResource(String url, Map<String, String> reqHeader, ResourceListener listener) {
        FusionResource fusionResource = null;
        FusionCacheConfig cacheConfig = FusionEnv.getInstance().getCacheConfig();

        // 仅处理静态资源时，跳过 html 及无扩展名的链接
        if (cacheConfig.isStaticOnly()) {
            // The extension is taken from the path with query and fragment ignored:
            // ".../app.js?v=1" gives "js" and goes on, while ".../page" gives "" and returns null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (TextUtils.isEmpty(extension) || extension.equals("html") || extension.equals("htm")) {
                return fusionResource;
            }
        }

        // 拉取资源缓存
        FusionCacheClient client = FusionCacheClient.INSTANCE;

        // 本地有url资源缓存
        if (client.hasCache(url)) {
            // Non-HTML or untyped cache entries are served without waiting; only HTML entries wait
            // for a network check.
            String rspType = client.getCachedHeader(url).get("content-type");
            if (rspType == null || !rspType.contains("text/html")) {
                return loadFromCache(url, reqHeader, true);
            }

            //  2. 含text/html的资源，发起新的连接验证资源是否过期
            Map<String, String> oldRspHeader = client.getValidationHeader(url);
            Map<String, String> newReqHeader = new HashMap<>();
            newReqHeader.putAll(reqHeader);
            // Added after the caller's headers, so a stored validation header replaces a request
            // header that has the same key.
            newReqHeader.putAll(oldRspHeader);
            HttpResourceClient resourceClient = new HttpResourceClient(url, newReqHeader);

            // 发起请求
            int code = resourceClient.connect();
            // 连接成功
            if (code == 0) {
                // 1. 未过期，则返回本地缓存
                if (resourceClient.isNotModified(oldRspHeader)) {
                    resourceClient.disconnect();
                    // No background revalidation is queued, because the server has just confirmed
                    // the entry.
                    return loadFromCache(url, reqHeader, false);
                }

                // 2. 已过期，返回最新资源
                if (resourceClient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The connection stays open while the returned stream is read; it is closed in
                    // the stream's close callback.
                    return createResourceFromResponse(resourceClient);
                }
                // Any other status falls through and returns null rather than the stale cache
                // entry.
                resourceClient.disconnect();
            }
        } else {
            // Cache-only mode with no entry returns null now. A null old header makes
            // isNotModified false in the background task, so that task stores whatever it fetches.
            if (cacheConfig.isCacheOnly()) {
                // 仅使用缓存，并重新校验缓存
                revalidateCacheAsync(url, reqHeader, null);
                // 无缓存则返回null
            } else {
                fusionResource = fetchResource(url, reqHeader);
            }
        }
        return fusionResource;
    }

    private static FusionResource fetchResource(String url, Map<String, String> reqHeader) {
        FusionResource fusionResource = null;

        String mimeType = MimeUtils.getMimeType(url);
        // Fetches synchronously when the type is unknown or HTML, or when lazy loading is off; any
        // other type gets a stream that loads on demand.
        if (TextUtils.isEmpty(mimeType) || mimeType.contains("text/html")
                || !FusionEnv.getInstance().getCacheConfig().isLazyLoadEnabled()) {

            HttpResourceClient client = new HttpResourceClient(url, reqHeader);
            if (client.connect() == 0) {
                if (HttpURLConnection.HTTP_OK == client.getResponseCode()) {
                    fusionResource = createResourceFromResponse(client);
                } else {
                    // A non-200 answer is disconnected and yields null.
                    client.disconnect();
                }
            }
            return fusionResource;
        }

        // 已知的非 html 类型，交给按需加载的流
        fusionResource = new FusionResource(mimeType, new RemoteResourceStream(url, reqHeader));

        return fusionResource;
    }

    private static FusionResource createResourceFromResponse(HttpResourceClient client) {
        if (client == null) {
            return null;
        }

        final FusionCacheClient cacheClient = FusionCacheClient.INSTANCE;
        // Headers are read here, before the body stream is handed out, and captured for the close
        // callback.
        final String typeHeader = client.getHeader("Content-Type");
        final Map<String, List<String>> responseHeader = client.getHeaders();

        // 直接返回并缓存
        FusionBridgeStream inputStream = new FusionBridgeStream(client.getInputStream());
        // For cacheable types, saving and disconnecting are deferred until the caller closes the
        // stream.
        inputStream.setOnCloseListener(new FusionBridgeStream.OnCloseListener() {
            @Override
            public void onClose(final boolean success, final ByteArrayOutputStream cacheOutputStream) {
                if (!TextUtils.isEmpty(typeHeader)) {
                    // Drops parameters, so "text/html; charset=utf-8" becomes "text/html".
                    String cacheMimeType = typeHeader.split(";")[0];
                    if (CACHEABLE_MIME_TYPES.contains(cacheMimeType.toLowerCase())) {
                        // Runs two seconds later; the body is stored only if the stream reported
                        // success, but the connection is disconnected either way.
                        FusionAsynDispatcher.INSTANCE.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    cacheClient.saveHeader(client.getUrl(), responseHeader);
                                    cacheClient.saveBytes(client.getUrl(), cacheOutputStream);
                                }
                                client.disconnect();
                            }
                        }, 2, TimeUnit.SECONDS);
                    }
                }
            }
        });

        // The result has lowercase keys and one value per header, plus a "net" source marker.
        Map<String, String> respHeader = flattenHeaders(responseHeader);
        respHeader.put("fusion_source", "net");
        return new FusionResource(respHeader, inputStream);
    }

    /**
     * revalidateCache is true only when the entry has not just been checked against the server.
     */
    private static FusionResource loadFromCache(String url,
                                                Map<String, String> reqHeader, boolean revalidateCache) {
        FusionResource fusionResource = null;
        FusionCacheClient client = FusionCacheClient.INSTANCE;
        Map<String, String> header = client.getCachedHeader(url);

        InputStream inputStream = client.getCacheStream(url);
        // If the body stream is missing, the result is null and no revalidation is queued, even if
        // headers are cached.
        if (inputStream != null) {
            header.put("fusion_source", "cache");
            fusionResource = new FusionResource(header, inputStream);
        }

        if (fusionResource != null && revalidateCache) {
            revalidateCacheAsync(url, reqHeader, client.getValidationHeader(url));
        }

        return fusionResource;
    }

    /**
     * Runs three seconds later. It sends the stored validation headers and replaces the cached
     * headers and body unless the server reports the entry as unchanged.
     */
    private static void revalidateCacheAsync(final String url, final Map<String, String> reqHeader, final Map<String, String> oldRspHeader) {
        FusionAsynDispatcher.INSTANCE.schedule(new Runnable() {
            @Override
            public void run() {
                FusionCacheClient client = FusionCacheClient.INSTANCE;

                Map<String, String> header = new HashMap<>();
                header.putAll(reqHeader);
                // A null or empty old header sends only the caller's headers, and isNotModified
                // then returns false, so the response is always stored.
                if (oldRspHeader != null && !oldRspHeader.isEmpty()) {
                    header.putAll(oldRspHeader);
                }
                HttpResourceClient resourceClient = new HttpResourceClient(url, header);
                int code = resourceClient.connect();
                if (code == 0) {
                    if (!resourceClient.isNotModified(oldRspHeader)) {
                        Map<String, List<String>> rawHeader = resourceClient.getHeaders();
                        client.saveHeader(url, rawHeader);
                        BufferedInputStream bis = resourceClient.getInputStream();
                        client.saveStream(url, bis);
                    }
                    // Disconnects only after a successful connect; on a failed connect there is no
                    // connection to close.
                    resourceClient.disconnect();
                }
            }
        }, 3, TimeUnit.SECONDS);
    }

    /**
     * Keeps only the first value of each header and skips a null or empty key, such as the
     * status-line entry of HttpURLConnection. For example, {null:["HTTP/1.1 200 OK"],
     * "Content-Type":["text/html"]} becomes {"content-type":"text/html"}.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> respHeader = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            if (!TextUtils.isEmpty(key)) {
                respHeader.put(key.toLowerCase(), entry.getValue().get(0));
            }
        }
        return respHeader;
    }
}
