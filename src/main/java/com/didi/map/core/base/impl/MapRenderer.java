/*
 * Connects the Java side of the map to the native engine, MapJniWrapper. The constructor wires
 * MapParam, OverlayManager, MapTransformer and RenderEngine around the wrapper. initialize must
 * run before rendering, because it creates the texture cache, the IconLoader, the RenderTarget and
 * the TrafficController, and it also starts the native map. Most public setters pass their value
 * straight to one native call. renderFrame runs on the GL thread each frame: it prepares the
 * frame, drains GlTasks queued from any thread, draws overlays or a pending screenshot element,
 * and clears the native cache when required. Work that touches the native map, from both GL and
 * other threads, synchronizes on nativeMap. The class also observes MapConfigHelper so it can swap
 * in a new style file.
 */
package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.map.MapJNI;
import com.didi.map.common.utils.ScreenUtils;
import com.didi.map.core.BaseMap;
import com.didi.map.core.CityResolver;
import com.didi.map.core.MapListener;
import com.didi.map.core.base.MapCore;
import com.didi.map.core.base.MapTransformer;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.download.DownloadListener;
import com.didi.map.core.element.Animatable;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.gl.TextureIdCache;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.outer.model.LatLng;
import com.didi.map.tile.MapConfigHelper;
import com.didi.map.tile.TileManager;
import com.didi.map.tile.TrafficController;
import com.didi.util.NavLog;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

public class MapRenderer implements MapCore, Observer {
    final MapJniWrapper nativeMap;
    private OverlayManager overlayManager;
    private RenderTarget renderTarget;
    private MapConfig mapConfig;

    /**
     * Null until initialize, so drawFrame and renderFrame depend on initialize having run.
     */
    TextureIdCache glTileCache;
    private MapTransformer mapTransformer;
    private Rect viewRect;
    private MapHost mapHost;
    private MapParam mapParam;
    private boolean autoTracking = true;
    private TrafficController trafficController;
    private boolean needsRelease;
    private RenderEngine renderer;
    private float mapScale = 0F;
    /**
     * Set by setViewSize and onResume. renderFrame reads it to force one native cache clear, then
     * resets it under the nativeMap lock.
     */
    private boolean needsRedraw = false;
    private BaseMap baseMap;
    private IconLoader iconLoader;
    private final GlHost host;
    /**
     * Thread-safe queue. Any thread may add tasks, and either renderFrame or a host-posted drain
     * removes them.
     */
    private Queue<GlTask> pendingTasks;
    private ScreenshotManager screenshotManager;
    private Context context;
    private MapListener mapListener;

    public MapRenderer(Context context, GlHost mapHost) {
        this.context = context;
        this.mapHost = mapHost;
        nativeMap = new MapJniWrapper(context, this);

        mapParam = new MapParam(this);
        viewRect = new Rect();
        overlayManager = new OverlayManager(this);
        mapTransformer = new MapTransformer(mapParam, this);
        renderer = new RenderEngine(this, mapHost);
        host = mapHost;
        // The RenderEngine is the first request listener. initialize replaces it with the
        // BaseMap's listener.
        nativeMap.setRequestListener(renderer);
        screenshotManager = new ScreenshotManager();
        pendingTasks = new LinkedBlockingQueue<GlTask>();
    }


    private Context getContext() {
        return context;
    }


    private void resumeNative() {
        if (nativeMap != null) {
            nativeMap.reloadTraffic();
        }
    }

    private void pauseNative() {
        if (nativeMap != null) {
            nativeMap.clearTiles();
        }
    }



    /**
     * Converts a ground distance into screen pixels at the centre's latitude, given as E6 divided
     * by 1E6. For example, 500 m at 2.5 metres per pixel gives 200 px. Returns 0 when the centre
     * is null or metres per pixel is 0.
     */
    public float metersToPixels(double rangeInMeters, GeoPoint mapCenter) {
        float rangePixels = 0.0F;
        if (mapCenter != null && mapParam != null && mapTransformer != null) {
            double mpp = mapTransformer.metersPerPixel(mapCenter.getLatitudeE6()/1E6);
            if (mpp != 0D) {
                rangePixels = (float) (rangeInMeters / mpp);
            }
        }
        return rangePixels;
    }

    /**
     * Each channel is clamped to 0..255, so a=300 becomes 255 and r=-5 becomes 0. The layer takes
     * the current view size. Returns -1 when the native add fails.
     */
    public int addMaskLayer(int a, int r, int g, int b, int bindLayerId, float zIndex) {
        int layerId = -1;

        if (nativeMap == null) {
            return layerId;
        }

        if (a < 0) {
            a = 0;
        }
        if (a > 255) {
            a = 255;
        }
        if (r < 0) {
            r = 0;
        }
        if (r > 255) {
            r = 255;
        }
        if (g < 0) {
            g = 0;
        }
        if (g > 255) {
            g = 255;
        }
        if (b < 0) {
            b = 0;
        }
        if (b > 255) {
            b = 255;
        }

        MapJNI.MaskLayer maskLayer = new MapJNI.MaskLayer();
        maskLayer.color = new int[] {
                a, r, g, b
        };

        if (viewRect != null) {
            maskLayer.width = viewRect.width();
            maskLayer.height = viewRect.height();
        }

        maskLayer.zIndex = zIndex;
        maskLayer.layer = bindLayerId;

        layerId = nativeMap.addMaskLayer(maskLayer);
        // The two layers are tied together in OverlayManager only when the native layer exists and
        // a real layer id (not -1) was given to bind to.
        if (layerId != -1 && bindLayerId != -1) {
            overlayManager.bindLayer(layerId, bindLayerId);
        }
        return layerId;
    }

    public int addPolygon(MapJNI.Polygon2D polygon) {
        int polygonId = -1;

        if (nativeMap != null && polygon != null) {
            polygonId = nativeMap.addPolygon(polygon);
        }

        return polygonId;
    }

    @Override
    public RenderEngine getRenderer() {
        return renderer;
    }

    /**
     * The BaseMap's CityResolver is tried first. The native city name is used only when there is
     * no resolver, or the resolver returns null.
     */
    public String getAddress(GeoPoint mapCenter) {
        if (baseMap != null) {
            CityResolver r = baseMap.getCityResolver();
            if (r != null) {
                String addr = r.resolveCity(mapCenter);
                if (addr != null) {
                    return addr;
                }
            }
        }

        if (nativeMap != null) {
            return nativeMap.getCityName(mapCenter);
        } else {
            return "";
        }
    }

    public void setMargins(float left, float top, float right, float bottom) {
        if (nativeMap != null) {
            nativeMap.setBounds(left, top, right, bottom);
        }
    }

    public void setMapType(int mapType) {
        if (nativeMap != null) {
            nativeMap.setTrafficStyle(mapType);
        }
    }


    /**
     * needsRedraw makes the next renderFrame clear the native cache, so old content is not drawn
     * at the new size.
     */
    public void setViewSize(int w, int h) {
        if (nativeMap != null) {
            needsRedraw = true;
            viewRect.set(0, 0, w, h);
            mapScale = nativeMap.getResolution(w, h);
            renderer.updateViewport();
        }
    }

    public void setMapBounds(int top, int right, int bottom, int left) {
        if (nativeMap != null) {
            nativeMap.setColorScheme(top, right, bottom, left);
        }
    }

    /**
     * Besides the frame loop, a drain is also posted to the host. A task may therefore run there
     * with a null GL10, rather than on the next frame with the real one, so tasks must not depend
     * on gl.
     */
    public void queueGlTask(GlTask queueEvent) {
        pendingTasks.add(queueEvent);
        if (host != null) {
            host.post(new Runnable() {

                @Override
                public void run() {

                    drainGlTasks(null);
                }

            });
        }
    }

    public void setHeatTileCallback(MapJNICallback.HeatTileLoadCallback callback) {
        if (nativeMap != null) {
            nativeMap.setHeatTileCallback(callback);
        }
    }

    public void animateTo(GeoPoint point, float zoomLevel, float rotate, boolean animate) {
        if (nativeMap != null) {
            nativeMap.setCenterAnimated(point, zoomLevel, rotate, animate);
        }
    }

    public void addRoute(List<RouteSectionWithName> scenix, long lineId, List<GeoPoint> lines, int color, int width,
                         String name) {
        if (nativeMap != null) {
            nativeMap.addRouteBubble(scenix, lineId, lines, color, width, name);
        }
    }

    public void drawFrame(GL10 gl) {
        if (nativeMap != null) {
            nativeMap.onSurfaceReady(getContext(), gl);
            nativeMap.onPauseHook();
            glTileCache.clear2();
        }
    }

    public void setFeatureEnabled(boolean visible) {
        if (nativeMap != null) {
            nativeMap.setLabelVisible(visible);
        }
    }

    public void applyStyle(byte[] data) {
        if (nativeMap != null) {
            nativeMap.setTrafficEventData(data);
        }
    }

    public void setTrafficEvents(TrafficEventModel[] events) {
        if (nativeMap != null) {
            nativeMap.updateTrafficIcons(events);
        }
    }

    /**
     * Order matters here. The texture cache and IconLoader must exist before nativeMap.init,
     * because init receives the loader. The RenderTarget wraps the cache and the initialized
     * wrapper. The TrafficController is created only once, even if initialize is called again. The
     * observer registration is undone in onDestroy.
     */
    public boolean initialize(Context context, BaseMap map, DownloadListener downloadFetcher) {
        this.baseMap = map;

        MapConfig mapConfig = map.getMapConfig();
        this.mapConfig = mapConfig;

        nativeMap.setRequestListener(map.getRequestListener());

        glTileCache = new TextureIdCache(100);

        iconLoader = new IconLoader(context, this, mapConfig, map.getCityResolver());

        String styleFile = mapConfig.getStylePath();
        String satMap = mapConfig.getMapPath();
        String trafficConfig = mapConfig.getSatPath();

        // The icon permit is held for the whole native init call.
        iconLoader.acquirePermit();
        boolean initialized = nativeMap.init(context, iconLoader, styleFile, satMap, trafficConfig, 2F);
        iconLoader.releasePermit();

        renderTarget = new RenderTarget(this, glTileCache, nativeMap);

        nativeMap.setLabelVisible(true);
        nativeMap.setZoomLimit(21);


        if (trafficController == null) {
            trafficController = new TrafficController(this, downloadFetcher);
        }
        MapConfigHelper.getInstance().addObserver(this);
        return initialized;
    }

    @Override
    public MapHost getHost() {
        return mapHost;
    }

    public void setLevel(int mapLevel) {
        if (nativeMap != null) {
            nativeMap.setMapLevel(mapLevel);
        }
    }

    public void setRectSize(int w, int h) {
        if (viewRect != null) {
            viewRect.set(0, 0, w, h);
        }
    }


    public void removePolygon(MapJNI.Polygon2D polygon) {
        if (nativeMap != null) {
            if (polygon == null) {
            } else {
                nativeMap.updatePolygon(polygon);
            }
        }
    }

    /**
     * poll can still return null if another thread empties the queue between the isEmpty check and
     * the poll. Each task runs under the nativeMap lock, so it does not interleave with frame
     * preparation.
     */
    public void drainGlTasks(GL10 gl) {
        while (!pendingTasks.isEmpty()) {
            GlTask task = pendingTasks.poll();
            if (task != null) {
                synchronized (nativeMap) {
                    task.execute(gl);
                }
            }
        }

    }

    public void setLocked(boolean lock) {
        // Taken under the same lock that frame preparation and GlTasks use.
        synchronized (nativeMap) {
            nativeMap.setTrafficVisible(lock);
        }
    }

    @Override
    public OverlayManager getOverlayManager() {
        return overlayManager;
    }

    public void setAngle(int angle) {
        if (nativeMap != null) {
            nativeMap.deleteRouteBubble(angle);
        }
    }

    /**
     * The stored value is 255 minus the clamped opacity, kept within 1..255. For example, opacity
     * 100 gives 155, and opacity 255 gives 0, which is raised to 1.
     */
    public void setLayerOpacity(int layer, int opacity) {
        int op = 255;
        if (nativeMap != null) {
            if (opacity < 0) {
                opacity = 0;
            }
            if (opacity > 255) {
                opacity = 255;
            }
            op -= opacity;
            if (op == 0) {
                op = 1;
            }

            nativeMap.setRenderSize(layer, op);
        }
    }

    public void setCompassEnabled(boolean visible) {
        if (nativeMap != null) {
            nativeMap.setRouteNameVisible(visible);
        }
    }

    /**
     * Returns true when this frame cleared the native cache, which happens when the native map
     * reports it is locked or a redraw was requested.
     */
    public boolean renderFrame(GL10 gl) {
        boolean isCleared = false;
        if (nativeMap != null) {
            synchronized (nativeMap) {
                renderer.prepareFrame();
            }
            drainGlTasks(gl);

            ScreenshotRequest screenshotRequest = screenshotManager.prepareCapture(gl);
            // While a capture is in progress, normal overlays are skipped. Only the requested
            // element is drawn, so it alone appears in the capture.
            if (screenshotRequest == null) {
                overlayManager.drawOverlays(renderTarget, mapTransformer);
            }

            nativeMap.updateTime();
            isCleared = nativeMap.isLocked() || needsRedraw;
            if (isCleared) {
                synchronized (nativeMap) {
                    nativeMap.clearCache();
                    needsRedraw = false;
                }
            }

            // drawElement queues the task that marks the request completed (state 3). That task
            // runs on a later drain, so the pixels are read on a later frame, once the native map
            // is also idle.
            if (screenshotRequest != null && !screenshotRequest.isCanceled()) {
                screenshotManager.drawElement(gl, renderTarget, mapTransformer);
                if (screenshotRequest.isCompleted() && nativeMap.isIdle()) {
                    screenshotManager.takeScreenshot(gl, renderTarget, mapTransformer);
                }
            }
            // A dirty render target asks for another frame, so frames keep coming while content is
            // changing.
            if (renderTarget != null && renderTarget.isDirty()) {
                requestRedraw();
            }
        }
        return isCleared;
    }

    @Override
    public OnMapTransformer getTransformer() {
        return mapTransformer;
    }

    public void setVisible(boolean visible) {
        if (nativeMap != null) {
            nativeMap.set2DStyle(visible);
        }
    }

    public void setScaleLevel(int time) {
        if (nativeMap != null) {
            nativeMap.setOrientation(time);
        }
    }

    public void setCenterOffset(int xValue, int yValue) {
        if (nativeMap != null) {
            nativeMap.setLogoPosition(xValue, yValue);
        }
    }

    @Override
    public MapParam getMapParam() {
        return mapParam;
    }

    public void setRenderEnabled(boolean enabled) {
        renderer.setEnabled(enabled);
    }

    public void setMapStyle(int mapStyle) {
        if (nativeMap != null) {
            nativeMap.setFrameRate(mapStyle);
        }
    }

    public void setCenterPixel(int xPixels, int yPixels) {
        if (nativeMap != null) {
            nativeMap.setTextOffset(xPixels, yPixels);
        }
    }

    @Override
    public MapJniWrapper getNativeMap() {
        return nativeMap;
    }

    /**
     * Has no effect until initialize has created the TrafficController. Enabling reloads traffic
     * and starts the controller, and disabling clears tiles and stops it.
     */
    public void setAutoTracking(boolean autoTracking) {
        if (trafficController != null) {
            this.autoTracking = autoTracking;
            if (autoTracking) {
                resumeNative();
                trafficController.start();
            } else {
                pauseNative();
                trafficController.stop();
            }
        }
    }

    /**
     * mapConfig is set only by initialize, so calling this earlier throws a NullPointerException.
     * It sends the native map the same three config paths that init used.
     */
    public void reload(int viewSwitchLag) {
        nativeMap.setRequestLug(viewSwitchLag);
        String styleFile = mapConfig.getStylePath();
        String satMap = mapConfig.getMapPath();
        String trafficMap = mapConfig.getSatPath();

        nativeMap.reportAndSend(styleFile, satMap, trafficMap);

    }

    @Override
    public Rect getViewRect() {
        return viewRect;
    }

    public MapJniWrapper getNativeMapRef() {
        return nativeMap;
    }

    public MapListener getMapListener() {
        return mapListener;
    }

    public boolean isReady() {
        return nativeMap == null ? false : nativeMap.isInitialized();
    }

    public TextureIdCache getGlTileCache() {
        return glTileCache;
    }

    /**
     * needsRedraw forces a native cache clear on the first frame after resuming.
     */
    public void onResume() {
        if (nativeMap != null) {
            needsRedraw = true;
            renderer.resume();
            if (needsRelease) {
                nativeMap.resumeRender();
            }
            if (autoTracking && trafficController != null) {
                trafficController.resume();
            }
        }
    }

    public void onPause() {
        if (nativeMap != null) {
            needsRedraw = false;
            renderer.pause();

            nativeMap.clearNativeCache();
            if (autoTracking && trafficController != null) {
                trafficController.pause();
            }
        }

    }

    /**
     * Unregisters from MapConfigHelper first, so no style update reaches a released native map. It
     * then releases traffic, the native map, and the static TileManager state.
     */
    public void onDestroy() {
        MapConfigHelper.getInstance().deleteObserver(this);

        if (trafficController != null) {
            trafficController.release();
        }


        if (nativeMap != null) {
            nativeMap.release();
        }

        TileManager.clear();
    }

    /**
     * The flush is queued as a GlTask, so it runs under the nativeMap lock from a drain, not on
     * the calling thread.
     */
    public void clearCache() {
        if (nativeMap != null) {
            queueGlTask(new GlTask() {

                @Override
                public void execute(GL10 gl) {
                    if (nativeMap != null) {
                        nativeMap.flush();
                    }
                }

            });
        }
    }

    public void flushNative() {
        if (nativeMap != null) {
            nativeMap.flushRender();
        }
    }

    public void refreshNative() {
        if (nativeMap != null) {
            nativeMap.removeAllTrafficIcons();
        }
    }

    public void requestRedraw() {
        renderer.requestDraw();
    }

    public int getZoomLevel() {
        return nativeMap != null ? nativeMap.getRouteId() : -1;
    }

    public RenderTarget getRenderTarget() {
        return renderTarget;
    }

    @Override
    public String toString() {
        return mapParam != null ? mapParam.toString() : "";
    }

    public LatLng getCenter() {
        return nativeMap.getRouteArrowFurthestPoint();
    }

    /**
     * Style updates from MapConfigHelper arrive here. data must be the new style file name as a
     * String, otherwise the cast throws ClassCastException.
     */
    @Override
    public void update(Observable observable, Object data) {
        String fileName = (String) data;
        NavLog.log("UpdateMapResource");
        nativeMap.setStyleFile(fileName);
    }

    public void setMapListener(MapListener listener) {
        mapListener = listener;
    }

    public static interface GlTask {
        void execute(GL10 gl);
    }

    /**
     * One capture request: an element to draw, bounds, a callback, and the output size in pixels,
     * which the constructor takes as data (width) and format (height).
     */
    private class ScreenshotRequest {
        private MapElement element;
        private Rect bounds;
        private ScreenshotCallback callback;
        private int width;
        private int height;
        // 0 waiting, 1 canceled, 2 recycled, 3 completed
        private int state;

        private ScreenshotRequest(MapElement element, Rect bounds, ScreenshotCallback callback,
                int data, int format) {
            this.element = element;
            this.bounds = bounds;
            this.callback = callback;
            this.width = data;
            this.height = format;
            this.state = 0;
        }

        public void cancel() {
            state = 1;
        }

        public boolean isCompleted() {
            return state == 3;
        }

        public boolean isCanceled() {
            return state == 1;
        }

        public synchronized boolean isRecycled() {
            return state == 2;
        }

        public synchronized void recycle() {
            state = 2;
        }

        public void setState(int state_p) {
            this.state = state_p;
        }
    }

    /**
     * Runs screenshot requests first in, first out. enqueue adds a request and asks for a frame.
     * prepareCapture takes the head request and sets the offset. drawElement draws the element and
     * schedules completion. takeScreenshot reads the pixels, calls back, and releases the request.
     */
    private class ScreenshotManager {
        private final ArrayList<ScreenshotRequest> pending = new ArrayList<ScreenshotRequest>();
        private ScreenshotRequest current;

        /**
         * Reads a width_p x height_p block centred in the view. For example, 200x100 in a
         * 1080x1920 view starts at (440, 910).
         */
        private Bitmap captureBitmap(GL10 gl_p, int width_p, int height_p) {
            int len = width_p * height_p;
            int data[] = new int[len];
            int target[] = new int[len];
            IntBuffer pixels = IntBuffer.wrap(data);
            pixels.position(0);

            int x = (viewRect.width() - width_p) / 2;
            int y = (viewRect.height() - height_p) / 2;

            gl_p.glReadPixels(x, y, width_p, height_p, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
            // swap red and blue channels and flip rows vertically
            for (int i = 0; i < height_p; i++) {
                for (int j = 0; j < width_p; j++) {
                    int p = data[i * width_p + j];
                    // glReadPixels writes RGBA bytes, and read as ints on a little-endian device
                    // they come out as ABGR. Swapping bytes 0 and 2 produces the ARGB layout that
                    // Bitmap expects.
                    int b = (p << 16) & 0x00FF0000;
                    int r = (p >> 16) & 0x000000FF;
                    p = (p & 0xFF00FF00) | b | r;
                    // GL rows start at the bottom, so source row i goes to target row height_p - i
                    // - 1. For example, row 0 of a 100-row read becomes row 99.
                    target[(height_p - i - 1) * width_p + j] = p;
                }
            }
            Bitmap bmp;
            try {
                bmp = Bitmap.createBitmap(target, width_p, height_p, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError e) {
                bmp = Bitmap.createBitmap(target, width_p, height_p, Bitmap.Config.RGB_565);
            }
            return bmp;
        }

        /**
         * The isRecycled check makes each request end its capture on the renderer only once, even
         * if release is reached twice.
         */
        private void release(ScreenshotRequest spec) {
            if (spec != null && !spec.isRecycled()) {
                spec.recycle();
                synchronized (pending) {
                    pending.remove(spec);
                }
                renderer.endCapture();
            }
        }

        private void enqueue(MapElement ele, Rect bounds, ScreenshotCallback callback, int width,
                int height) {
            ScreenshotRequest next = new ScreenshotRequest(ele, bounds, callback, width, height);
            synchronized (pending) {
                pending.add(next);
            }
            // A frame is requested so that renderFrame runs and picks up the new request.
            requestRedraw();
        }

        private ScreenshotRequest peekRequest() {
            ScreenshotRequest top = null;
            synchronized (pending) {
                if (pending.size() > 0) {
                    top = pending.get(0);
                }
            }
            return top;
        }

        public synchronized void drawElement(GL10 gl, RenderTarget renderTarget_p, OnMapTransformer e) {
            if (nativeMap != null) {
                MapElement ele = current.element;
                if (ele != null) {
                    if (ele instanceof Animatable) {
                        ((Animatable) ele).prepareDraw(renderTarget_p, e);
                    }
                    ele.draw(renderTarget_p, e);
                }
                // Completion is marked through a GlTask, so isCompleted only turns true after a
                // later drain, never in the same renderFrame pass.
                queueGlTask(new GlTask() {

                    @Override
                    public void execute(GL10 gl) {
                        current.setState(3);
                    }
                });
            }
        }

        public synchronized void takeScreenshot(GL10 gl_p, RenderTarget renderTarget_p, OnMapTransformer e) {
            if (current != null && !current.isCanceled()) {
                int width = current.width;
                int height = current.height;
                ScreenshotCallback obs = current.callback;
                MapElement ele = current.element;

                Bitmap bmp = captureBitmap(gl_p, width, height);

                // The callback is skipped if the request was recycled in the meantime, but the
                // request is still released.
                if (obs != null && !current.isRecycled()) {
                    obs.onCaptured(bmp, ele);
                }
                release(current);
            }
        }

        /**
         * Pending requests are dropped and the active one is marked canceled, so renderFrame stops
         * drawing it.
         */
        public synchronized void cancel() {
            synchronized (pending) {
                pending.clear();
            }
            if (current != null) {
                current.cancel();
            }

        }

        /**
         * Returns null when there is no request or the head request is canceled. A canceled head
         * is released here.
         */
        public synchronized ScreenshotRequest prepareCapture(GL10 gl) {
            ScreenshotRequest screenshotRequest = null;
            current = peekRequest();
            if (current != null) {
                if (current.isCanceled()) {
                    release(current);
                } else {
                    renderer.beginCapture();
                    Rect bounds = current.bounds;
                    int width = current.width;
                    int height = current.height;
                    Rect requestedBounds = new Rect();
                    // Both corners of the rectangle are placed at the centred capture origin plus
                    // 20 dp. For example, at density 3, d20 is 60, and a 200 px wide capture in a
                    // 1080 px view gives left = right = 440 + 60 = 500.
                    int d20 = (int) (ScreenUtils.getDensity(context) * 20);
                    requestedBounds.left = requestedBounds.right = (viewRect.width() - width) / 2 + d20;
                    requestedBounds.top = requestedBounds.bottom = (viewRect.height() - height) / 2 + d20;

                    renderer.applyOffset(bounds, requestedBounds);
                    screenshotRequest = current;
                }
            }
            return screenshotRequest;
        }

    }

}
