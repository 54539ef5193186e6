/*
 * Extends the map viewer base with the providers its engine needs: storage paths for map,
 * satellite and config data, a tile downloader and icon bitmaps, handed out through mapCallbacks.
 * init prepares directories and config files, schedules delayed log setup and a config update
 * check, then attaches mapCallbacks together with a separate TileDownloader. The anonymous
 * downloader shares tileRequestCache, googleEnabled and the round-robin mirrorIndex with the URL
 * rewriting helpers. destroy cancels work still queued on handler.
 */
package com.didi.map.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LogInitializer;
import com.didi.hawaii.utils.FileUtil;
import com.didi.map.MapApolloHawaii;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.MapStorage;
import com.didi.map.alpha.maps.internal.TileRequestCache;
import com.didi.map.common.utils.AssetUtil;
import com.didi.map.common.utils.NetUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.core.IconProvider;
import com.didi.map.core.MapCallbacks;
import com.didi.map.core.base.impl.BitmapCache;
import com.didi.map.core.base.impl.MapViewerBase;
import com.didi.map.core.base.impl.PathProvider;
import com.didi.map.core.base.impl.ResourceConfig;
import com.didi.map.core.download.Downloader;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import java.io.File;
import java.io.InputStream;

public class MapTileLayer extends MapViewerBase {

    /**
     * Cycles through 0..3 across buildTileUrl calls; it is kept per layer, not per URL.
     */
    private int mirrorIndex = 0;

    /**
     * Set by setGoogleEnable and read only for .jpg requests in the downloader.
     */
    private boolean googleEnabled = false;
    private String contextName = "UNKNOWN";

    /**
     * 缓存策略和控制逻辑
     */
    private TileRequestCache tileRequestCache = new TileRequestCache();
    /**
     * Bound to the main looper; destroy removes everything posted on it, including the delayed
     * config update check from init.
     */
    Handler handler;

    public MapTileLayer(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
        HWContextProvider.setContextIfNecessary(context);
        contextName = context.getClass().getSimpleName();
    }

    /**
     * The getters read the provider fields when called, so they return the instances initialised
     * below even though this field is declared first.
     */
    public MapCallbacks mapCallbacks = new MapCallbacks() {
        public PathProvider getPathProvider() {
            return MapTileLayer.this.pathProvider;
        }

        public Downloader getDownloader() {
            return MapTileLayer.this.downloader;
        }

        public IconProvider getIconProvider() {
            return MapTileLayer.this.iconProvider;
        }
    };

    PathProvider pathProvider = new PathProvider() {
        private MapStorage storage = MapStorage.getInstance(MapTileLayer.this.getContext());

        public String getMapPath() {
            Object map_path;
            // languageType 1 and 2 each map to a sibling directory of the base map path, created
            // on demand; any other value returns the base path unchanged. For example base
            // "/data/map/" with type 1 becomes "/data/map_eng/".
            if (MapTileLayer.this.languageType == 1) {
                map_path = this.storage.getMapPath();
                if (((String) map_path).endsWith("/")) {
                    // Dropping the trailing slash makes the suffix extend the directory name
                    // instead of naming a subdirectory.
                    map_path = ((String) map_path).substring(0, ((String) map_path).length() - 1);
                }

                map_path = (String) map_path + "_eng/";
                File file = new File((String) map_path);
                if (!file.exists()) {
                    // mkdir creates only the last path element, so the parent of the base path
                    // must already exist.
                    file.mkdir();
                }
            } else {
                if (MapTileLayer.this.languageType != 2) {
                    return this.storage.getMapPath();
                }

                map_path = this.storage.getMapPath();
                if (((String) map_path).endsWith("/")) {
                    map_path = ((String) map_path).substring(0, ((String) map_path).length() - 1);
                }

                map_path = (String) map_path + "_gat/";
                File file = new File((String) map_path);
                if (!file.exists()) {
                    file.mkdir();
                }
            }

            return (String) map_path;
        }

        public String getSatPath() {

            return this.storage.getSatPath();
        }

        @Override
        public String getConfigPath() {
            return this.storage.getConfigPath();
        }

        public String getExtraPath() {
            return null;
        }
    };

    Downloader downloader = new Downloader() {
        public byte[] download(String url) {
            NavLog.log("maptile", "1: " + url);
            byte[] bytes = null;
            // cacheKey keeps the URL before rewriting or suffixes, so canRequest and
            // onRequestSuccess see the same key.
            String requestUrl = HostConstant.getDownMapUrl() + url;
            String cacheKey = requestUrl;

            // When the cache refuses the request no network call is made and null is returned.
            if (MapTileLayer.this.tileRequestCache.canRequest(requestUrl)) {
                NavLog.d("maptile", "2:" + requestUrl);
                // .jpg tiles are redirected to an external tile host only when googleEnabled is
                // set; every other request gets the context mark appended.
                if (requestUrl.endsWith(".jpg")) {
                    if (MapTileLayer.this.googleEnabled) {
                        requestUrl = rewriteUrl(requestUrl);
                    }
                } else {
                    requestUrl = requestUrl + MapUtil.getUrlMarkInfo(MapTileLayer.this.contextName);
                }
                NavLog.d("maptile", "reqUrl:" + requestUrl);

                NetUtil.NetResponse retCon;
                try {
                    retCon = NetUtil.doGet(requestUrl + "&" + HostConstant.getVersion());
                } catch (Exception e) {
                    // Any exception is reported as a failed network event and the tile comes back
                    // as null.
                    NetUtil.reportEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "exception:" + e.getMessage(), requestUrl, 1);

                    NavLog.d("maptile", "3:" + e.getMessage());

                    return null;
                }

                if (retCon == null) {
                    NetUtil.reportEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "reponse data is Null", requestUrl, 1);

                    NavLog.d("maptile", "4:");
                } else {
                    // An empty body is reported, then flow continues: the cache still records
                    // success and the empty array is returned.
                    if (retCon.bytResponse == null || retCon.bytResponse.length == 0) {
                        NetUtil.reportEvent("NAV_NET_FAILED", "GLMapViewer MapDownloadExecutor", "reponse data is Null", requestUrl, 1);

                        NavLog.d("maptile", "5:");
                    }

                    MapTileLayer.this.tileRequestCache.onRequestSuccess(cacheKey);

                    NetUtil.reportEvent("NAV_NET_SUCCESS", "GLMapViewer MapDownloadExecutor", "download map tile success", requestUrl, 1);
                    HWLog.log(1, "GLMapViewer MapDownloadExecutor", requestUrl);

                    bytes = retCon.bytResponse;
                }
            }
            return bytes;
        }
    };
    IconProvider iconProvider = new AbstractIconProvider() {
        @Override
        public String getPointName(GeoPoint geoPoint) {
            return null;
        }

        @Override
        public Bitmap getIconBitmap(String s) {
            // A negative id sends a cache miss to loadBitmap with the name from getResourceName; a
            // non-negative one decodes that resource directly.
            int back_id = getResourceId(s);
            String res_key;
            if (back_id < 0) {
                res_key = getResourceName(s);
            } else {
                res_key = Integer.toString(back_id);
            }
            // Both caches are keyed by the raw icon name; a recycled bitmap in MapUtil.bimMapCach
            // is evicted rather than returned.
            Bitmap bitmap = BitmapCache.getBitmap(s);
            if (bitmap == null) {
                bitmap = MapUtil.bimMapCach.get(s);
                if (bitmap != null && bitmap.isRecycled()) {
                    MapUtil.bimMapCach.remove(s);
                    bitmap = null;
                }
            }
            if (bitmap == null) {
                try {
                    if (back_id < 0) {
                        bitmap = loadBitmap(MapTileLayer.this.getContext(), res_key, s);
                    } else
                        bitmap = MapUtil.decodeBitmapFromRes(MapTileLayer.this.getContext(), back_id);
                } catch (OutOfMemoryError e) {
                }
            }
            return bitmap;
        }
    };

    /**
     * Tries three sources in order: a file named after the icon in the config directory, the asset
     * res_key, then the backup asset; the first stream found is decoded and closed. An empty
     * res_key returns null.
     */
    private Bitmap loadBitmap(Context context, String res_key, String name) {

        if (!TextUtils.isEmpty(res_key)) {
            InputStream stream = FileUtil.openInputStream(MapStorage.getInstance(context).getConfigPath() + name);
            if (stream == null) {
                stream = AssetUtil.openStream(context, res_key);
            }
            if (stream == null) {
                stream = AssetUtil.openBackupStream(context, res_key);
            }
            if (stream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                FileUtil.closeQuietly(stream);
                return bitmap;
            }
        }
        return null;
    }

    private String rewriteUrl(String url) {
        if (url == null) {
            return null;
        }
        String urlInfo = url.trim();
        if (urlInfo.length() == 0) {
            return null;
        }
        String url_whole = urlInfo.replace("http://", "");
        String[] arr = url_whole.split("/");
        String level = null;
        if (arr != null && arr.length == 6) {
            level = arr[2];
            String[] url_tile = arr[5].replace(".jpg", "").split("_");
            if (url_tile != null && url_tile.length != 0) {
                return buildTileUrl(level, url_tile[0], url_tile[1]);
            }
        }
        return null;
    }

    private String buildTileUrl(String level, String txs, String tys) {
        int zl = Integer.parseInt(level);
        int tx = Integer.parseInt(txs);
        int ty = Integer.parseInt(tys);
        // Increments before use, so successive mirrors run 1, 2, 3, 0, 1, and so on.
        mirrorIndex++;
        if (mirrorIndex > 3) {
            mirrorIndex = 0;
        }
        int mirror = mirrorIndex;
        if (mirror > 3) {
            mirror = 3;
        }

        // The y index is flipped against the 2^z rows of the zoom level: z 15 and ty 200 give
        // 32768 - 1 - 200 = 32567.
        String newUrl = "http://mt" + mirror + ".google.com/vt/lyrs=m@159000000&hl=zh-CN&gl=cn&x="
                + tx + "&y=" + ((int) Math.pow(2d, zl) - 1 - ty) + "&z=" + zl + "&s=Gali";

        return newUrl;
    }


    /**
     * Resolves storage on the application context and creates the three data directories before
     * config files are copied into them; providers are attached last. Log setup runs after 100 ms
     * on a separate main-looper Handler, the config check after 10 s on handler.
     */
    public void init() {
        Context appContext = getContext().getApplicationContext();
        MapStorage fileStorage = MapStorage.getInstance(appContext);
        NetUtil.init(appContext);
        HWContextProvider.setContextIfNecessary(appContext);
        FileUtil.makeDirs(fileStorage.getMapPath());
        FileUtil.makeDirs(fileStorage.getSatPath());
        FileUtil.makeDirs(fileStorage.getConfigPath());
        ResourceConfig.useResPack = MapApolloHawaii.isMapResPack();
        MapConfigHelper.getInstance().copyConfigFiles(appContext);
        try {
            new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogInitializer.init(appContext);
                }
            }, 100);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MapConfigHelper.getInstance().checkConfigUpdate(appContext, fileStorage);
                }
            }, 10000);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        // The engine receives TileDownloader here, separate from the downloader exposed through
        // mapCallbacks.
        attachProviders(this.mapCallbacks, new TileDownloader());
        HWLog.log(1, "DMap", "version=1347");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only handler is cleared; the log setup posted on its own Handler in init is not removed
        // here.
        handler.removeCallbacksAndMessages(null);
    }

    public void setGoogleEnable(boolean enable) {
        this.googleEnabled = enable;
    }

    /**
     * Delegates to the TileDownloadCenter singleton; any exception is printed and turned into a
     * null result.
     */
    private static class TileDownloader implements Downloader {
        @Override
        public byte[] download(String url) {
            try {
                return TileDownloadCenter.getInstance().download(url);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
