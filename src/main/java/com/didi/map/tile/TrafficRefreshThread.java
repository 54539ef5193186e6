/*
 * Runs a background loop that periodically refreshes traffic data for the visible map area. Each
 * round asks the native map for the tiles covering the current geographic bounds, builds a request
 * string from them, downloads traffic data, hands it back to the native map and requests a redraw;
 * the native call also returns the next interval. The renderer and downloader are held weakly, so
 * the loop ends once the renderer is collected. pause and resumeRefresh toggle whether rounds run,
 * while stopRefresh ends the loop by setting a flag and interrupting the wait.
 */
package com.didi.map.tile;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hotpatch.Hack;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.ByteUtil;
import com.didi.map.core.base.impl.MapRenderer;
import com.didi.map.core.download.TileDownloader;
import com.didi.util.NavLog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TrafficRefreshThread extends Thread {
    private WeakReference<MapRenderer> mapRef = null;
    private volatile boolean paused = false;
    private volatile boolean stopped = false;
    /**
     * Wait between rounds in milliseconds; it starts at 30 s and is replaced after each successful
     * download.
     */
    private int refreshDelay = 30000;
    private long lastRefreshTime = -1;
    private WeakReference<TileDownloader> downloaderRef = null;
    /**
     * True until the first wait ends; that wait lasts 500 ms, and the round before it is not
     * logged.
     */
    private boolean firstRun = true;
    private List<Object> pending;

    public TrafficRefreshThread(MapRenderer map, TileDownloader downloader) {
        super("dmap-traffic");
        this.mapRef = new WeakReference<>(map);
        this.downloaderRef = new WeakReference<>(downloader);
        this.pending = new ArrayList<>();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private class TilePoint {
        public int x;
        public int y;

        private TilePoint() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static class TileInfo {
        public int tileX = 0;
        public int tileY = 0;
        public int level = 0;
        public String tag = null;
        public Rect rect = null;

        public TileInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    private TilePoint lonLatToPixel(double lon, double lat) {
        //convert longitude and latitude to Mercator pixel coordinates
        final double doubleResolution = 268435456;
        // Maps degrees onto a Mercator square whose side is doubleResolution pixels, rounding by
        // adding 0.5 before truncation. Example: lon 0 gives half the side, 134217728, and lat 0
        // gives the same y because the log term is zero. Higher latitudes give smaller y.
        int Ax = (int) ((lon + 180) / 360 * doubleResolution + 0.5);
        int Ay = (int) ((180 - Math.log((1 + Math.sin(3.1415926 * lat / 180)) / (1 - Math.sin(3.1415926 * lat / 180))) * 180.0 / 6.2831852) / 360 * doubleResolution + 0.5);
        TilePoint pixel = new TilePoint();
        pixel.x = Ax;
        pixel.y = Ay;
        return pixel;
    }

    private String buildRequestString(TileInfo[] tiles) {
        if (tiles == null || tiles.length == 0) {
            return null;
        }

        String stringBuffer = new String();

        for (TileInfo tile : tiles) {
            int tileX = tile.tileX;
            int tileY = tile.tileY;
            int level = tile.level;
            String tag = tile.tag;
            // An empty tag becomes 0 so each entry keeps four fields; a null tag is appended as
            // the text null.
            if (tag != null && tag.length() <= 0) {
                tag = "0";
            }

            // Only the first tile adds the operation prefix. Example: tiles (3,5,12,ab) and
            // (4,5,12,empty) give &op=mult_vevtor_tile&tiles=3,5,12,ab;4,5,12,0;
            if (stringBuffer.length() <= 0) {
                stringBuffer = "&op=mult_vevtor_tile&tiles=" + tileX + "," + tileY + "," + level + "," + tag + ";";
            } else {
                stringBuffer = stringBuffer + tileX + "," + tileY + "," + level + "," + tag + ";";
            }
        }

        return stringBuffer;
    }

    /**
     * Writes only when the caller asks for it and the trace-log switch is on.
     */
    private void log(boolean toFile, String msg) {
        if (toFile && MapApolloHawaii.isTrafficTraceLog()) {
            HWLog.b(1, "dmap-traffic", msg);
        }
    }

    private byte[] download(String tiles) throws Exception {
        TileDownloader downloader = downloaderRef.get();

        // Returns null once the downloader has been collected, which refreshTraffic treats like an
        // empty reply.
        return downloader == null ? null : downloader.download(tiles);
    }

    private TileInfo[] parseTiles(int type, byte[] result) {
        if (mapRef == null) {
            return null;
        }

        int num = 0;
        MapRenderer map = mapRef.get();

        if (map != null) {
            // request tiles
            int col = map.getRenderer().getZoomLevel() - 1;
            Rect rect = map.getRenderer().getGeoBounds();
            // Bounds are stored as degrees times one million. Bottom-left and top-right give the
            // two corners, and the min/max below orders them because north maps to smaller y.
            double lon1 = rect.left / 1000000.0f;
            double lat1 = rect.bottom / 1000000.0f;
            double lon2 = rect.right / 1000000.0f;
            double lat2 = rect.top / 1000000.0f;

            TilePoint pixel1 = lonLatToPixel(lon1, lat1);
            TilePoint pixel2 = lonLatToPixel(lon2, lat2);

            map.getNativeMapRef().setTileRange(col, Math.min(pixel1.x, pixel2.x), Math.min(pixel1.y, pixel2.y), Math
                    .max(pixel2.x, pixel1.x), Math.max(pixel2.y, pixel1.y));

            // The native map fills result with tile records and returns how many it wrote. When
            // the renderer is gone num stays 0, so an empty array comes back and no request is
            // sent.
            num = map.getNativeMapRef().getTileDownloadArr(type, result);

            NavLog.d("debug", "3333 getTileDownloadArr num=" + num);
        }

        TileInfo[] tiles = new TileInfo[num];
        int stride = 4;
        int offset = 0;
        byte[] data = new byte[4];
        Arrays.fill(data, (byte) 0);

        // each record: seven 4-byte ints, a 33-byte tag and 3 bytes of padding
        for (int index = 0; index < num; index++) {
            tiles[index] = new TileInfo();

            // Each record takes 64 bytes, so record n starts at offset 64n. offset advances after
            // every copy, and the tag step also skips the padding.
            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].tileX = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].tileY = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].level = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].rect = new Rect();
            tiles[index].rect.left = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].rect.top = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].rect.right = ByteUtil.bytesToInt(data);

            System.arraycopy(result, offset, data, 0, stride);
            offset += stride;
            tiles[index].rect.bottom = ByteUtil.bytesToInt(data);

            byte[] bytes = new byte[33];
            System.arraycopy(result, offset, bytes, 0, 33);
            offset += 33 + 3;
            String tag = new String();
            tag = ByteUtil.bytesToString(bytes);
            tiles[index].tag = tag;
        }

        return tiles;
    }

    private void refreshOnce() {
        if (mapRef == null) {
            return;
        }

        timestamp();

        refreshTraffic();

        long delta = SystemClock.elapsedRealtime() - lastRefreshTime;
    }

    private void refreshTraffic() {
        byte[] result = new byte[15616];
        // The same buffer is passed back to applyTrafficData later, together with the tile count.
        TileInfo[] tiles = parseTiles(0x20, result);

        String tilesParams = buildRequestString(tiles);

        if (tilesParams == null || tilesParams.length() == 0) {
            return;
        }

        try {
            timestamp();

            byte[] bytes = download(tilesParams);

            if (bytes != null && bytes.length > 0) {
                timestamp();

                MapRenderer map = mapRef.get();
                if (map != null) {
                    refreshDelay = map.getNativeMapRef().applyTrafficData(bytes, bytes.length, result, tiles.length);
                }

                // The native value is treated as seconds, clamped to 3..180 and converted to
                // milliseconds. Example: 200 gives 180000 ms, and 1 gives 3000 ms.
                if (refreshDelay < 3) {
                    refreshDelay = 3;
                } else if (refreshDelay > 180) {
                    refreshDelay = 180;
                }
                refreshDelay *= 1000;
                NavLog.d("debug", "3333 refreshTraffic.result=" + refreshDelay);
                timestamp();
            }

        } catch (Exception e) {
            // Download or apply failures are only printed, and the previous delay stays in force.
            e.printStackTrace();
        }
    }

    private String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public void pause() {
        paused = true;
    }

    public void resumeRefresh() {
        paused = false;
    }

    public void stopRefresh() {
        log(true, Log.getStackTraceString(new Throwable()));
        // The flag is set before the interrupt so that the loop sees it whether it wakes from the
        // wait or catches the interrupt.
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        super.run();

        while (!stopped) {
            if (!paused) {
                // A collected renderer ends the thread at once, without waiting.
                if (mapRef.get() == null) {
                    return;
                }

                log(!firstRun, "refresh traffic begin");

                refreshOnce();

                log(!firstRun, "refresh traffic end and wait time =" + refreshDelay);

                MapRenderer map = mapRef.get();
                if (map != null) {
                    map.requestRedraw();
                }
            }
            // Checked again so that a stop during a round skips the wait.
            if (stopped) {
                break;
            }

            try {
                // wait needs this object's monitor. Nothing in this class calls notify, so waits
                // end by timeout or interrupt.
                synchronized (this) {
                    if (firstRun) {
                        wait(500);
                        firstRun = false;
                    } else {
                        wait(refreshDelay);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt, as sent by stopRefresh, leaves the loop.
                break;
            }
        }
    }

    @Override
    public synchronized void start() {
        // Logs the caller's stack when trace logging is on, as stopRefresh does.
        log(true, Log.getStackTraceString(new Throwable()));
        super.start();
    }
}
