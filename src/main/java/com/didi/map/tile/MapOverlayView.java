/*
 * Hosts the map's overlays on top of the tile layer and routes GL frames, touch gestures and
 * camera changes through them. addOverlay puts each overlay into allOverlays, which is kept in
 * ascending z order and is the draw order. It also puts it into one of three z-sorted lists
 * (markers, icons, others), which single taps search from the top down. The overlay lists and the
 * bubbles overlay are read and changed mostly under the shared lock, which drawFrame also takes on
 * the render thread. Gesture callbacks from the engine first update overlay state, then reach
 * registered state and gesture listeners. Camera and map-stable events pass through cameraHandler,
 * and a task on handler2 refreshes map data every ten seconds until destroy2 cancels it.
 */
package com.didi.map.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hotpatch.Hack;
import com.didi.map.alpha.adapt.GroupOverlay;
import com.didi.map.alpha.adapt.IconOverlay;
import com.didi.map.alpha.adapt.InfoWindow;
import com.didi.map.alpha.adapt.MapOverlay;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.MarkerOverlay;
import com.didi.map.alpha.adapt.RenderParamOverlay;
import com.didi.map.alpha.maps.internal.BubblesOverlay;
import com.didi.map.alpha.maps.internal.GestureListenerList;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.alpha.maps.internal.MarkerTouchHandler;
import com.didi.map.alpha.maps.internal.OnMapSizeChangedListener;
import com.didi.map.alpha.maps.internal.OverlayRenderer;
import com.didi.map.alpha.maps.internal.ScaleLevelConverter;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.common.utils.NetUtil;
import com.didi.map.core.GestureConfig;
import com.didi.map.core.MapEngine;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStableListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapGestureHandler;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.base.impl.MapRenderParam;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.base.impl.OnMapParamChangedListener;
import com.didi.map.core.gl.TextureIdCache;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.GestureListener;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapStateListener;
import com.didi.map.outer.model.MapStateListenerList;
import com.didi.map.outer.model.MarkerInfo;
import com.didi.map.outer.model.animation.Animation;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapOverlayView extends MapTileLayer {
    private static final String TAG = MapOverlayView.class.getSimpleName();

    /**
     * Monitor for the overlay lists, bubblesOverlay and the selected marker id; drawing, tapping,
     * adding and removing all synchronize on it. It is public, so outside code can take the same
     * monitor.
     */
    public final byte[] lock = new byte[0];
    public TextureIdCache textureCache;
    private Handler snapshotHandler;
    private BubblesOverlay bubblesOverlay;
    private GestureListenerList gestureListeners;
    /**
     * Id of the overlay that drawOverlays paints last and that enables group child lookups; the
     * empty string means no marker is selected.
     */
    private String markerOnTapedId = "";
    /**
     * When set, a single tap hides the info windows of the markers it passes over before a hit, or
     * of all markers when none is hit.
     */
    private boolean tapMapViewInfoWindowHidden;
    public InfoWindow infoWindow = null;
    public MapAnimation scaleAnimation = null;
    public MapAnimation tiltAnimation = null;
    public MapAnimation moveAnimation = null;
    public MapAnimation rotateAnimation = null;
    public Animation.AnimationListener animationListener = null;
    private MapEvent.Listener mapEventHandler = null;
    /**
     * Every added overlay in ascending z order; since drawOverlays walks it front to back, later
     * entries paint over earlier ones.
     */
    private final List<MapOverlay> allOverlays;
    /**
     * Holds only MarkerOverlay instances, sorted by z; taps walk it from the end so the topmost
     * marker is tried first.
     */
    private final List<MapOverlay> clickableOverlays;
    private final List<MapOverlay> iconOverlays;
    private final List<MapOverlay> otherOverlays;
    /**
     * Keyed by the exact overlay class: dispatchClick looks up obj.getClass(), so a renderer
     * registered for a superclass does not match a subclass.
     */
    private Map<Class<? extends MapOverlay>, OverlayRenderer> overlayRenderers;
    private List<OnMapSizeChangedListener> sizeChangeListeners;
    public DidiMap.OnMapClickListener mapClickListener;
    public MarkerTouchHandler.Callback infoWindowListener;
    public DidiMap.OnCameraChangeListener cameraChangeListener;
    public DidiMap.OnMapLongClickListener mapLongClickListener;
    public DidiMap.OnMapLoadedCallback mapLoadedCallback;
    public DidiMap.OnLableMarkerCallback lableMarkerCallback;
    private float mapWidthHint;
    private float mapHeightHint;
    private boolean compassEnable;
    /**
     * Distance in pixels of the compass centre from the left and top edges, before the extra
     * offsets; the constructor scales it by density and adds half the icon width.
     */
    private int compassPadding;
    private int compassOffsetX;
    private int compassOffsetY;
    private IconSlots infoWindowLayer;
    private boolean infoWindowStill;
    private MapStateListenerList mapStateListeners;
    private boolean scrollGestureEnable;
    private boolean zoomGestureEnable;
    private boolean skewGestureEnable;
    private boolean rotateGestureEnable;
    /**
     * Held in zoom-level units, converted from the engine's maximum scale level. minZoomLevel
     * holds the engine's minimum scale level unconverted, so comparisons turn the maximum back
     * with ScaleLevelConverter.toScaleLevel.
     */
    private int maxZoomLevel;
    private int minZoomLevel;
    private final IconSlots compassOverlay;
    private Comparator<MapOverlay> overlayComparator;
    /**
     * Despite its name this is the GestureConfig handed to the engine. Its answers read the four
     * gesture flags at query time, so the setters take effect without registering it again.
     */
    private GestureConfig mapStateListener;
    /**
     * Registered with the engine only through setCamerChangeListener(false).
     */
    private final OnMapParamChangedListener cameraChangeListenerInner;
    public Handler handler2;
    private boolean zoomInEnable;
    private boolean zoomOutEnable;
    private final OnMapScaleChangedListener scaleChangedListener;
    /**
     * Reposts itself on handler2 every 10 000 ms once the constructor starts it.
     */
    private Runnable periodicUpdater;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view, so camera
     * (what 0) and stable (what 1) notifications reach listeners on that thread.
     */
    private final Handler cameraHandler;
    public LatLng targetLatLng;
    public LatLng pendingLatLng;
    public int lastX;
    public int lastY;
    public int pressX;
    public int pressY;
    public int anchorX;
    public int viewWidth;
    public int viewHeight;
    public DidiMap.CancelableCallback cancelableCallback;
    private Bitmap.Config bitmapConfig;
    /**
     * Starts true and is cleared by the first requestRedraw call.
     */
    private boolean needsRefresh;
    public DidiMap.OnCompassClickedListener compassClickListener;
    private MapManager.OnSurfaceChangedListener surfaceChangedListener;
    /**
     * Integer.MIN_VALUE marks an unset naviFix position; getNaviCenter substitutes the view centre
     * for it.
     */
    private int naviFixX;
    private int naviFixY;
    private int naviFixX2D;
    private int naviFixY2D;
    /**
     * Fractions of the view size from which onSurfaceChanged places the naviFix points; 0.5 on
     * both axes is the centre.
     */
    public float naviFixRatioX;
    public float naviFixRatioY;
    public float naviFixRatioX2D;
    public float naviFixRatioY2D;
    /**
     * Cached geographic point for the naviFix position; once set, getNaviCenter returns it without
     * recomputing.
     */
    private GeoPoint naviCenter;
    private final MapGestureHandler gestureListener;
    private OnMapStableListener mapStableListener;

    /**
     * Builds the listeners, loads the compass icon and registers the gesture handler, gesture
     * config, stable listener and scale listener with the engine. It then schedules the periodic
     * refresh. getMap() is used here, so the superclass constructor must already have set up the
     * engine.
     */
    public MapOverlayView(Context context) {
        super(context);
        this.allOverlays = new ArrayList();
        this.clickableOverlays = new ArrayList();
        this.iconOverlays = new ArrayList();
        this.otherOverlays = new ArrayList();
        this.overlayRenderers = new HashMap();
        this.sizeChangeListeners = null;
        this.mapClickListener = null;
        this.infoWindowListener = null;
        this.cameraChangeListener = null;
        this.mapLongClickListener = null;
        this.mapLoadedCallback = null;
        this.lableMarkerCallback = null;
        this.mapWidthHint = 100.0F;
        this.mapHeightHint = 100.0F;
        this.compassEnable = true;
        this.compassPadding = 10;
        this.compassOffsetX = 0;
        this.compassOffsetY = 0;
        this.infoWindowLayer = null;
        this.infoWindowStill = false;
        this.mapStateListeners = null;
        this.scrollGestureEnable = true;
        this.zoomGestureEnable = true;
        this.skewGestureEnable = true;
        this.rotateGestureEnable = true;
        // Placeholders only: both are replaced from the engine's limits near the end of the
        // constructor.
        this.maxZoomLevel = 22;
        this.minZoomLevel = 21;
        // Orders by ascending getZIndex. Collections.sort is stable, so overlays with equal z keep
        // their add order and the newest ends up last, which is the one a tap tries first.
        this.overlayComparator = new Comparator() {
            {
                // Boolean.FALSE unboxes to false, so this block never runs and only makes the
                // class refer to Hack; the same pattern recurs in each anonymous class below and
                // at the end of the constructor.
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            public int compareOverlays(MapOverlay o1, MapOverlay o2) {
                return Float.compare(o1.getZIndex(), o2.getZIndex());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return this.compareOverlays((MapOverlay)o1, (MapOverlay)o2);
            }
        };
        this.mapStateListener = new GestureConfig() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            public boolean isScrollEnabled() {
                return MapOverlayView.this.scrollGestureEnable;
            }

            // Fling and long press keep the base class defaults; no flag in this view turns them
            // off.
            public boolean isFlingEnabled() {
                return super.isFlingEnabled();
            }

            // The single zoomGestureEnable flag controls pinch, double-tap and two-finger-tap zoom
            // together.
            public boolean isPinchZoomEnabled() {
                return MapOverlayView.this.zoomGestureEnable;
            }

            public boolean isLongPressEnabled() {
                return super.isLongPressEnabled();
            }

            public boolean isDoubleTapZoomEnabled() {
                return MapOverlayView.this.zoomGestureEnable;
            }

            public boolean isTwoFingerTapZoomEnabled() {
                return MapOverlayView.this.zoomGestureEnable;
            }

            public boolean isSkewEnabled() {
                return MapOverlayView.this.skewGestureEnable;
            }

            public boolean isRotateEnabled() {
                return MapOverlayView.this.rotateGestureEnable;
            }
        };
        this.cameraChangeListenerInner = new OnMapParamChangedListener() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            @Override
            public void onMapParamChanged(MapParam param) {
                // The map event handler is updated at once, but the public camera listener is
                // reached only through cameraHandler, and a message is posted only while one is
                // set.
                MapOverlayView.this.notifyCameraChanged();
                if(MapOverlayView.this.cameraChangeListener != null) {
                    MapOverlayView.this.cameraHandler.sendEmptyMessage(0);
                }

            }
        };
        this.handler2 = null;
        this.zoomInEnable = true;
        this.zoomOutEnable = true;
        this.scaleChangedListener = new OnMapScaleChangedListener() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            @Override
            public void onScaleChanged(ScaleChangedType sctype) {
                if(sctype == ScaleChangedType.SCALE_LEVEL_CHANGED) {
                    MapOverlayView.this.updateZoomEnables();
                    MapOverlayView.this.notifyZoomChanged();
                }

            }
        };
        this.periodicUpdater = new Runnable() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            @Override
            public void run() {
                MapOverlayView.this.getMap().refreshData();
                // Removing pending copies of this runnable before posting again keeps one refresh
                // scheduled on handler2.
                MapOverlayView.this.handler2.removeCallbacks(this);
                MapOverlayView.this.handler2.postDelayed(this, 10000L);
            }
        };
        this.cameraHandler = new Handler() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 0) {
                    MapEngine ge = MapOverlayView.this.getMap();
                    GeoPoint mc = ge.getCenter();
                    // The camera listener is checked again because it can be cleared between
                    // posting and handling; a null engine centre skips the callback.
                    if(mc != null && MapOverlayView.this.cameraChangeListener != null) {
                        LatLng mbr = MapUtil.getLatLngFromGeoPoint(mc);
                        float bearing = ge.getRotateAngle();
                        // Turns a negative bearing into a positive one: -30 % 360 + 360 gives 330,
                        // and -390 gives the same 330.
                        if(bearing < 0.0F) {
                            bearing = bearing % 360.0F + 360.0F;
                        }

                        float angle = ge.getSkewAngle();
                        // Zoom is the integer scale level plus log2 of the fractional scale: level
                        // 15 with scale 2.0 gives 16, and with scale 0.5 gives 14. The value is
                        // then clamped between minZoomLevel and toScaleLevel(maxZoomLevel) - 1.
                        float log2 = (float)((double)((float)ge.getScaleLevel()) + Math.log((double)ge.getScale()) / Math.log(2.0D));
                        if(log2 < (float)MapOverlayView.this.minZoomLevel) {
                            log2 = (float)MapOverlayView.this.minZoomLevel;
                        } else if(log2 > (float)(ScaleLevelConverter.toScaleLevel(MapOverlayView.this.maxZoomLevel) - 1)) {
                            log2 = (float)(ScaleLevelConverter.toScaleLevel(MapOverlayView.this.maxZoomLevel) - 1);
                        }

                        CameraPosition position = CameraPosition.builder().zoom(log2).target(mbr).bearing(bearing).tilt(angle).build();
                        MapOverlayView.this.cameraChangeListener.onCameraChange(position);
                    }
                } else if(msg.what == 1 && MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onMapStable();
                }

            }
        };
        this.targetLatLng = null;
        this.pendingLatLng = null;
        this.lastX = 0;
        this.lastY = 0;
        this.pressX = 0;
        this.pressY = 0;
        this.anchorX = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
        this.cancelableCallback = null;
        this.bitmapConfig = Bitmap.Config.RGB_565;
        this.needsRefresh = true;
        this.compassClickListener = null;
        this.surfaceChangedListener = null;
        this.naviFixX = -2147483648;
        this.naviFixY = -2147483648;
        this.naviFixX2D = -2147483648;
        this.naviFixY2D = -2147483648;
        this.naviFixRatioX = 0.5F;
        this.naviFixRatioY = 0.5F;
        this.naviFixRatioX2D = 0.5F;
        this.naviFixRatioY2D = 0.5F;
        this.naviCenter = null;
        // Adapts engine gestures for this view and its listeners. Each boolean callback returns
        // false. Where both lists are called, mapStateListeners hear the gesture before
        // gestureListeners.
        this.gestureListener = new MapGestureHandler() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            public boolean onTwoFingerSingleTap(float x, float y) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerSingleTap(x, y);
                }

                return false;
            }

            public boolean onDoubleTapMove(float x, float y) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onDoubleTapMove(x, y);
                }

                return false;
            }

            public boolean onTwoFingerUp() {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerUp();
                }

                return false;
            }

            public boolean onMove(float x, float y) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onMove(x, y);
                }

                return false;
            }

            public boolean onTwoFingerRotate(PointF p1, PointF p2, float step) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerRotate(p1, p2, step);
                }

                return false;
            }

            public boolean onUp(float x, float y) {
                // Clears the pressed state of any marker info window under the lifted finger. A
                // redraw is requested only if some setPressed call returned true, so lifting over
                // empty map costs no extra frame.
                synchronized(MapOverlayView.this.lock) {
                    boolean e = false;

                    for(Iterator<MapOverlay> mpb = MapOverlayView.this.clickableOverlays.iterator(); mpb.hasNext(); ) {
                        MapOverlay overlay = mpb.next();
                        if(overlay instanceof MarkerOverlay) {
                            MarkerOverlay vf = (MarkerOverlay)overlay;
                            if(vf.isInfoWindowTapped(x, y) && vf.getInfoWindow().setPressed(false)) {
                                e = true;
                            }
                        }
                    }

                    if(e) {
                        MapOverlayView.this.redraw();
                    }
                }

                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onUp(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onUp(x, y);
                }

                return false;
            }

            public boolean onDown(float x, float y) {
                // Mirror of onUp: sets the pressed state on info windows under the finger and
                // redraws only when one reported a change.
                synchronized(MapOverlayView.this.lock) {
                    boolean e = false;

                    for(Iterator<MapOverlay> mpb = MapOverlayView.this.clickableOverlays.iterator(); mpb.hasNext(); ) {
                        MapOverlay overlay = mpb.next();
                        if(overlay instanceof MarkerOverlay) {
                            MarkerOverlay vf = (MarkerOverlay)overlay;
                            if(vf.isInfoWindowTapped(x, y) && vf.getInfoWindow().setPressed(true)) {
                                e = true;
                            }
                        }
                    }

                    if(e) {
                        MapOverlayView.this.redraw();
                    }
                }

                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onDown(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onDown(x, y);
                }

                return false;
            }

            public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double disLatest, double disFirst) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerMoveAgainst(p1, p2, disLatest, disFirst);
                }

                return false;
            }

            public void onSingleTapNotConfirm() {
            }

            public boolean onTwoFingerMoveVertical(float offsetY) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerMoveVertical(offsetY);
                }

                return false;
            }

            public boolean onTwoFingerMoveHorizontal(float offsetX) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerMoveHorizontal(offsetX);
                }

                return false;
            }

            public boolean onTwoFingerDown() {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onTwoFingerDown();
                }

                return false;
            }

            public boolean onScroll(float x, float y) {
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onScroll(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onScroll(x, y);
                }

                return false;
            }

            public boolean onSingleTap(float x, float y) {
                // The overlay hit test runs first and its result is ignored here, so both listener
                // lists hear every single tap, whether or not an overlay consumed it.
                MapOverlayView.this.handleSingleTap(x, y);
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onSingleTap(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onSingleTap(x, y);
                }

                return false;
            }

            public boolean onLongPress(float x, float y) {
                // As with single taps, listeners are told even when a marker consumed the long
                // press.
                MapOverlayView.this.onLongPressAt(x, y);
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onLongPress(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onLongPress(x, y);
                }

                return false;
            }

            public boolean onFling(float vx, float vy) {
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onFling(vx, vy);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onFling(vx, vy);
                }

                return false;
            }

            public boolean onDoubleTapDown(float x, float y) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onDoubleTapDown(x, y);
                }

                return false;
            }

            public boolean onDoubleTapUp(float x, float y) {
                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onDoubleTapUp(x, y);
                }

                return false;
            }

            public boolean onDoubleTap(float x, float y) {
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.mapStateListeners.onDoubleTap(x, y);
                }

                if(MapOverlayView.this.gestureListeners != null) {
                    MapOverlayView.this.gestureListeners.onDoubleTap(x, y);
                }

                return false;
            }
        };
        // Posts what 1 only while state listeners exist; cameraHandler checks again before calling
        // them.
        this.mapStableListener = new OnMapStableListener() {
            {
                if(Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                        ;
                    }
                }

            }

            @Override
            public void onMapStable() {
                if(MapOverlayView.this.mapStateListeners != null) {
                    MapOverlayView.this.cameraHandler.sendEmptyMessage(1);
                }

            }
        };
        this.compassOverlay = new IconSlots();
        // If compass.png cannot be loaded, compassPadding keeps its raw value of 10 and no compass
        // slot is set. Example: density 2.0 and a 40 px wide icon give 10 * 2 + 20 = 40, so the
        // compass centre sits 40 px from the left and top edges before offsets.
        Bitmap compass = MapUtil.getBitmapFromAsset(context, "compass.png");
        if(compass != null) {
            Bitmap compressed = MapUtil.adaptFromXhResource(compass);
            float density = context.getResources().getDisplayMetrics().density;
            this.compassPadding = (int)(this.compassPadding * density);
            this.compassPadding += compressed.getWidth() / 2;
            this.compassOverlay.setSlot(false, compressed, "compass", 1);
        }

        // Note the mixed units: the maximum is converted to a zoom level, the minimum stays a
        // scale level.
        this.maxZoomLevel = ScaleLevelConverter.toZoomLevel(this.getMap().getMaxScaleLevel());
        this.minZoomLevel = this.getMap().getMinScaleLevel();
        this.setGestureHandler(this.gestureListener);
        this.getMap().setOnMapStableListener(this.mapStableListener);
        this.getMap().setGestureConfig(this.mapStateListener);
        this.getMap().addScaleChangedListener(this.scaleChangedListener);
        // handler2 was set to null earlier in this constructor, so a new Handler is always created
        // here; the first refresh runs 10 s after construction.
        if(this.handler2 == null) {
            this.handler2 = new Handler();
        }

        this.handler2.postDelayed(this.periodicUpdater, 10000L);
        if(Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    /**
     * Returns the MarkerInfo of the first overlay in allOverlays that has this id and is a
     * MarkerOverlay. An id match on any other kind of overlay is passed over; an empty id or no
     * match gives null.
     */
    public MarkerInfo getMarkerInfo(String markerId) {
        if(!StringUtil.isEmpty(markerId)) {
            synchronized(this.lock) {
                Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

                while(overlayIt.hasNext()) {
                    MapOverlay ov = overlayIt.next();
                    if(ov.getId().equals(markerId) && ov instanceof MarkerOverlay) {
                        MarkerOverlay m = (MarkerOverlay)ov;
                        return m.markerInfo;
                    }
                }
            }
        }

        return null;
    }

    // Reads the frame buffer into a bitmap: swaps red and blue and flips the rows.
    private void captureFrame(GL10 gl) {
        // Uses the size stored by the last onSurfaceChanged; every capture allocates two w * h int
        // arrays.
        int w = this.viewWidth;
        int h = this.viewHeight;
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        // 6408 and 5121 are GL_RGBA and GL_UNSIGNED_BYTE, so each int holds the four bytes of one
        // pixel.
        gl.glReadPixels(0, 0, w, h, 6408, 5121, intBuffer);

        for(int i = 0; i < h; ++i) {
            for(int j = 0; j < w; ++j) {
                int pix = bitmapBuffer[i * w + j];
                // pb moves bits 16-23 down to 0-7 and pr moves bits 0-7 up to 16-23, while the
                // mask ~0xff00ff keeps bits 8-15 and 24-31. This turns the RGBA byte order read as
                // a little-endian int into the ARGB int layout that Bitmap.createBitmap takes.
                int pb = pix >> 16 & 255;
                int pr = pix << 16 & 16711680;
                int pix1 = pix & ~0xff00ff | pr | pb;
                // GL rows start at the bottom of the surface, so source row i is written to row h
                // - i - 1: with h = 4, row 0 becomes row 3.
                bitmapSource[(h - i - 1) * w + j] = pix1;
            }
        }
        Bitmap mbr = null;

        // On OutOfMemoryError the bitmap stays null, and that null is still sent to the handler.
        try {
            mbr = Bitmap.createBitmap(bitmapSource, w, h, this.bitmapConfig);
        } catch (OutOfMemoryError ignored) {
            ;
        }

        // The message has what 0 and the bitmap as obj. Clearing snapshotHandler makes each
        // requestSnapshot produce a single capture.
        this.snapshotHandler.sendMessage(this.snapshotHandler.obtainMessage(0, mbr));
        this.snapshotHandler = null;
    }

    private boolean rectsIntersect(Rect r1, Rect r2) {
        return r2 != null && r1 != null?Rect.intersects(r2, r1):false;
    }

    /**
     * Returns false when the label has no MarkerInfo or has collision turned off. Otherwise it
     * returns true only when the expanded bound of the info window overlaps some qualifying marker
     * while its plain bound overlaps none.
     */
    private boolean canPlaceLabel(InfoWindow marker, MarkerOverlay lable, List<MarkerOverlay> all) {
        MarkerInfo options = lable.markerInfo;
        if(options != null && options.isCollisionEnabled()) {
            return !this.collidesWithOthers(true, marker, lable, all)?false:!this.collidesWithOthers(false, marker, lable, all);
        } else {
            return false;
        }
    }

    // True if the bound overlaps another marker whose priority is positive and not above the label's.
    private boolean collidesWithOthers(boolean inflatRect, InfoWindow marker, MarkerOverlay lable, List<MarkerOverlay> all) {
        OnMapTransformer t = this.getMap().getTransformer();
        String lableId = lable.getId();
        int lableZIndex = lable.markerInfo.getPriority();
        // Both bounds are computed with the current transformer, so the result changes as the
        // camera moves.
        Rect r1g = inflatRect?marker.getExpandedBound(t):marker.getBound(t);

        for(MarkerOverlay r : all) {
            // The label itself is usually in the list, so it is skipped by id.
            if(TextUtils.equals(r.getId(), lableId)) {
                continue;
            }

            MarkerInfo info = r.markerInfo;
            if(info == null) {
                continue;
            }

            int zIndex = info.getPriority();
            // Example: with label priority 3, a marker of priority 2 or 3 whose screen bound meets
            // the rect counts; priority 0 or 4 does not.
            if(zIndex > 0 && zIndex <= lableZIndex && this.rectsIntersect(r1g, r.getScreenBound())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Static and synchronized on the class, so two views calling it at once initialise NetUtil one
     * at a time; a null context does nothing.
     */
    public static synchronized void initNetwork(Context context) {
        if(context != null) {
            NetUtil.init(context);
        }

    }

    /**
     * Runs on the render thread while holding lock, so addOverlay, removeOverlaysOfType and
     * clearOverlays cannot change allOverlays in the middle of a frame.
     */
    private void drawOverlays(GL10 gl) {
        synchronized(this.lock) {
            MapOverlay hlo = null;
            int i = 0;

            for(int iter = this.allOverlays.size(); i < iter; ++i) {
                MapOverlay ov = this.allOverlays.get(i);
                if(ov != null) {
                    // The selected overlay is held back. If it is invisible and infoWindowStill is
                    // off, its info window is hidden and it is not drawn in this frame.
                    if(TextUtils.equals(ov.getId(), this.markerOnTapedId)) {
                        if(ov.isVisible() || this.infoWindowStill) {
                            hlo = ov;
                        } else {
                            ov.hideInfoWindow();
                        }
                    } else if(ov instanceof RenderParamOverlay) {
                        RenderParamOverlay hlov = (RenderParamOverlay)ov;
                        // RenderParamOverlay needs the engine's render parameters and transformer
                        // as well as the GL handle.
                        hlov.draw(this.getMap().getRenderParam(), this.getMap().getTransformer(), gl);
                    } else {
                        ov.draw(gl);
                    }
                }
            }

            // the tapped overlay is drawn last so it stays on top
            if(hlo != null) {
                hlo.draw(gl);
            }

            // Bubbles and group top layers are drawn after every overlay, so they paint over even
            // the selected marker.
            this.drawBubbles(gl);
            this.drawGlOverlays(gl);
        }
    }

    /**
     * If getMarkerIdAt returns a non-blank id, infoWindowListener gets it and the method returns
     * true. A null or blank id, including the "" returned when a group's child was hit, falls
     * through to the map long-click listener. That listener gets the touch point converted to a
     * LatLng.
     */
    private boolean onLongPressAt(final float x, final float y) {
        if(this.infoWindowListener != null) {
            String markerId = this.getMarkerIdAt(x, y);
            if(markerId != null && markerId.trim().length() != 0) {
                this.infoWindowListener.onLongPressMarker(markerId);
                return true;
            }
        }

        if(this.mapLongClickListener != null) {
            DoublePoint doublePoint = new DoublePoint((double)x, (double)y);
            GeoPoint geoPoint = this.getMap().getTransformer().fromScreenLocation(doublePoint);
            LatLng latlng = MapUtil.getLatLngFromGeoPoint(geoPoint);
            this.mapLongClickListener.onMapLongClick(latlng);
        }

        return false;
    }

    /**
     * Only GroupOverlay instances have a top layer; drawOverlays calls this while holding lock.
     */
    private void drawGlOverlays(GL10 gl) {
        Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

        while(overlayIt.hasNext()) {
            MapOverlay ov = overlayIt.next();
            if(ov != null) {
                if(ov instanceof GroupOverlay) {
                    GroupOverlay cmo = (GroupOverlay)ov;
                    cmo.drawOnTop(gl);
                }
            }
        }

    }

    /**
     * The compass accepts taps only while the map is rotated or tilted. A tap within half the icon
     * size of its centre (compassPadding plus the offset on each axis) resets rotation and skew
     * and notifies the listener. Example: centre 40, offsets 0 and a 40 px icon accept x and y
     * from 20 to 60.
     */
    private boolean hitCompass(float x, float y) {
        if(this.compassOverlay != null) {
            Bitmap icon = this.compassOverlay.getSlot(false).bitmap;
            if(this.compassEnable && icon != null) {
                MapEngine mapEngine = this.getMap();
                if(mapEngine.getSkewAngle() != 0.0F || mapEngine.getRotateAngle() != 0.0F) {
                    if(x >= (float)(this.compassPadding + this.compassOffsetX - icon.getWidth() / 2) && x <= (float)(this.compassPadding + this.compassOffsetX + icon.getWidth() / 2) && y <= (float)(this.compassPadding + this.compassOffsetY + icon.getHeight() / 2) && y >= (float)(this.compassPadding + this.compassOffsetY - icon.getHeight() / 2)) {
                        mapEngine.resetRotateAndSkew();
                        if(this.compassClickListener != null) {
                            this.compassClickListener.onCompassClicked();
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void drawBubbles(GL10 gl) {
        if(this.bubblesOverlay != null) {
            OnMapTransformer t = this.getMap().getTransformer();
            MapRenderParam rendererParam = this.getMap().getRenderParam();
            // The bubbles overlay draws with the engine's render parameters and transformer; the
            // GL handle is not passed on.
            this.bubblesOverlay.draw(rendererParam, t);
        }

    }

    /**
     * Tries, in order, the compass, markers, bubbles, icon overlays and the remaining overlays;
     * the first to consume the tap stops the search, requests a redraw and makes the result true.
     * If none does, the map click listener is told and the result is false.
     */
    private boolean handleSingleTap(float x, float y) {
        if(this.hitCompass(x, y)) {
            return true;
        } else {
            synchronized(this.lock) {
                int handled = this.clickableOverlays.size() - 1;
                boolean clickableIt = false;

                MapOverlay third_i;
                // Walks markers from the highest z down; the first one dispatchClick accepts ends
                // the walk.
                for(; handled >= 0; --handled) {
                    third_i = this.clickableOverlays.get(handled);
                    clickableIt = this.dispatchClick(third_i, x, y);
                    if(clickableIt) {
                        break;
                    }

                    // Markers passed over before a hit, or all markers if none is hit, have their
                    // info window hidden when tapMapViewInfoWindowHidden is set.
                    if(third_i instanceof MarkerOverlay) {
                        MarkerOverlay iconIt = (MarkerOverlay)third_i;
                        InfoWindow third1 = iconIt.getInfoWindow();
                        if(this.tapMapViewInfoWindowHidden && third1 != null) {
                            third1.setVisible(false);
                        }
                    }
                }

                if(clickableIt) {
                    this.redraw();
                    return true;
                }

                if(this.bubblesOverlay != null) {
                    boolean bubbleTapped = this.bubblesOverlay.onTap(this.getMap().getTransformer(), x, y);
                    if(bubbleTapped) {
                        this.redraw();
                        return true;
                    }
                }

                // Icon overlays and then other overlays are searched the same way, topmost first.
                for(handled = this.iconOverlays.size() - 1; handled >= 0; --handled) {
                    third_i = this.iconOverlays.get(handled);
                    clickableIt = this.dispatchClick(third_i, x, y);
                    if(clickableIt) {
                        break;
                    }
                }

                if(clickableIt) {
                    this.redraw();
                    return true;
                }

                for(handled = this.otherOverlays.size() - 1; handled >= 0; --handled) {
                    third_i = this.otherOverlays.get(handled);
                    clickableIt = this.dispatchClick(third_i, x, y);
                    if(clickableIt) {
                        break;
                    }
                }

                if(clickableIt) {
                    this.redraw();
                    return true;
                }
            }

            // Reached only when nothing consumed the tap; the screen point is converted to a
            // LatLng through the engine transformer.
            if(this.mapClickListener != null) {
                DoublePoint doublePoint = new DoublePoint((double)x, (double)y);
                GeoPoint geoPoint = this.getMap().getTransformer().fromScreenLocation(doublePoint);
                LatLng latLng = MapUtil.getLatLngFromGeoPoint(geoPoint);
                this.mapClickListener.onMapClick(latLng);
            }

            // Bubbles are updated under lock before the redraw; the false result marks the tap as
            // a tap on the map itself.
            synchronized(this.lock) {
                this.updateBubbles();
            }

            this.redraw();
            return false;
        }
    }

    /**
     * Invisible or non-clickable overlays never consume a tap. While a marker is selected, a hit
     * on a group's child calls onTapped and counts as handled. Otherwise the overlay's own onTap
     * must hit, and then the renderer for its exact class decides the result; with no renderer the
     * tap is not consumed.
     */
    private boolean dispatchClick(MapOverlay obj, float x, float y) {
        if(obj != null && obj.isVisible() && obj.isClickable()) {
            if(obj instanceof GroupOverlay && !this.markerOnTapedId.equals("")) {
                GroupOverlay hlo1 = (GroupOverlay)obj;
                if(hlo1.isChildTapped(x, y)) {
                    hlo1.onTapped();
                    return true;
                }
            }

            if(obj.onTap(x, y)) {
                OverlayRenderer renderer = this.overlayRenderers.get(obj.getClass());
                if(renderer != null) {
                    DoublePoint doublePoint = new DoublePoint((double)x, (double)y);
                    GeoPoint point = this.getMap().getTransformer().fromScreenLocation(doublePoint);
                    return renderer.onTap(obj, true, point);
                }
            }
        }

        return false;
    }

    /**
     * Size listeners are called without the lock; overlays are then told of the new size while
     * lock is held.
     */
    private void notifySizeChanged(int w, int h) {
        if(this.sizeChangeListeners != null) {
            int size = this.sizeChangeListeners.size();

            for(int i = 0; i < size; ++i) {
                OnMapSizeChangedListener listener = this.sizeChangeListeners.get(i);
                if(listener != null) {
                    listener.onMapSizeChanged(w, h);
                }
            }
        }

        if(this.lock != null && this.allOverlays != null) {
            synchronized(this.lock) {
                Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

                while(overlayIt.hasNext()) {
                    MapOverlay ov = overlayIt.next();
                    ov.onViewSizeChanged();
                }

            }
        }
    }

    /**
     * Both flags are reset to true and then at most one is cleared, the minimum check winning.
     * Example: with minZoomLevel 3, a scale level of 3 or less disables zoom out. The result goes
     * to the map event handler as a type 0 event.
     */
    private void updateZoomEnables() {
        MapEvent.Listener handler = this.mapEventHandler;
        int currZoom = this.getMap().getScaleLevel();
        this.zoomInEnable = true;
        this.zoomOutEnable = true;
        if(currZoom <= this.minZoomLevel) {
            this.zoomOutEnable = false;
        } else if(currZoom >= ScaleLevelConverter.toScaleLevel(this.maxZoomLevel) - 1) {
            this.zoomInEnable = false;
        }

        if(handler != null) {
            MapEvent msg = new MapEvent();
            msg.type = 0;
            msg.zoomInEnable = this.zoomInEnable;
            msg.zoomOutEnable = this.zoomOutEnable;
            handler.onMapEvent(msg);
        }

    }

    /**
     * Sends the current zoom flags as a type 0 event without recomputing them.
     */
    private void notifyZoomChanged() {
        MapEvent.Listener handler = this.mapEventHandler;
        if(handler != null) {
            MapEvent msg = new MapEvent();
            msg.type = 0;
            msg.zoomInEnable = this.zoomInEnable;
            msg.zoomOutEnable = this.zoomOutEnable;
            handler.onMapEvent(msg);
        }

    }

    public OverlayRenderer getRenderer(Class<? extends MapOverlay> overlayClass) {
        return this.overlayRenderers.get(overlayClass);
    }

    /**
     * Copies allOverlays under lock and visits the copy without it, so a visitor can add or remove
     * overlays without disturbing the walk. Null entries are skipped and a null visitor does
     * nothing.
     */
    public void forEachOverlay(MapOverlayView.OverlayVisitor visitor) {
        if(visitor != null) {
            ArrayList overlays = new ArrayList();
            synchronized(this.lock) {
                overlays.addAll(this.allOverlays);
            }

            int count = overlays.size();

            for(int i = 0; i < count; ++i) {
                MapOverlay overlay = (MapOverlay)overlays.get(i);
                if(overlay != null) {
                    visitor.visit(overlay);
                }
            }

        }
    }

    /**
     * Checks visible GroupOverlay instances only, from the topmost z down. A hit on a group's
     * child returns "", a hit on the group itself returns its id, and no hit returns null.
     */
    public String getMarkerIdAt(float x, float y) {
        synchronized(this.lock) {
            for(int i = this.allOverlays.size() - 1; i >= 0; --i) {
                MapOverlay obj = this.allOverlays.get(i);
                if(obj != null && obj.isVisible() && obj instanceof GroupOverlay) {
                    GroupOverlay mpg = (GroupOverlay)obj;
                    if(mpg.isChildTapped(x, y)) {
                        return "";
                    }

                    if(obj.onTap(x, y)) {
                        return obj.getId();
                    }
                }
            }

            return null;
        }
    }

    public void setCompassExtraPadding(int paddingX, int paddingY) {
        this.compassOffsetX = paddingX;
        this.compassOffsetY = paddingY;
        // The engine gets the same offsets that hitCompass uses, keeping the engine's compass
        // offset in step with the tap area.
        this.getMap().setCompassOffset(paddingX, paddingY);
        this.redraw();
    }

    public void init(Context context) {
        // The network is initialised with the application context. textureCache is read after
        // super.init(). Traffic, satellite and building layers are switched off before the engine
        // starts.
        initNetwork(context.getApplicationContext());
        super.init();
        this.textureCache = this.getTextureCache();
        this.getMap().setTrafficEnabled(false);
        this.getMap().setSatelliteEnabled(false);
        this.getMap().setBuildingEnabled(false);
        this.getMap().start();
    }

    /**
     * The capture happens in the next drawFrame, after rendering. The handler receives what 0 with
     * the bitmap, or null if it could not be allocated, and is then forgotten.
     */
    public void requestSnapshot(Handler handler, Bitmap.Config config) {
        this.snapshotHandler = handler;
        this.bitmapConfig = config;
        this.getMap().requestRender();
    }

    public void setBubblesOverlay(BubblesOverlay bubblesSource) {
        // A null argument is ignored, so this cannot remove the bubbles; releaseBubbles does that.
        // The return only leaves the synchronized block.
        if(bubblesSource != null) {
            synchronized(this.lock) {
                this.bubblesOverlay = bubblesSource;
                return;
            }
        }
    }

    public void addSizeChangeListener(OnMapSizeChangedListener listener) {
        // Null and already-registered listeners are ignored; the list is created on first use.
        if(listener != null) {
            if(this.sizeChangeListeners == null) {
                this.sizeChangeListeners = new ArrayList();
            }

            if(!this.sizeChangeListeners.contains(listener)) {
                this.sizeChangeListeners.add(listener);
            }
        }

    }

    public void addScaleChangedListener(OnMapScaleChangedListener listener) {
        this.getMap().addScaleChangedListener(listener);
    }

    public void addMapModeListener(OnMapModeListener listener) {
        if(listener != null) {
            this.getMap().addMapModeListener(listener);
        }

    }

    /**
     * Synchronized on this view, not on lock; the list is created on first add.
     */
    public synchronized void addGestureListener(GestureListener gestureListener) {
        if(this.gestureListeners == null) {
            this.gestureListeners = new GestureListenerList();
        }

        this.gestureListeners.add(gestureListener);
    }

    public synchronized void addMapStateListener(MapStateListener listener) {
        if(this.mapStateListeners == null) {
            this.mapStateListeners = new MapStateListenerList();
        }

        this.mapStateListeners.add(listener);
    }

    public void putRenderer(Class<? extends MapOverlay> overlayClass, OverlayRenderer renderer) {
        this.overlayRenderers.put(overlayClass, renderer);
    }

    /**
     * Moves an existing overlay within allOverlays so it sits before the first overlay whose z is
     * above the target. Only the list position changes; the overlay's own getZIndex value and the
     * three hit-test lists are left as they are. A null, empty or unknown id does nothing.
     */
    public void setOverlayZIndex(String id, float z) {
        if(id != null && !id.equals("")) {
            synchronized(this.lock) {
                int i = -1;
                int size = this.allOverlays.size();
                int insertion = size;

                for(int index = 0; index < size; ++index) {
                    MapOverlay overlay = this.allOverlays.get(index);
                    if(overlay != null) {
                        // The target slot is the first non-null entry with z strictly greater than
                        // the new value, measured before the overlay is taken out.
                        if(insertion == size && overlay.getZIndex() > z) {
                            insertion = index;
                        }

                        if(TextUtils.equals(overlay.getId(), id)) {
                            i = index;
                        }
                    }
                }

                if(i != -1 && i != insertion) {
                    // Removing an entry that sits before the slot shifts the slot left by one.
                    // Example: z values [1, 3, 5] for ids a, b, c, moving a to 4, gives slot 2 and
                    // i 0, so the slot becomes 1 and the list becomes b, a, c.
                    if(insertion >= i) {
                        --insertion;
                    }

                    MapOverlay moved = this.allOverlays.remove(i);
                    if(moved != null) {
                        this.allOverlays.add(insertion, moved);
                    }
                }

            }
        }
    }

    public void selectMarker(String markerId, boolean selected) {
        this.setSelectedMarker(markerId, selected, false);
    }

    public void setSelectedMarker(String markerId, boolean selected, boolean onlySatrtEnd) {
        // With onlySatrtEnd true nothing changes. Otherwise markerOnTapedId becomes markerId, and
        // the lock is taken only in the selected branch.
        if(selected) {
            synchronized(this.lock) {
                if(!onlySatrtEnd) {
                    this.markerOnTapedId = markerId;
                }
            }
        } else if(!onlySatrtEnd) {
            this.markerOnTapedId = markerId;
        }

    }

    @Override
    public void onLableRoute(List<TextLableOnRoute> lableOnRoutes) {
        // lableMarkerCallback must be set before the engine calls this.
        this.lableMarkerCallback.onLableRouteCallback(lableOnRoutes);
    }

    /**
     * Collects the markers from clickableOverlays under lock and runs the collision test on that
     * copy without it.
     */
    public boolean canPlaceLabel(InfoWindow marker, MarkerOverlay lable) {
        List<MarkerOverlay> all = new ArrayList<>();
        synchronized(this.lock) {
            Iterator<MapOverlay> overlayIt = this.clickableOverlays.iterator();

            while(true) {
                if(!overlayIt.hasNext()) {
                    break;
                }

                MapOverlay ov = overlayIt.next();
                if(ov != null && ov instanceof MarkerOverlay) {
                    MarkerOverlay label = (MarkerOverlay)ov;
                    all.add(label);
                }
            }
        }

        return this.canPlaceLabel(marker, lable, all);
    }

    /**
     * A null overlay returns false; otherwise the overlay is added and the result is true. It goes
     * before the first overlay with z greater than or equal to its own. Example: z values [1, 3,
     * 3] and a new z of 3 give index 1, so a newcomer draws beneath existing equals.
     */
    public boolean addOverlay(MapOverlay overlay) {
        if(overlay == null) {
            return false;
        } else {
            synchronized(this.lock) {
                int insertion = this.allOverlays.size();
                boolean found = false;

                for(int i = 0; i < insertion; ++i) {
                    MapOverlay ov = this.allOverlays.get(i);
                    if(ov != null && !found && ov.getZIndex() >= overlay.getZIndex()) {
                        found = true;
                        insertion = i;
                    }
                }

                this.allOverlays.add(insertion, overlay);
                // The MarkerOverlay test comes first, so an overlay that is both a marker and an
                // icon goes only to the marker list. Each kind list is re-sorted by z on every
                // add.
                if(overlay instanceof MarkerOverlay) {
                    this.clickableOverlays.add(overlay);
                    Collections.sort(this.clickableOverlays, this.overlayComparator);
                } else if(overlay instanceof IconOverlay) {
                    this.iconOverlays.add(overlay);
                    Collections.sort(this.iconOverlays, this.overlayComparator);
                } else {
                    this.otherOverlays.add(overlay);
                    Collections.sort(this.otherOverlays, this.overlayComparator);
                }

                return true;
            }
        }
    }

    /**
     * Each entry is first matched on its own id. While a marker is selected, a group's selected
     * child also matches. The first hit in z order wins, and no hit gives null.
     */
    public MapOverlay getOverlayById(String id) {
        synchronized(this.lock) {
            int i = 0;

            for(int size = this.allOverlays.size(); i < size; ++i) {
                MapOverlay obj = this.allOverlays.get(i);
                if(obj != null) {
                    if(TextUtils.equals(obj.getId(), id)) {
                        return obj;
                    }

                    if(obj instanceof GroupOverlay && !this.markerOnTapedId.equals("")) {
                        GroupOverlay cmo = (GroupOverlay)obj;
                        MapOverlay curr = cmo.getSelectedOverlay();
                        if(curr != null && TextUtils.equals(curr.getId(), id)) {
                            return curr;
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Removes the first overlay with this id, releasing it first if asked, and returns it. It then
     * drops it from the kind lists. An empty id or no match returns null.
     */
    public MapOverlay removeOverlay(String id, boolean release) {
        if(TextUtils.isEmpty(id)) {
            return null;
        } else {
            MapOverlay overlay = null;
            synchronized(this.lock) {
                Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

                while(overlayIt.hasNext()) {
                    MapOverlay ov = overlayIt.next();
                    if(ov != null && TextUtils.equals(ov.getId(), id)) {
                        overlay = ov;
                        overlayIt.remove();
                        if(release) {
                            ov.release();
                        }
                        break;
                    }
                }
            }

            if(overlay != null) {
                this.clickableOverlays.remove(overlay);
                this.iconOverlays.remove(overlay);
                this.otherOverlays.remove(overlay);
            }

            return overlay;
        }
    }

    public OverlayRenderer removeRenderer(Class<? extends MapOverlay> overlayClass) {
        return this.overlayRenderers.remove(overlayClass);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setNaviCenterE6(int xE6, int yE6) {
        // Ignored if either value is 0. xE6 becomes the latitude and yE6 the longitude, and the
        // cached point is updated in place, so getNaviCenter returns it from then on.
        if(xE6 != 0 && yE6 != 0) {
            if(this.naviCenter == null) {
                GeoPoint currentCenter = this.getMap().getCenter();
                this.naviCenter = new GeoPoint(currentCenter.getLatitudeE6(), currentCenter.getLongitudeE6());
            }

            this.naviCenter.setLatitudeE6(xE6);
            this.naviCenter.setLongitudeE6(yE6);
        }
    }

    public synchronized void removeGestureListener(GestureListener gestureListener) {
        if(this.gestureListeners != null) {
            this.gestureListeners.remove(gestureListener);
        }

    }

    public synchronized void removeMapStateListener(MapStateListener listener) {
        if(this.mapStateListeners != null) {
            this.mapStateListeners.remove(listener);
        }

    }

    public void requestRedraw() {
        // Called at the end of each drawFrame. needsRefresh starts true and nothing in this class
        // sets it back, so only the first call triggers a redraw.
        if(this.needsRefresh) {
            this.needsRefresh = false;
            this.redraw();
        }

    }

    public void setNaviFixPosition(int x, int y) {
        this.naviFixX = x;
        this.naviFixY = y;
    }

    /**
     * isInstance matches subclasses too. Each match is released before removal, and one render
     * request follows the whole sweep. A null class does nothing.
     */
    public void removeOverlaysOfType(Class<? extends MapOverlay> clazz) {
        if(clazz != null) {
            synchronized(this.lock) {
                Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

                while(overlayIt.hasNext()) {
                    MapOverlay ov = overlayIt.next();
                    if(ov != null && clazz.isInstance(ov)) {
                        ov.release();
                        overlayIt.remove();
                        this.clickableOverlays.remove(ov);
                        this.iconOverlays.remove(ov);
                        this.otherOverlays.remove(ov);
                    }
                }
            }

            this.getMap().requestRender();
        }
    }

    public void releaseBubbles() {
        // After this, drawing and taps skip bubbles until setBubblesOverlay supplies new ones.
        synchronized(this.lock) {
            if(this.bubblesOverlay != null) {
                this.bubblesOverlay.release();
                this.bubblesOverlay = null;
            }

        }
    }

    public void setNaviFixPosition2D(int x, int y) {
        this.naviFixX2D = x;
        this.naviFixY2D = y;
    }

    public void updateBubbles() {
        synchronized(this.lock) {
            if(this.bubblesOverlay != null) {
                this.bubblesOverlay.update();
            }

        }
    }

    public boolean hasBubbles() {
        synchronized(this.lock) {
            return this.bubblesOverlay != null;
        }
    }

    public boolean isCompassEnabled() {
        return this.compassEnable;
    }

    public BubblesOverlay getBubblesOverlay() {
        synchronized(this.lock) {
            return this.bubblesOverlay;
        }
    }

    public String getMarkerOnTapedId() {
        return this.markerOnTapedId;
    }

    public GeoPoint getMarkerOnTapedPosition() {
        // Java monitors are reentrant, so calling getOverlayById while holding lock is allowed.
        // Because it can return a group's selected child, the result is cast to MarkerOverlay to
        // read its position.
        synchronized(this.lock) {
            if(this.markerOnTapedId != null && this.markerOnTapedId.trim().length() != 0) {
                MapOverlay obj = this.getOverlayById(this.markerOnTapedId);
                return obj == null?null:((MarkerOverlay)obj).getPosition();
            } else {
                return null;
            }
        }
    }

    public GeoPoint getNaviCenter() {
        // Computed once from the naviFix position. Example: unset fields on a 1080 by 1920 view
        // become 540 and 960 before the screen point is converted. Later naviFix changes do not
        // move the cached point.
        if(this.naviCenter == null) {
            if(this.naviFixX == -2147483648) {
                this.naviFixX = this.viewWidth / 2;
            }

            if(this.naviFixY == -2147483648) {
                this.naviFixY = this.viewHeight / 2;
            }

            DoublePoint doublePoint = new DoublePoint((double)this.naviFixX, (double)this.naviFixY);
            this.naviCenter = this.getMap().getTransformer().fromScreenLocation(doublePoint);
        }

        return this.naviCenter;
    }

    public int getNaviFixX() {
        return this.naviFixX;
    }

    public int getNaviFixX2D() {
        return this.naviFixX2D;
    }

    public int getNaviFixY() {
        return this.naviFixY;
    }

    public int getNaviFixY2D() {
        return this.naviFixY2D;
    }

    public boolean getZoomInEnable() {
        return this.zoomInEnable;
    }

    public boolean getZoomOutEnable() {
        return this.zoomOutEnable;
    }

    public boolean isScrollGestureEnabled() {
        return this.scrollGestureEnable;
    }

    @Override
    public boolean drawFrame(GL10 gl) {
        // Overlays draw before the base frame. The snapshot reads the buffer after both, so it
        // includes everything drawn this frame.
        this.drawOverlays(gl);
        boolean result = super.drawFrame(gl);
        if(this.snapshotHandler != null) {
            this.captureFrame(gl);
        }

        this.requestRedraw();
        return result;
    }

    public boolean isZoomGestureEnabled() {
        return this.zoomGestureEnable;
    }

    public boolean isSkewGestureEnabled() {
        return this.skewGestureEnable;
    }

    public boolean isRotateGestureEnabled() {
        return this.rotateGestureEnable;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Removes every pending callback and message on handler2, which stops periodicUpdater. It then
     * drops the size listeners, releases and removes every overlay, and forgets every renderer.
     */
    public void destroy2() {
        if(this.handler2 != null) {
            this.handler2.removeCallbacksAndMessages(null);
        }

        if(this.sizeChangeListeners != null) {
            this.sizeChangeListeners.clear();
            this.sizeChangeListeners = null;
        }

        this.clearOverlays();
        if(this.overlayRenderers != null) {
            this.overlayRenderers.clear();
        }

    }

    /**
     * Releases each non-null overlay and removes every entry, nulls included, then empties the
     * three kind lists, all under lock.
     */
    public void clearOverlays() {
        synchronized(this.lock) {
            Iterator<MapOverlay> overlayIt = this.allOverlays.iterator();

            while(overlayIt.hasNext()) {
                MapOverlay obj = overlayIt.next();
                if(obj != null) {
                    obj.release();
                }

                overlayIt.remove();
            }

            this.clickableOverlays.clear();
            this.iconOverlays.clear();
            this.otherOverlays.clear();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // The base class handles the resize first; size listeners and overlays are told
        // afterwards.
        this.notifySizeChanged(w, h);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // Example: a 1080 by 1920 surface with all ratios at 0.5 puts both naviFix points at (540,
        // 960). A naviCenter cached earlier is not recomputed here.
        this.viewWidth = width;
        this.viewHeight = height;
        this.setNaviFixPosition((int)((float)this.viewWidth * this.naviFixRatioX), (int)((float)this.viewHeight * this.naviFixRatioY));
        this.setNaviFixPosition2D((int)((float)this.viewWidth * this.naviFixRatioX2D), (int)((float)this.viewHeight * this.naviFixRatioY2D));
        if(this.surfaceChangedListener != null) {
            this.surfaceChangedListener.onSurfaceChanged();
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        this.textureCache.clear2();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // infoWindowListener sees every raw event before the base class turns it into gestures;
        // its handling does not change the value returned.
        if(this.infoWindowListener != null) {
            this.infoWindowListener.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void refresh() {
        this.redraw();
    }

    public void notifyCameraChanged() {
        // Sends a type 1 event only when a handler is set and the engine has a centre. Example: a
        // latitude of 39916667 E6 becomes 39.916667 degrees, and the meters-per-pixel value is
        // computed at that latitude.
        MapEvent.Listener handler = this.mapEventHandler;
        GeoPoint center = this.getMap().getCenter();
        if(handler != null && center != null) {
            MapEvent msg = new MapEvent();
            msg.type = 1;
            msg.scaleLevel = this.getMap().getScaleLevel();
            double latitude = (double)center.getLatitudeE6() / 1000000.0D;
            msg.metersPerPixel = this.getMap().getTransformer().metersPerPixel(latitude);
            handler.onMapEvent(msg);
        }

    }

    /**
     * True removes the inner listener: MapManager passes "listener == null", so setting a camera
     * listener registers it.
     */
    public void setCamerChangeListener(boolean add) {
        if(!add) {
            this.getMap().setOnMapParamChangedListener(this.cameraChangeListenerInner);
        } else {
            this.getMap().setOnMapParamChangedListener((OnMapParamChangedListener)null);
        }
    }

    public void setCompassEnable(boolean enable) {
        // The stored flag gates hitCompass, and the engine flag controls the engine side; a render
        // is requested so the change shows at once.
        this.compassEnable = enable;
        this.getMap().setCompassEnabled(enable);
        this.getMap().requestRender();
    }

    public void setCompassExtraPadding(int padding) {
        // One padding value is used as the offset on both axes.
        this.compassOffsetY = this.compassOffsetX = padding;
        this.getMap().setCompassOffset(padding, padding);
        this.redraw();
    }

    public void setInfoWindowStill(boolean hold) {
        // When true, the selected overlay is still drawn last while invisible, instead of having
        // its info window hidden.
        this.infoWindowStill = hold;
    }

    /**
     * A null handler silences the zoom and camera events.
     */
    public void setMapEventHandler(MapEvent.Listener handler) {
        this.mapEventHandler = handler;
    }

    public void setOnSurfaceChangedListener(MapManager.OnSurfaceChangedListener listener) {
        this.surfaceChangedListener = listener;
    }

    public void setOnTapMapViewInfoWindowHidden(boolean hiddenWindow) {
        this.tapMapViewInfoWindowHidden = hiddenWindow;
    }

    public void setRotateGestureEnable(boolean enable) {
        this.rotateGestureEnable = enable;
    }

    public void setScrollGestureEnable(boolean enable) {
        this.scrollGestureEnable = enable;
    }

    public void setSkewGestureEnable(boolean enable) {
        this.skewGestureEnable = enable;
    }

    public void setZoomGestureEnable(boolean enable) {
        this.zoomGestureEnable = enable;
    }

    /**
     * forEachOverlay calls it without holding lock and only with non-null overlays.
     */
    public static interface OverlayVisitor {
        void visit(MapOverlay overlay);
    }
}
