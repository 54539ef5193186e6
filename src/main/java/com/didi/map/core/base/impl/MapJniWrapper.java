/*
 * Wraps one native map engine, held as engineHandle, which init sets and which stays 0 before
 * init, after a failed init and after release's teardown task has run; most methods first check
 * that handle and return a fixed default such as 0, -1, false, null or an empty value when it is
 * 0. Queries and immediate changes call MapJNI on the caller's thread, most of them inside
 * synchronized(this), which is the same monitor release holds while it zeroes the handle. Camera,
 * label and style changes are wrapped in GlTasks and queued on the MapRenderer to run later. Tile
 * data moves in a loop: onRequest appends the current lug value to a key and enqueues the URL on
 * the RequestQueue, and the queue reports back through onDownloadFinished or onDownloadFailed,
 * which strip the suffix and hand the key and bytes to native0f8cdc on the GL thread. init must
 * succeed before other calls have any effect, and release ends use of the engine.
 */
package com.didi.map.core.base.impl;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.map.MapApolloHawaii;
import com.didi.map.MapJNI;
import com.didi.map.MapJNI.TappedElement;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.utils.DisplayUtils;
import com.didi.map.common.utils.lib.LibraryLoader;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapRenderer.GlTask;
import com.didi.map.core.element.MapLine;
import com.didi.map.core.gl.JniCallbackHandler;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.gl.MapJNICallback.HeatTileLoadCallback;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;
import com.didichuxing.omega.sdk.ErrorTracker;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the queue's download listener and four MapJNICallback interfaces, so one instance
 * serves as the engine facade, the download sink and the callback target passed into
 * JniCallbackHandler during init.
 */
public class MapJniWrapper
        implements com.didi.map.core.download.DownloadListener, MapJNICallback.DownloadCallback,
        MapJNICallback.IndoorBuildingChangedCallback, MapJNICallback.MapParamChangeCallback,
        MapJNICallback.TextLableOnRouteCallback {
    /**
     * Static, so it applies to every instance that runs init after it is set; when true, init also
     * registers mResourcePath + "map.pak" through nativeSetResPackPath.
     */
    public static boolean useResPack = true;
    public MapListener mapListener;
    /**
     * Zero means there is no usable engine. It is written by init, reset to 0 when init reports a
     * nonzero code, and zeroed under the instance monitor inside release's task.
     */
    long engineHandle;
    private com.didi.map.core.download.DownloadListener downloadListener;
    private MapJNICallback.IndoorBuildingChangedCallback indoorCallback;
    /**
     * Appended to every enqueued URL as "&lug=N" by onRequest and changed only through
     * setRequestLug, which clears the queue before switching.
     */
    private int lugType=0;
    /**
     * Supplies the GL task queue, the screen transformer used by setCenterFixed, the host that
     * receives route text labels, and the MapParam refreshed on parameter changes.
     */
    private MapRenderer glRenderer;
    MapJNI jni;
    /**
     * Created with the instance; the constructor registers this wrapper as its download listener,
     * and release later detaches it.
     */
    private com.didi.map.core.download.RequestQueue requestQueue = new com.didi.map.core.download.RequestQueue();

    /**
     * No engine exists after construction; engineHandle stays 0, and every guarded method returns
     * its default until init succeeds.
     */
    public MapJniWrapper(Context context, MapRenderer renderer) {
        this.jni = new MapJNI();
        // Registers this wrapper so the queue can report results through onDownloadFinished and
        // onDownloadFailed, which forward them into the engine.
        this.requestQueue.setDownloadListener(this);
        this.glRenderer = renderer;
        LibraryLoader.load(context, "map");
    }

    /**
     * Does nothing; getResolution calls it before its native query.
     */
    private void onSizeChanged( int width, int height) {}

    /**
     * Returns 1.0 when there is no engine; otherwise it returns the native result for the two
     * rectangles, computed under the instance lock.
     */
    public double computeScale(android.graphics.Rect rect, android.graphics.Rect rect2) {
        double scaleValue = 1.0f;
        if (0 == this.engineHandle) {
            return scaleValue;
        }
        synchronized (this) {
            scaleValue = this.jni.native12a35d(this.engineHandle, rect, rect2);
        }
        return scaleValue;
    }

    /**
     * Returns 0 with no engine. Otherwise it passes a viewport at origin 0,0 with the given size
     * and returns the native value.
     */
    public float getResolution( int width, int height) {
        float resolutionValue = 0.0F;
        if (this.engineHandle == 0) {
            return resolutionValue;
        }
        onSizeChanged(width, height);
        synchronized (this) {
            resolutionValue = this.jni.native103668(this.engineHandle, 0, 0, width, height);
        }
        return resolutionValue;
    }

    /**
     * Returns 0 with no engine or when the native call returns 0; buffer is filled by the native
     * side for the given layer type.
     */
    public int getLayerData( int layerType, byte[] buffer) {
        int result = 0;
        if (this.engineHandle == 0) {
            return result;
        }
        synchronized (this) {
            // Checked again after taking the lock, because release's task zeroes the handle while
            // holding this same monitor; the first check only skips the lock in the common
            // no-engine case.
            if (this.engineHandle == 0) {
                return result;
            }
            result = this.jni.natived96566(this.engineHandle, layerType, buffer);
        }
        return result;
    }

    /**
     * Returns 0 with no engine; unlike addPolygon, this native call is made without taking the
     * instance lock.
     */
    public int addMaskLayer(MapJNI.MaskLayer maskLayer) {
        if (this.engineHandle == 0) {
            return 0;
        }
        return this.jni.native101287(this.engineHandle, maskLayer);
    }

    /**
     * Returns the native result for the polygon, or 0 when there is no engine.
     */
    public int addPolygon(MapJNI.Polygon2D polygon) {
        int result = 0;
        if (this.engineHandle == 0) {
            return result;
        }
        synchronized (this) {
            result = this.jni.nativea98b5c(this.engineHandle, polygon);
        }
        return result;
    }

    /**
     * Returns -1 with no engine; otherwise it returns the native result, where -1 means the line
     * was not added. Before the call it normalises the arrow type, flattens the points into E6
     * arrays, and on success hands road names to the engine once.
     */
    public int addRouteLine( MapLine line,  boolean isMain) {
        int result;
        int pointCount,
                i;
        if (this.engineHandle == 0) {
            result = -1;
        } else {
            synchronized (this) {
                // Arrow type 4 becomes 0, and the line's widths and colors are replaced with
                // single-zero arrays. This mutates the caller's MapLine, so later reads of those
                // arrays see the replacement.
                int arrowType = line.getArrowType();
                if (arrowType == 4) {
                    arrowType = 0;
                    line.setWidths(new int[]{0});
                    line.setColors(new int[]{0});
                }
                boolean segment =  false;
                // Arrow type 3 also becomes 0 but sets the segment flag; types other than 3 and 4
                // pass through unchanged unless the width check below overrides them.
                if (arrowType == 3) {
                    arrowType = 0;
                    segment = true;
                }
                boolean style20 =  false;
                int[] widths = line.getWidths();
                // The first width entry can override the arrow type after the steps above; widths
                // must have at least one entry. Example: arrow type 3 with widths {33, 10} ends as
                // arrowType 2 with segment true, and widths {20} leaves the type alone and sets
                // style20. After type 4's reset to {0}, neither branch matches.
                if (widths[0] == 33) {
                    arrowType = 2;
                } else if (widths[0] == 20) {
                    style20 = true;
                }
                List<GeoPoint> points = line.getPoints();
                // Route points and name points go into separate pairs of parallel int arrays,
                // where index i of the longitude array and the latitude array always describe the
                // same point; pointCount is reused for the second pair.
                GeoPoint[] geoPoints = points.toArray(new GeoPoint[0]);
                GeoPoint[] nameSegments = line.getNamePoints().toArray(new GeoPoint[0]);
                // Refreshed here, before hasGroupId and roadNames are read further down, so those
                // reads see its result.
                line.routeInfo.refresh();
                pointCount = geoPoints.length;
                int[] longitudeE6s = new int[pointCount];
                int[] latitudeE6s = new int[pointCount];
                for (i = 0; i < pointCount; ++i) {
                    longitudeE6s[i] = geoPoints[i].getLongitudeE6();
                    latitudeE6s[i] = geoPoints[i].getLatitudeE6();
                }
                pointCount = nameSegments.length;
                int[] nameLongitudeE6s = new int[pointCount];
                int[] nameLatitudeE6s = new int[pointCount];
                for (i = 0; i < pointCount; ++i) {
                    nameLongitudeE6s[i] = nameSegments[i].getLongitudeE6();
                    nameLatitudeE6s[i] = nameSegments[i].getLatitudeE6();
                }
                boolean hasGroupId = line.routeInfo.hasGroupId();
                // Lines without a group id send -1 together with hasGroupId false.
                int groupId = hasGroupId ? line.getGroupId() : -1;
                result = this.jni.native9dcf2c(this.engineHandle, line.getWidths(), line.getColors(), longitudeE6s, latitudeE6s, line.getLineWidth(), line.getBorderWidth(), arrowType, segment, style20, line.getZIndex(), line.isShowRouteName(), line.getAlpha(), isMain, groupId, hasGroupId);
                if (result != -1) {
                    // The long line id is cast to int and stored as the name route id.
                    // updateRouteNamePoint and updateRouteNamePosition later use it to address
                    // this line's name segments.
                    line.setNameRouteId((int) line.getLineId());
                    // The array is sized to roadNames and is never null, so the test below really
                    // checks only that the list is non-empty and that names were not already
                    // added.
                    RouteSectionWithName[] routeSectionWithNameArr = new RouteSectionWithName[line.routeInfo.roadNames.size()];
                    // Road names are only handed to the engine once per line
                    if ((routeSectionWithNameArr != null) && (routeSectionWithNameArr.length > 0) && !line.isNamesAdded()) {
                        line.routeInfo.roadNames.toArray(routeSectionWithNameArr);
                        // The type of the first section is sent for the whole batch, together with
                        // the name-point coordinates built above.
                        this.jni.nativeAddRouteNameSegmentsWithType(this.engineHandle, routeSectionWithNameArr, nameLongitudeE6s, nameLatitudeE6s, line.getNameRouteId(), routeSectionWithNameArr[0].type);
                        line.setNamesAdded(true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 with no engine; otherwise it forwards every argument, in order, under the lock and
     * returns the native result.
     */
    public int addMarker( String id,  double longitudeE6,  double latitudeE6,  float zIndex,  float icon,  float coordinateType,  float anchorU,  float anchorV,  float offsetX,  boolean enableTraffic,  boolean enableRemove,  boolean inactive,  boolean autoDetectCollision,  int flags,  boolean smooth) {
        if (0 == this.engineHandle) {
            return 0;
        }
        synchronized (this) {
            return this.jni.native98fe73(this.engineHandle, id, longitudeE6, latitudeE6, zIndex, icon, coordinateType, anchorU, anchorV, offsetX, enableTraffic, enableRemove, inactive, autoDetectCollision, flags, smooth);
        }
    }

    /**
     * Returns -1 with no engine, including when release zeroes the handle between the unlocked
     * check and taking the lock.
     */
    public int findNearestItem( byte[] dataIn,  int dataLen,  byte[] dataOut,  int dataOutLen) {
        if (this.engineHandle == 0) {
            return -1;
        }
        synchronized (this) {
            if (this.engineHandle == 0) {
                return -1;
            }
            return this.jni.native9af46a(this.engineHandle, dataIn, dataLen, dataOut, dataOutLen);
        }
    }

    /**
     * Returns a zero PointF with no engine. The native call fills result[0] with x and result[1]
     * with y, and it is made without the lock.
     */
    public PointF toScreenPoint( byte[] g, double longitudeE6,  double latitudeE6) {
        if (this.engineHandle == 0) {
            return new PointF();
        }
        float[] result = new float[2];
        this.jni.nativead6dfa(this.engineHandle, g, longitudeE6, latitudeE6, result);
        return new PointF(result[0], result[1]);
    }

    /**
     * Returns null when there is no engine, when the native side returns no bytes, or when
     * TappedElement.fromBytes throws; that exception is swallowed, so a caller cannot tell
     * unparsable data from no hit.
     */
    public TappedElement getTappedElement(float x,  float y) {
        TappedElement tappedElement = null;
        if (this.engineHandle == 0) {
            return null;
        }
        synchronized (this) {
            byte[] data = this.jni.native09c1b3(this.engineHandle, x, y);
            if (data != null) {
                try {
                    tappedElement = TappedElement.fromBytes(data);
                } catch (Exception e) {
                }
            }
        }
        return tappedElement;
    }

    /**
     * The native side writes longitude to coords[0] and latitude to coords[1], in degrees. Each
     * value is scaled by 1e6 and cast, which truncates toward zero, so 1.0000019 degrees becomes
     * 1000001.
     */
    public GeoPoint toGeoPoint( byte[] corpus,  float x,  float y) {
        if (this.engineHandle == 0) {
            return new GeoPoint();
        }
        double[] coords = new double[2];
        this.jni.native94c3f2(this.engineHandle, corpus, x, y, coords);
        int longE6 =
                (int) (coords[0] * 1000000.0d);
        // The GeoPoint constructor takes latitude first. For example, coords {1.25, 0.5} gives
        // GeoPoint(500000, 1250000).
        return new GeoPoint((int) (coords[1] * 1000000.0d), longE6);
    }

    /**
     * Returns an empty string when there is no engine, when the native side returns null, or when
     * decoding fails; otherwise it decodes the bytes as GBK and trims surrounding whitespace.
     */
    public String getCityName( GeoPoint geoPoint) {
        if (this.engineHandle == 0) {
            return "";
        }
        synchronized (this) {
               byte[] nativeString = this.jni.getCityName(this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6());
            if (nativeString == null) {
                return "";
            }
            try {
                return new String(nativeString, "GBK").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Tears the engine down asynchronously: the native teardown runs later as a task on the
     * request queue, while the download listener is detached straight away.
     */
    public void release() {
        this.requestQueue.post(new Runnable() {
            @Override
            public void run() {
                // Skips the teardown when the handle is already 0, so a second release does not
                // call into the native side again.
                if (MapJniWrapper.this.engineHandle != 0) {
                    synchronized (MapJniWrapper.this) {
                        // Order matters: the native teardown uses the handle, the handle is zeroed
                        // under the monitor so locked methods that re-check it return their
                        // defaults, and only then is the MapJNI object destroyed.
                        MapJniWrapper.this.jni.nativeb31cfd(MapJniWrapper.this.engineHandle);
                        MapJniWrapper.this.engineHandle = 0;
                        MapJniWrapper.this.jni.destroy();
                    }
                }
            }
        });
        if (this.requestQueue != null) {
            // Detaching right after posting means the queue no longer reports downloads to this
            // wrapper, even before the teardown task runs.
            this.requestQueue.setDownloadListener((com.didi.map.core.download.DownloadListener) null);
        }
    }

    /**
     * Applies the zoom at once on the caller's thread, without animation or lock. A renderer must
     * be attached even though it is not used here, unlike setZoomLevelAnimated, which defers the
     * same native call.
     */
    public void setZoomLevel( final double zoom) {
        if (0 != this.engineHandle) {
            if (this.glRenderer != null) {
                this.jni.native276b3c(this.engineHandle, zoom, false);
            }
        }
    }

    public void setZoomLevelAnimated( final double zoom,  final boolean animate) {
        if (0 != this.engineHandle) {
            if (this.glRenderer != null) {
                // The task reads engineHandle when it runs on the GL thread, not when it is
                // queued; the same holds for every GlTask in this class.
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        MapJniWrapper.this.jni.native276b3c(MapJniWrapper.this.engineHandle, zoom, animate);
                    }
                });
            }
        }
    }

    /**
     * Sets rotation immediately under the lock and always passes false for the flag that
     * setZoomLevel also passes as false.
     */
    public void setRotation( float rotate) {
        if (0 != this.engineHandle) {
            synchronized (this) {
                this.jni.native3e1987(this.engineHandle, rotate, false);
            }
        }
    }

    /**
     * Nothing is queued when there is no engine or no renderer; the four insets are captured as
     * finals and sent on the GL thread.
     */
    public void setMapPadding( final float left,
                               final float top,
                               final float right,
                               final float bottom) {
        if (0 != this.engineHandle&& this.glRenderer != null) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        MapJniWrapper.this.jni.native4eadfd(MapJniWrapper.this.engineHandle,
                                left, top, right, bottom);
                    }
                });
            }
    }

    /**
     * Both angles and the animate flag are captured and sent together in one deferred native call.
     */
    public void setCameraAngle( final float fromAngle,  final float toAngle,  final boolean animate) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            MapJniWrapper.this.jni.nativec0df32(MapJniWrapper.this.engineHandle,
                                    fromAngle, toAngle, animate);
                        }
                    });
                }
            }
    }

    public void setMapLevel( final int level) {
        if (this.engineHandle != 0) {
                // Negative levels are ignored silently, and so is any call made while there is no
                // renderer.
                if (level >= 0) {
                    if (this.glRenderer != null) {
                        this.glRenderer.queueGlTask(new GlTask() {
                            @Override
                            public void execute( GL10 gl) {
                                MapJniWrapper.this.jni.nativee6da9b(MapJniWrapper.this.engineHandle,
                                        level);
                            }
                        });
                    }
                }
            }
    }

    /**
     * Called without the lock. init calls the same native function with fixed values right after
     * setup.
     */
    public void setColorScheme( int r,  int g,  int b,  int a) {
        if (this.engineHandle != 0) {
                this.jni.native49c176(this.engineHandle, r, g, b, a);
            }
    }

    /**
     * Re-checks the handle inside the lock for the same reason as getLayerData.
     */
    public void setViewport( int left,  int bottom,  int width,  int height,  int screenHeight) {
        if (this.engineHandle != 0) {
                synchronized (this) {
                    if (this.engineHandle != 0) {
                        this.jni.native6042ba(this.engineHandle, left, bottom, width, height, screenHeight);
                    }
                }
            }
    }

    /**
     * All fifteen values are captured as finals and sent to the native side in one GL-thread task.
     */
    public void addLabel( final int index, final String name,  final double longitudeE6,  final double latitudeE6,
                           final float fontSize,  final float fontWidth,  final float fontOffsetX,  final float fontOffsetY,
                           final float offsetX,  final float offsetY,  final boolean autoDetectCollision,  final boolean withStroke,
                           final boolean visibleLabel,  final boolean inactive,  final int flags)
    {
        if (0 != this.engineHandle) {
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {
                    MapJniWrapper.this.jni.natived6950a(MapJniWrapper.this.engineHandle, index, name, longitudeE6, latitudeE6, fontSize, fontWidth,
                            fontOffsetX, fontOffsetY, offsetX, offsetY, autoDetectCollision, withStroke, visibleLabel, inactive, flags);
                }
            });
        }
    }

    public void setLayerVisible( int layerType,  boolean visible) {
        // A layer type of -1 is ignored. The native function is static on MapJNI but still takes
        // the handle.
        if (this.engineHandle != 0 && layerType != -1) {
            synchronized (this) {
                MapJNI.nativea6fe61(this.engineHandle, layerType, visible);
            }
        }
    }

    /**
     * Does nothing; the engine is set up in init, not here.
     */
    public void onSurfaceReady( Context context,  GL10 gl) {
    }

    /**
     * The Rect objects are captured by reference, not copied, so changes made to them before the
     * task runs are what the engine receives.
     */
    public void setViewBounds( final Rect northEast,  final Rect southWest,  final boolean animate) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            MapJniWrapper.this.jni.natived36884(MapJniWrapper.this.engineHandle, northEast, southWest, animate);
                        }
                    });
                }
            }
    }

    public void setMapListener( MapListener mapListener) {
        // Stored in a public field and not used anywhere else in this class.
        this.mapListener = mapListener;
    }

    public void setRequestListener( com.didi.map.core.download.RequestListener listener) {
        // Forwarded to the queue; it does not depend on the engine handle.
        this.requestQueue.setRequestListener(listener);
    }

    public void updateRouteLine( MapLine line) {
        // Lines with route id -1 are skipped; otherwise the line's group id and status are sent
        // under the lock.
        if (this.engineHandle != 0 && line.getRouteId() != -1) {
            synchronized (this) {
                this.jni.nativeb367b0(this.engineHandle, line.getGroupId(), line.getStatus());
            }
        }
    }

    public void setHeatTileCallback( HeatTileLoadCallback callback) {
        // Set on the MapJNI object without any handle check, so it can be called before init.
        this.jni.setHeatTileLoadCallback(callback);
    }

    public void setCenterAnimated( final GeoPoint geoPoint,  final float x,  final float y,  final boolean animate) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            // Converts E6 integers to degrees and sends latitude before longitude,
                            // the reverse of setCenter's order. For example, latitudeE6 39908700
                            // becomes 39.9087.
                            MapJniWrapper.this.jni.nativea27449(MapJniWrapper.this.engineHandle, ((double) geoPoint.getLatitudeE6()) / 1000000.0d,
                                    ((double) geoPoint.getLongitudeE6()) / 1000000.0d, x, y, animate);
                        }
                    });
                }
            }
    }

    public void setCenter( final GeoPoint geoPoint,  final boolean animate) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            // A coordinate below 1000 E6 units, meaning below 0.001 degrees and
                            // including any negative value, is logged with both values, but the
                            // center is still sent. For example, GeoPoint(0, 0) logs "setCenter 0,
                            // 0" and then moves there.
                            if (geoPoint.getLatitudeE6() < 1000 || geoPoint.getLongitudeE6() < 1000) {
                                HWLog.error(1,
                                        "BestViewBug",
                                        "setCenter " + geoPoint.getLongitudeE6() + ", " + geoPoint.getLatitudeE6());
                            }
                            // Unlike setCenterAnimated, this passes raw E6 integers with longitude
                            // first.
                            MapJniWrapper.this.jni.native9ab8b6(MapJniWrapper.this.engineHandle, geoPoint.getLongitudeE6(),
                                    geoPoint.getLatitudeE6(), animate);
                        }
                    });
                }
            }
    }

    /**
     * Reports the failure to the engine by sending the stripped key with null data on the GL
     * thread; the outer listener, when set, receives the original URL with its suffix.
     */
    @Override
    public void onDownloadFailed(final String url) {
        this.glRenderer.queueGlTask(new GlTask() {
            @Override
            public void execute( GL10 gl) {

                // Strip the "&lug=N" suffix appended in onRequest
                String finalUrl = url;
                // Each recognised suffix is exactly six characters, so removing six restores the
                // key; for example "k?x=1&lug=2" becomes "k?x=1". Only lug values 0, 1 and 2 are
                // recognised, and any other value stays on the key.
                if (finalUrl.endsWith("&lug=1") || finalUrl.endsWith("&lug=0") || finalUrl.endsWith("&lug=2")) {
                    finalUrl = finalUrl.substring(0,
                            url.length() - 6);
                }
                NavLog.d("navsdk", "native0f8cdc url:" + finalUrl
                        + "  datalength:null");

                MapJniWrapper.this.jni.native0f8cdc(MapJniWrapper.this.engineHandle, finalUrl, null);
            }
        });
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadFailed(url);
        }
    }

    /**
     * Does nothing with no engine. Otherwise it records the current call stack with ErrorTracker
     * under a fixed key and then forwards the three strings; a failure while tracking is printed
     * and does not stop the native call.
     */
    public void reportAndSend( final String sn,  final String method,  final String args) {
        if (this.engineHandle != 0) {
            try {
                String error = Log.getStackTraceString(new Exception());
                ErrorTracker.trackError("hawaii_map_jni_native1b2437", error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.jni.native1b2437(this.engineHandle, sn, method, args);
        }

    }

    /**
     * Same flow as onDownloadFailed, except the downloaded bytes are passed on; the log shows
     * length 0 when data is null.
     */
    @Override
    public void onDownloadFinished( final String url,  final byte[] data) {
        this.glRenderer.queueGlTask(new GlTask() {
            @Override
            public void execute( GL10 gl) {
                // Strip the "&lug=N" suffix appended in onRequest
                String finalUrl = url;
                if (finalUrl.endsWith("&lug=1") || finalUrl.endsWith("&lug=0") || finalUrl.endsWith("&lug=2")) {
                    finalUrl = finalUrl.substring(0, url.length() - 6);
                }

                NavLog.d("navsdk", "native0f8cdc url:" + finalUrl + "  datalength:" + (data != null ? data.length : 0));

                MapJniWrapper.this.jni.native0f8cdc(MapJniWrapper.this.engineHandle, finalUrl, data);
            }
        });
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadFinished(url, data);
        }
    }

    /**
     * Does nothing with no engine or no renderer. Otherwise it flattens extraDisp and copies
     * roadSegments into arrays on the caller's thread, then queues a single native call that uses
     * those copies.
     */
    public void addRouteBubble( final List<RouteSectionWithName> roadSegments,
            final long routeIndex, 
            List<GeoPoint> extraDisp,
            final int isMainRoute, 
            final int roadCondition, 
            final String arrivalTime) {
        if (this.engineHandle != 0) {
            if (this.glRenderer != null) {
                GeoPoint[]
                geoPoints = extraDisp.toArray(new GeoPoint[0]);
                final int n = geoPoints.length;
                final int[] longs = new int[n];
                final int[] lats = new int[n];
                for (int j = 0; j < n; ++j) {
                    longs[j] = geoPoints[j].getLongitudeE6();
                    lats[j] = geoPoints[j].getLatitudeE6();
                }
                // The array is a snapshot, so changes to roadSegments after this point do not
                // reach the engine; null entries are kept in the array and only skipped for
                // logging.
                final RouteSectionWithName[] routeSectionWithNameArr = new RouteSectionWithName[roadSegments.size()];
                roadSegments.toArray(routeSectionWithNameArr);
                for (int i = 0; i < routeSectionWithNameArr.length; i++) {
                    if (routeSectionWithNameArr[i] != null) {
                        HWLog.info(1, "mul", "AddRouteBubble_" + routeIndex + "_roadname:" + routeSectionWithNameArr[i].toString());
                    }
                }
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        // routeIndex is a long that is cast to int here, when the task runs.
                        MapJniWrapper.this.jni.nativeAddRouteNameSegmentsForMultiRouteBubble(MapJniWrapper.this.engineHandle,
                                routeSectionWithNameArr, longs, lats, (int) routeIndex, isMainRoute, roadCondition, arrivalTime);
                    }
                });
            }
        }
    }

    /**
     * Applied immediately under the lock.
     */
    public void set2DStyle( boolean is2DStyle) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    this.jni.nativeaaeabf2DStyle(this.engineHandle, is2DStyle);
                }
            }
    }

    public void setTrafficEventData( byte[] trafficEvent) {
       // The handle and renderer are checked inside the lock, so release cannot zero the handle
       // between the check and the call.
       synchronized (this) {
           if (this.engineHandle != 0 && this.glRenderer != null) {
               this.jni.nativeSetTrafficEventData(this.engineHandle, trafficEvent);
           }
       }
    }

    /**
     * The data array and arrow type go straight to the native side under the lock.
     */
    public void setLineColors( int[] data,  int arrowType) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    this.jni.native591425(this.engineHandle, data, arrowType);
                }
            }
    }

    public void updateTrafficIcons( TrafficEventModel[] models) {
        synchronized (this) {
            // The lock is taken before checking, and nothing is sent when the handle is 0, jni is
            // null or there is no renderer.
            if (!(this.engineHandle == 0 || this.jni == null || this.glRenderer == null)) {
                    this.jni.nativeUpdateLocalTrafficIcon(this.engineHandle, models);
            }
        }
    }

    /**
     * Returns false only when the native status code is nonzero, and sets engineHandle to 0 in
     * that case; on success it pushes optional feature strings, wires the callbacks and applies
     * the default color scheme, in that order.
     */
    public boolean init(Context context, IconLoader iconLoader, String mResourcePath, String mMapStylePath,
                        String mResourceConfigPath, float density) {
        boolean renderInHwBuffer = RenderConfig.isRenderInHwBuffer();

        // The native constructor reports its status through this one-element array; it starts at
        // 0, which means success.
        int[] code = new int[1];
        try {
            this.engineHandle = this.jni.nativea2d02c(mResourcePath, mMapStylePath, mResourceConfigPath, DisplayUtils.getDensityDpi(context), 256, DisplayUtils.getDensityDpi(context), code, renderInHwBuffer);
            // Resource-pack registration happens inside the same try, so an exception here is
            // printed and init continues to the status check.
            if (useResPack) {
                this.jni.nativeSetResPackPath(this.engineHandle, mResourcePath + "map.pak", mResourcePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (code[0] != 0) {
            this.engineHandle = 0;
            return false;
        }

        // Each enabled MapApolloHawaii setting is passed through the same native1b3358 call. A
        // curvy route name is sent only when it is non-null and non-empty.
        if (MapApolloHawaii.isMapLogOpen()) {
            this.jni.native1b3358(this.engineHandle, MapApolloHawaii.getMapLogState());
        }

        if (MapApolloHawaii.isNavFeatureOpen()) {
            this.jni.native1b3358(this.engineHandle, MapApolloHawaii.getNavFeature());
        }

        String name = MapApolloHawaii.getShowCurvyRouteName();
        if (name != null && name.length() > 0) {
            this.jni.native1b3358(this.engineHandle, name);
        }

        // The class implements four MapJNICallback interfaces, and this instance is passed in four
        // argument positions next to the icon loader.
        JniCallbackHandler jniCallbackHandler = new JniCallbackHandler(iconLoader, this, this, this, this);
        this.jni.initCallback(jniCallbackHandler, this.engineHandle);
        this.jni.nativeDGLMapSetLogCallback(this.engineHandle);
        this.jni.setMapParamChangeCallback(this.engineHandle);
        // Applies a fixed default color scheme through the same native call that setColorScheme
        // uses.
        this.jni.native49c176(this.engineHandle, -14803236, -15611905, -11088785, -16777063);
        return true;
    }

    /**
     * Applied immediately under the lock, without animation.
     */
    public void setScale(float scale) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    this.jni.native3eea9a(this.engineHandle, scale, false);
                }
            }
    }

    /**
     * Queued on the GL thread, and only when a renderer is attached.
     */
    public void setCenterOffset(final float offsetX, final float offsetY) {
        if (0 != this.engineHandle) {
            if (this.glRenderer != null) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        MapJniWrapper.this.jni.nativefc7a7c(MapJniWrapper.this.engineHandle, offsetX, offsetY);
                    }
                });

            }

        }
    }

    /**
     * Bounds are passed as floats in the order south-west lng, south-west lat, north-east lng,
     * north-east lat, and sent immediately under the lock.
     */
    public void setBounds( float southWestLng,  float southWestLat,  float northEastLng,  float northEastLat) {
        if (this.engineHandle != 0) {
                synchronized (this) {
                    this.jni.nativebe777e(this.engineHandle, southWestLng, southWestLat, northEastLng, northEastLat);
                }
            }
    }

    /**
     * When fixed is true it only sets the fixed point. Otherwise it releases the point and then
     * moves the center so the view shifts by the same screen distance the release caused. This
     * runs on the GL thread and calls getCenter, which takes the instance lock.
     */
    public void setCenterFixed( final float rx,  final float ry,  final boolean fixed) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            if (fixed) {
                                MapJniWrapper.this.jni.native9ffdc9(MapJniWrapper.this.engineHandle, rx, ry, true);
                                return ;
                            }
                            // Re-center by the screen shift the new fixed point caused
                            OnMapTransformer transformer = MapJniWrapper.this.glRenderer.getTransformer();
                            DoublePoint oldPt = transformer.toScreentLocation(MapJniWrapper.this.getCenter());
                            MapJniWrapper.this.jni.native9ffdc9(MapJniWrapper.this.engineHandle, rx, ry, false);
                            DoublePoint newPt = transformer.toScreentLocation(MapJniWrapper.this.getCenter());

                            // Example: if the center is at screen (500, 800) before the change and
                            // (500, 600) after it, the delta is (0, -200); the target is then
                            // (500, 400), which is converted back to a GeoPoint and set as the
                            // center without animation.
                            double dX = newPt.x - oldPt.x;
                            double dY = newPt.y - oldPt.y;
                            GeoPoint geoPoint = transformer.fromScreenLocation(new DoublePoint(newPt.x + dX, newPt.y + dY));
                            MapJniWrapper.this.jni.native9ab8b6(MapJniWrapper.this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), false);
                        }
                    });
                }
            }
    }

    /**
     * Sent immediately without the lock.
     */
    public void setTrafficStyle( int style) {
        if (this.engineHandle != 0) {
                this.jni.native22b0d6(this.engineHandle, style);
            }
    }

    /**
     * Sent immediately without the lock, with no check that the size is positive.
     */
    public void setRenderSize( int width,  int height) {
        if (this.engineHandle != 0) {
                this.jni.native4a23b8(this.engineHandle, width, height);
            }
    }

    /**
     * The flag and its enabled state are applied on the GL thread.
     */
    public void setMapFlag( final int flag,  final boolean enable) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            MapJniWrapper.this.jni.native529b8a(MapJniWrapper.this.engineHandle, flag, enable);
                        }
                    });
                }
            }
    }

    public void updatePolygon( MapJNI.Polygon2D plot) {
        if (this.engineHandle != 0) {
            synchronized (this) {
                    // Both ids come from fields of the polygon object itself, which is also passed
                    // whole.
                    this.jni.native5f9933(this.engineHandle, plot.polygonId, plot.borldLineId, plot);
            }
        }
    }

    /**
     * Lines with route id -1, and lines without a RouteArrow, are skipped; the arrow index and
     * both offsets come from the line's RouteArrow.
     */
    public void setRouteArrow( MapLine line) {
        if (this.engineHandle != 0) {
                int routeId = line.getRouteId();
                if (routeId != -1) {
                    synchronized (this) {
                            MapLine.RouteArrow routeArrow = line.getRouteArrow();
                            if (routeArrow != null) {
                                    MapJNI.nativeb861b3(this.engineHandle, routeId, routeArrow.arrowIndex, routeArrow.startOffset, routeArrow.endOffset);
                                }
                        }
                }
        }
    }

    /**
     * Moves the center immediately on the caller's thread, without animation or lock. A renderer
     * must be attached, though it is not used for this call.
     */
    public void moveToPoint( GeoPoint geoPoint) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                        this.jni.native9ab8b6(this.engineHandle, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), false);
                    }
            }
    }

    /**
     * The style file path is sent under the lock.
     */
    public void setStyleFile( String mMapStylePathFile) {
        if (this.engineHandle != 0) {
            synchronized (this) {
                this.jni.native003c38(this.engineHandle, mMapStylePathFile);
            }
        }
    }

    /**
     * Queued on the GL thread.
     */
    public void setMapEnabled( final boolean enable) {
        if (0 != this.engineHandle) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        MapJniWrapper.this.jni.native57d06e(MapJniWrapper.this.engineHandle, enable);
                    }
                });
            }
    }

    /**
     * A nonzero handle alone is not enough; the native side decides whether the engine is
     * initialised.
     */
    public boolean isInitialized() {
        if (this.engineHandle == 0) {
            return false;
        }
        return this.jni.natived5977b(this.engineHandle);
    }

    /**
     * Does nothing.
     */
    public void onResumeHook() {
    }

    /**
     * Shares its native call with resetPanOffset, which passes -1, -1.
     */
    public void setPanOffset( final float rx, final float ry) {
        if (0 != this.engineHandle) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {

                            MapJniWrapper.this.jni.native4fa723(MapJniWrapper.this.engineHandle, rx, ry);
                        }
                    });
                }
            }
    }

    /**
     * Sent immediately under the lock.
     */
    public void setZoomLimit( int zoomLimit) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    this.jni.native64c038(this.engineHandle, zoomLimit);
                }
            }
    }

    /**
     * Both sizes are sent together in one deferred call.
     */
    public void setTextOffset(final int textStrokeWidth, final int labelTextSize) {
        if (0 != this.engineHandle) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {

                        MapJniWrapper.this.jni.nativeaf7d0f(MapJniWrapper.this.engineHandle, textStrokeWidth, labelTextSize);
                    }
                });
            }
    }

    /**
     * Lines with route id -1 are skipped; the native call receives the route id and the line's
     * isShowRouteName flag.
     */
    public void setRouteWidth( MapLine line) {
        if (this.engineHandle != 0) {
                int routeIndex = line.getRouteId();
                if (routeIndex != -1) {
                    synchronized (this) {
                        MapJNI.native903db4(this.engineHandle, routeIndex, line.isShowRouteName());
                    }
                }
            }
    }

    /**
     * Queued on the GL thread.
     */
    public void setLabelVisible( final boolean visible) {
        if (0 != this.engineHandle) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {

                        MapJniWrapper.this.jni.native340ca5(MapJniWrapper.this.engineHandle, visible);
                    }
                });
            }
    }

    /**
     * Does nothing.
     */
    public void onPauseHook() {
    }

    public void setMapMode2( int mapMode) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    // Each mode change is logged before it is applied under the lock.
                    NavLog.log("setMapMode(" + mapMode + ")");
                    this.jni.natived0689c(this.engineHandle, mapMode);
                }
            }
    }

    /**
     * Sent immediately without the lock.
     */
    public void setLogoPosition( int left,  int bottom) {
        if (this.engineHandle != 0) {
                this.jni.native3b9cb9(this.engineHandle, left, bottom);
            }
    }

    /**
     * Lines with route id -1 are skipped; otherwise the line's route color is sent under the lock.
     */
    public void setRouteColor( MapLine line) {
        if (this.engineHandle != 0) {
                int routeIndex = line.getRouteId();
                if (routeIndex != -1) {
                    synchronized (this) {
                        MapJNI.nativeeb27b3(this.engineHandle, routeIndex, line.getRouteColor());
                    }
                }
            }
    }

    /**
     * Sent immediately under the lock.
     */
    public void setTrafficVisible( boolean visible) {
        if (0 != this.engineHandle) {
                synchronized (this) {
                    this.jni.native76fcdc(this.engineHandle, visible);
                }
            }
    }

    /**
     * Sent immediately under the lock.
     */
    public void setOrientation( int orientation) {
        if (this.engineHandle != 0) {
                synchronized (this) {
                    this.jni.native127521(this.engineHandle, orientation);
                }
            }
    }

    /**
     * Lines with route id -1 are skipped; otherwise the line's route label is sent under the lock.
     */
    public void setRouteLabel( MapLine line) {
        if (this.engineHandle != 0) {
                int routeIndex = line.getRouteId();
                if (routeIndex != -1) {
                    synchronized (this) {
                        MapJNI.native1d0938(this.engineHandle, routeIndex, line.getRouteLabel());
                    }
                }
            }
    }

    /**
     * Queued, and only when a renderer is attached.
     */
    public void setRouteNameVisible( final boolean visiable) {
        if (this.engineHandle != 0) {
                if (this.glRenderer != null) {
                    this.glRenderer.queueGlTask(new GlTask() {
                        @Override
                        public void execute( GL10 gl) {
                            MapJniWrapper.this.jni.nativeSetRouteNameVisiable(MapJniWrapper.this.engineHandle, visiable);
                        }
                    });
                }
            }
    }

    /**
     * Returns false only when there is no engine. When an engine exists it returns true without
     * checking the native call's outcome.
     */
    public boolean clearCache() {
        if (this.engineHandle == 0) {
            return false;
        }
        this.jni.nativef3ecc4(this.engineHandle);
        return true;
    }

    /**
     * Sent immediately under the lock.
     */
    public void setFrameRate( int rate) {
        if (this.engineHandle != 0) {
                synchronized (this) {
                    this.jni.nativef529f4(this.engineHandle, rate);
                }
            }
    }

    /**
     * Lines with route id -1, or without a current point, are skipped. Both native calls run under
     * one lock acquisition, so the point update and the clear-point update arrive together.
     */
    public void updateRouteNamePoint( MapLine line) {
        if (this.engineHandle != 0) {
                int routeId = line.getRouteId();
                if (routeId != -1) {
                    synchronized (this) {
                        GeoPoint geoPoint = line.getCurrentPoint();
                        if (geoPoint != null) {
                                // True only when routeInfo and roadNames exist, roadNames is
                                // non-empty and route names are shown; any one missing piece makes
                                // it false.
                                boolean hasNamePoint = (line.routeInfo == null || line.routeInfo.roadNames == null || line.routeInfo.roadNames.size() <= 0 || !line.isShowRouteName()) ? false : true;
                                MapJNI.natived7cf4e(this.engineHandle, routeId, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), line.getPointIndex(), line.getClearPointIndex(), hasNamePoint);
                                // Addressed by the name route id that addRouteLine stored, not by
                                // the route id, and it carries the same clear-point index as the
                                // call above.
                                MapJNI.nativeDGLMapSetRouteNameClearPoint(this.engineHandle, line.getNameRouteId(), line.getClearPointIndex());
                            }
                    }
                }
            }
    }

    /**
     * Reports idle when there is no engine.
     */
    public boolean isIdle() {
        if (this.engineHandle == 0) {
            return true;
        }
        synchronized (this) {
            return this.jni.nativee94a9f(this.engineHandle);
        }
    }

    /**
     * Queued on the GL thread.
     */
    public void refreshMap() {
        if (this.engineHandle != 0) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {

                        MapJniWrapper.this.jni.nativeb59f72(MapJniWrapper.this.engineHandle);
                    }
                });
            }
    }

    public void setRequestLug( int lug) {
        // Clears the queue first; URLs built from later onRequest calls carry the new lug value.
        this.requestQueue.clear();
        this.lugType = lug;
    }

    /**
     * Same flow and name-point rule as updateRouteNamePoint, but it uses the natived9f32d native
     * call for the position update.
     */
    public void updateRouteNamePosition( MapLine line) {
        if (this.engineHandle != 0) {
                int routeId = line.getRouteId();
                if (routeId != -1) {
                    synchronized (this) {
                        GeoPoint geoPoint = line.getCurrentPoint();
                        if (geoPoint != null) {
                                boolean hasNamePoint = (line.routeInfo == null || line.routeInfo.roadNames == null || line.routeInfo.roadNames.size() <= 0 || !line.isShowRouteName()) ? false : true;
                                MapJNI.natived9f32d(this.engineHandle, routeId, geoPoint.getLongitudeE6(), geoPoint.getLatitudeE6(), line.getPointIndex(), line.getClearPointIndex(), hasNamePoint);
                                MapJNI.nativeDGLMapSetRouteNameClearPoint(this.engineHandle, line.getNameRouteId(), line.getClearPointIndex());
                            }
                    }
                }
            }
    }

    /**
     * Sent under the lock.
     */
    public void clearNativeCache() {
        if (this.engineHandle != 0) {
            synchronized (this) {
                    this.jni.natived4d360(this.engineHandle);
                }
        }
    }

    /**
     * Removes the segments that addRouteBubble added under the same route index; the removal is
     * logged before it is queued.
     */
    public void deleteRouteBubble( final int routeIndex) {
        if (this.engineHandle != 0 && this.glRenderer != null) {
            HWLog.info(1, "mul", "DeleteRouteBubble_" + routeIndex);
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {
                    MapJniWrapper.this.jni.nativeDGLMapDeleteRouteNameSegments(MapJniWrapper.this.engineHandle, routeIndex);
                }
            });
        }
    }

    /**
     * Queued on the GL thread.
     */
    public void reloadTraffic() {
        if (this.engineHandle != 0) {
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {
                    MapJniWrapper.this.jni.native8e7beb(MapJniWrapper.this.engineHandle);
                }
            });
        }
    }

    /**
     * Queued on the GL thread.
     */
    public void clearTiles() {
        if (this.engineHandle != 0) {
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {
                    MapJniWrapper.this.jni.native68ff66(MapJniWrapper.this.engineHandle);
                }
            });
        }
    }

    /**
     * Runs immediately on the caller's thread without the lock.
     */
    public void flush() {
        if (this.engineHandle != 0) {
            this.jni.native341bef(this.engineHandle);
        }
    }

    /**
     * Returns GeoPoint(0, 0) and logs a crash record, with code 0x01 when there is no engine and
     * 0x02 when the native side returns no array. setCenterFixed calls this on the GL thread.
     */
    public GeoPoint getCenter() {
        if (0 == this.engineHandle) {
            NavLog.logCrash(new IllegalStateException("center point is null 0x01, while mEngineHandle=" + this.engineHandle));
            return new GeoPoint(0, 0);
        }
        synchronized (this) {
              int[] point = this.jni.native67580c(this.engineHandle);
            if (point == null) {
                NavLog.logCrash(new IllegalStateException("center point is null 0x02, while mEngineHandle=" + this.engineHandle));
                return new GeoPoint(0, 0);
            }
            // The native array holds longitude at index 0 and latitude at index 1, and GeoPoint
            // takes latitude first, hence the swap.
            return new GeoPoint(point[1], point[0]);
        }
    }

    /**
     * Returns 1.0 when there is no engine; otherwise it narrows the native double to a float.
     */
    public float getZoomLevel() {
        float zoom = 1.0f;
        if (0 == this.engineHandle) {
            return zoom;
        }
        synchronized (this) {
            zoom = (float) this.jni.nativec38467(this.engineHandle);
        }
        return zoom;
    }

    /**
     * Returns 22 when there is no engine; otherwise it returns the native maximum.
     */
    public int getMaxZoomLevel() {
        if (0 == this.engineHandle) {
            return 22;
        }
        int result;
        synchronized (this) {
             result = this.jni.native0d6c17(this.engineHandle);
        }
        return result;
    }

    public void resetPanOffset() {
        if (0 != this.engineHandle) {
            if (this.glRenderer != null) {
                this.glRenderer.queueGlTask(new GlTask() {
                    @Override
                    public void execute( GL10 gl) {
                        // The pair -1, -1 is what setPanOffset's native call receives for a reset.
                        MapJniWrapper.this.jni.native4fa723(MapJniWrapper.this.engineHandle, -1.0f, -1.0f);
                    }
                });
            }
        }
    }

    /**
     * Forwarded only when a callback is set.
     */
    @Override
    public void onIndoorBuildingChanged() {
        if (this.indoorCallback != null) {
            this.indoorCallback.onIndoorBuildingChanged();
        }
    }

    /**
     * Hands the list straight to the renderer's host; glRenderer and its host must be non-null
     * here.
     */
    @Override
    public void onLableRouteCallback( List<TextLableOnRoute> list) {
        this.glRenderer.getHost().setTextLabelsOnRoute(list);
    }

    /**
     * The type value is ignored; any change refreshes the whole MapParam, when both a renderer and
     * its param exist.
     */
    @Override
    public void onMapParamChanged( int type) {
        if (this.glRenderer != null) {
            MapParam param = this.glRenderer.getMapParam();
            if (param != null) {
                param.refresh();
            }
        }
    }

    /**
     * Example: key "a?x=1" with lugType 2 becomes "a?x=1&lug=2"; onDownloadFinished later strips
     * the suffix, so native0f8cdc receives the original key.
     */
    @Override
    public void onRequest( String key) {
         String url = key + "&lug=" + this.lugType;
        this.requestQueue.enqueue(url);
    }

    /**
     * Passes wall-clock time as fractional seconds under the lock; for example, 1500 ms becomes
     * 1.5.
     */
    public void updateTime() {
        if (0 == this.engineHandle) {
            return;
        }
        synchronized (this) {
              double seconds = ((double) System.currentTimeMillis()) / 1000.0d;
            this.jni.nativedc2d98(this.engineHandle, seconds);
        }
    }

    /**
     * Reports not locked when there is no engine.
     */
    public boolean isLocked() {
        if (0 == this.engineHandle) {
            return false;
        }
        synchronized (this) {
            return this.jni.native5ffe34(this.engineHandle);
        }
    }

    /**
     * Returns 0 when there is no engine.
     */
    public float getRotation() {
        float rotation = 0.0f;
        if (0 == this.engineHandle) {
            return rotation;
        }
        synchronized (this) {
            rotation = this.jni.native40810c(this.engineHandle);
        }
        return rotation;
    }

    /**
     * Returns 0 when there is no engine.
     */
    public float getTilt() {
        float tilt = 0.0f;
        if (0 == this.engineHandle) {
            return tilt;
        }
        synchronized (this) {
            tilt = this.jni.native507f1e(this.engineHandle);
        }
        return tilt;
    }

    /**
     * Returns 1 when there is no engine; otherwise it returns the native status.
     */
    public int getMapStatus() {
        if (0 == this.engineHandle) {
            return 1;
        }
        int status;
        synchronized (this) {
            status = this.jni.native92b8f8(this.engineHandle);
        }
        return status;
    }

    /**
     * Returns -1 when there is no engine, the same value MapLine uses for "no route" in this
     * class.
     */
    public int getRouteId() {
        if (this.engineHandle == 0) {
            return -1;
        }
        int routeId;
        synchronized (this) {
            routeId = this.jni.native679ede(this.engineHandle);
        }
        return routeId;
    }

    /**
     * Logged and then queued; nothing happens without an engine or a renderer.
     */
    public void clearRouteNameSegments() {
        if (this.engineHandle != 0 && this.glRenderer != null) {
            HWLog.info(1, "mul", "clearRouteNameSegments");
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {

                    MapJniWrapper.this.jni.nativeClearRouteNameSegments(MapJniWrapper.this.engineHandle);
                }
            });
        }
    }

    /**
     * The action is logged on the caller's thread, while the removal itself runs later on the GL
     * thread.
     */
    public void removeAllTrafficIcons() {
        if (!(this.engineHandle == 0 || this.jni == null || this.glRenderer == null)) {
            NavLog.log("removeAllLocalTrafficIcon() from MapJniWrapper called");
            this.glRenderer.queueGlTask(new GlTask() {
                @Override
                public void execute( GL10 gl) {
                    MapJniWrapper.this.jni.nativeDGLRemoveAllLocalTrafficIcon(MapJniWrapper.this.engineHandle);
                }
            });
        }
    }

    /**
     * Returns (-1, -1) when there is no engine, when jni is null, or when the native call returns
     * a negative value. Otherwise result[0] is longitude and result[1] is latitude, and LatLng
     * takes latitude first.
     */
    public LatLng getRouteArrowFurthestPoint() {
        if (this.engineHandle == 0 || this.jni == null) {
            return new LatLng(-1.0d, -1.0d);
        }
        double[] result = new double[2];
        if (this.jni.nativeGetRouteArrowFurthestPoint(this.engineHandle, result) < 0) {
            return new LatLng(-1.0d, -1.0d);
        }
        return new LatLng(result[1], result[0]);
    }
}
