/*
 * Acts as the map facade that callers talk to. Almost every public call first checks whether the
 * map has been destroyed, then lazily builds the manager and control pair it needs, and then
 * forwards the request to that pair. Managers are built on the view of a shared MapViewWrapper
 * around the MapManager, and each control wraps exactly one manager, so a manager must exist
 * before its control can be built. Camera, gesture, listener, lifecycle and many query calls share
 * one lazily created CameraControl, while drawing and padding settings go straight to MapManager.
 * The instance registers itself with the TrafficEventManager singleton when constructed and
 * unregisters in onDestroy. After that, guarded calls return early with a neutral value such as
 * null, 0, -1 or an empty string.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.didi.hotpatch.Hack;
import com.didi.map.tile.MapOverlayView;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.BubbleManager;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.CameraControl;
import com.didi.map.alpha.maps.internal.CircleControl;
import com.didi.map.alpha.maps.internal.CircleManager;
import com.didi.map.alpha.maps.internal.HeatOverlayControl;
import com.didi.map.alpha.maps.internal.HeatOverlayManager;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.alpha.maps.internal.LocationChangeControl;
import com.didi.map.alpha.maps.internal.MapManager;
import com.didi.map.alpha.maps.internal.MarkerControl;
import com.didi.map.alpha.maps.internal.MarkerGroupControl;
import com.didi.map.alpha.maps.internal.MarkerGroupManager;
import com.didi.map.alpha.maps.internal.MarkerManager;
import com.didi.map.alpha.maps.internal.MaskLayerControl;
import com.didi.map.alpha.maps.internal.MaskLayerManager;
import com.didi.map.alpha.maps.internal.MyLocationControl;
import com.didi.map.alpha.maps.internal.PolygonControl;
import com.didi.map.alpha.maps.internal.PolygonManager;
import com.didi.map.alpha.maps.internal.PolylineControl;
import com.didi.map.alpha.maps.internal.PolylineManager;
import com.didi.map.alpha.maps.internal.UiSettingControl;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.DayNight;
import com.didi.map.common.StatisticsManager;
import com.didi.map.common.TrafficEventManager;
import com.didi.map.common.TrafficEventObserver;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.MapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.BubbleGroup;
import com.didi.map.outer.model.BubbleOptions;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.Circle;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.HeatOverlay;
import com.didi.map.outer.model.HeatOverlayOptions;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerGroup;
import com.didi.map.outer.model.MarkerOptions;
import com.didi.map.outer.model.MaskLayer;
import com.didi.map.outer.model.MaskLayerOptions;
import com.didi.map.outer.model.OnMapAllGestureListener;
import com.didi.map.outer.model.OnMapGestureListener;
import com.didi.map.outer.model.PoiModel;
import com.didi.map.outer.model.Polygon;
import com.didi.map.outer.model.PolygonOptions;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TrafficEventObserver as well as DidiMap, which is what lets the constructor hand this
 * instance to TrafficEventManager as an observer and lets onDestroy remove it again.
 */
public final class DidiMap_V1 implements TrafficEventObserver,DidiMap {
    /***
     * 普通模式
     */
    public static final int MAP_MODE_NORMAL = 1;
    /***
     * 导航模式
     */
    public static final int MAP_MODE_NAV = 3;
    /***
     * 普通 + 路况
     */
    public static final int MAP_MODE_NORMAL_TRAFFIC = 6;
    /***
     * 导航模式 + 路况
     */
    public static final int MAP_MODE_NAV_TRAFFIC = 8;
    /**
     * 暗黑模式
     */
    public static final int MAP_MODE_DARK = 9;

    /**
     * Default value of the static config style below; it is the value the style holds until
     * setMapConfig is called.
     */
    public static final int MAP_CONFIG_NORMAL = 1;

    public static final int MASK_LAYER_NONE = -1;
    public static final int MASK_LAYER_UNDER_MARKER = 0;
    public static final int MASK_LAYER_UNDER_LINE = 1;

    /**
     * Static, so one value is shared by every instance in the process. setMapConfig changes it for
     * all maps at once, and onDestroy never resets it.
     */
    private static int mapConfigStyle = MAP_CONFIG_NORMAL;

    /**
     * 地图管理类
     */
    private MapManager mapManager = null;

    /***
     * 热力图管理
     */
    private HeatOverlayManager heatOverlayManager = null;

    /***
     * 圆形遮罩管理
     */
    private CircleManager circleManager = null;

    /***
     * 折线管理
     */
    private PolylineManager polylineManager = null;

    /***
     * 多边形管理
     */
    private PolygonManager polygonManager = null;

    /***
     * 标注管理
     */
    private MarkerManager markerManager = null;

    /**
     * 标注管理
     */
    private MarkerGroupManager markerGroupManager = null;

    /**
     * 定位改变管理
     */
    private LocationChangeControl locationChangeControl = null;

    /**
     * UI设置管理
     */
    private UiSettingManager uiSettingManager = null;

    /***
     * mapview 包装
     */
    private com.didi.map.alpha.maps.internal.MapViewWrapper mapViewWrapper = null;

    /**
     * 投影
     */
    private Projection projection = null;

    /***
     * camera控制
     */
    private CameraControl cameraControl = null;

    /***
     * 圆形遮罩控制
     */
    private CircleControl circleControl = null;

    /***
     * 折线控制
     */
    private PolylineControl polylineControl = null;

    /***
     * 多边形控制
     */
    private PolygonControl polygonControl = null;

    /***
     * 标注控制
     */
    private MarkerControl markerControl = null;

    /**
     * 标注控制
     */
    private MarkerGroupControl markerGroupControl = null;

    /**
     * 我当前定位控制
     */
    private MyLocationControl myLocationControl = null;

    /***
     * UI 控制
     */
    private UiSettingControl uiSettingControl = null;

    /**
     * Cached UiSettings wrapper, built on the first getUiSettings call over the current
     * uiSettingControl. onDestroy does not clear it, but getUiSettings returns null once
     * destroyed, so the stale object is not handed out again.
     */
    private UiSettings uiSettings;

    /***
     * 热力图控制
     */
    private HeatOverlayControl heatOverlayControl = null;

    /**
     * 气泡管理
     */
    private BubbleManager bubbleManager;

    /**
     * 气泡管理
     */
    private BubblesControl bubblesControl;

    /**
     * mask管理
     */
    private MaskLayerManager maskLayerManager;

    /**
     * mask控制
     */
    private MaskLayerControl maskLayerControl;

    /**
     * 销毁
     */
    private boolean destroyed = false;

    /**
     * show the traffic event
     */
    private boolean trafficEventShown = true;


    /**
     * show the fake traffic event
     */
    private boolean fakeTrafficEventShown = true;

    /**
     * The MapView passed to the main constructor. It stays null under the no-argument constructor,
     * which makes addMarker, addMarkerGroup and setInfoWindowUnique return early while their
     * manager has not been built.
     */
    private MapView mapView = null;

    /**
     * 地图语言
     */
    public static int MAP_LANGUAGE_CHINESE = 0;
    public static int MAP_LANGUAGE_ENGLISH = 1;
    public static int MAP_LANGUAGE_CHINESE_FON = 2;

    /**
     * Label marker callback created by the main constructor from this map. setModDark forwards the
     * day/night flag to it, getLableMarkerCallback returns it, and releaseManagers destroys it.
     */
    private OnLableMarkerCallback lableMarkerCallback;
    /**
     * Main constructor; the order of its steps matters. MapUtil receives the context first, and
     * mapManager must exist before getMapViewWrapper wraps it. The UI setting stack is then built
     * on that wrapper's view, which also leaves the mapViewWrapper field set for the later lazy
     * builders that read the field directly.
     */
    protected DidiMap_V1(MapView mapview, Context context) {
        MapUtil.getScreenType(context);
        MapUtil.initBasicInfo(context);
        this.mapView = mapview;
        this.mapManager = new MapManager(mapView, context);
        //初始化一些控件
        if (uiSettingControl == null) {
            // Both fields are still null on a fresh instance, so this branch always runs here.
            // locationListener is already assigned because field initialisers run before the
            // constructor body, so the locate button gets a real handler.
            if (uiSettingManager == null) {
                View view = getMapViewWrapper().getView();
                this.uiSettingManager = new UiSettingManager(mapView,view);
                uiSettingManager.setOnLocateListener(locationListener);
            }
            uiSettingControl = new UiSettingControl(uiSettingManager);
        }
        // lableMarkerCallback is still null at this point, so the day/night flag reaches only
        // mapManager here. The label callback is created two lines later and is not given the flag
        // by this call.
        setModDark(DayNight.isNight());
        ensureInit();

        // The label manager is built from this map and then registered through
        // setOnlableMarkerCallback. As a side effect that call creates cameraControl, which later
        // camera calls reuse.
        lableMarkerCallback = new LableMarkerManager(this);
        setOnlableMarkerCallback(lableMarkerCallback);
        // Registers with the process-wide TrafficEventManager and asks it to show local traffic
        // icons for this map right away. Only onDestroy calls delObserver, so an instance that is
        // never destroyed stays registered.
        TrafficEventManager.getInstance().addObserver(this);
        TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        // hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Constructor without a view or context. Only a MapManager built from nulls and the day/night
     * flag are set, so mapView, mapViewWrapper, the UI stack and every control stay null, and the
     * null-guarded methods fall back to their defaults.
     */
    protected DidiMap_V1() {
        mapManager = new MapManager(null, null);
        setModDark(DayNight.isNight());
    }

    /**
     * Handler for the locate action of the UI setting manager; the main constructor attaches it.
     * As a field initialiser it exists before the constructor body uses it.
     */
    private final UiSettingManager.OnLocateListener locationListener = new  UiSettingManager.OnLocateListener() {
        {
            // hotpatch class reference, never executed
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onLocate() {
            // Enables the my-location layer first, which also makes sure the location controls
            // exist before getMyLocation asks them. When a fix is available the camera pans to it
            // with the default 500 ms animation of animateCamera(CameraUpdate); with no fix the
            // camera does not move.
            setMyLocationEnabled(true);
            Location myLocation = getMyLocation();
            if (myLocation != null) {
                LatLng latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                animateCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }
    };


    /**
     * Builds, each only if missing, the marker manager and control, the circle manager and
     * control, a LocationChangeControl that combines the marker and circle controls with the map
     * context, and a MyLocationControl over that. Each step is in dependency order because every
     * later object is constructed from earlier ones. The managers are built on the mapViewWrapper
     * field rather than through getMapViewWrapper, so this relies on the wrapper already existing,
     * as the main constructor ensures.
     */
    private void initOverlayControls() {
        if (markerControl == null) {
            if (markerManager == null) {
                markerManager = new MarkerManager(mapView, mapViewWrapper.getView());
            }
            markerControl = new MarkerControl(markerManager);
        }
        if (circleManager == null) {
            circleManager = new CircleManager(mapViewWrapper.getView());
        }
        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }
        if (locationChangeControl == null) {
            locationChangeControl = new LocationChangeControl(markerControl, circleControl,mapManager.getMapContext());
        }
        if (myLocationControl == null) {
            myLocationControl = new MyLocationControl(locationChangeControl);
        }

    }

    /**
     * Static accessor for the config style shared by all instances.
     */
    public static int getMapConfigStyle() {
        return mapConfigStyle;
    }

    public static void setMapConfig(int style) {
        mapConfigStyle = style;
    }

    public static void setMapDataCachFolderName(String folderName) {
    }
    /**
     * Releases each manager that exists and, for most of them, nulls the field. It is only called
     * from onDestroy, after releaseControls, so the controls stop before the managers beneath
     * them. mapManager is released and nulled here, which is why methods guarded by mapManager ==
     * null return their defaults after destruction.
     */
    private void releaseManagers() {
        if (uiSettingManager != null) {
            uiSettingManager.release();
            uiSettingManager = null;
        }
        if (locationChangeControl != null) {
            locationChangeControl.release();
            locationChangeControl = null;
        }
        if (markerManager != null) {
            markerManager.release();
            markerManager = null;
        }
        if (polygonManager != null) {
            polygonManager.release();
            polygonManager = null;
        }
        if (polylineManager != null) {
            polylineManager.release();
            polylineManager = null;
        }
        if (circleManager != null) {
            circleManager.release();
            circleManager = null;
        }
        if (mapManager != null) {
            mapManager.release();
            mapManager = null;
        }
        if (bubbleManager != null) {
            bubbleManager.release();
            bubbleManager = null;
        }
        if (markerGroupManager != null) {
            markerGroupManager.release();
            markerGroupManager = null;
        }
        if (maskLayerManager != null) {
            maskLayerManager.release();
        }
        if (lableMarkerCallback != null) {
            lableMarkerCallback.destroy();
        }
    }
    /**
     * Stops each existing control and nulls its field, so clear and the other null-guarded methods
     * become no-ops afterwards. cameraControl and projection, both built on mapManager, are
     * released near the end, and mapViewWrapper goes last, after everything built on its view.
     */
    private void releaseControls() {
        if (uiSettingControl != null) {
            uiSettingControl.exit();
            uiSettingControl = null;
        }
        if (myLocationControl != null) {
            myLocationControl.release();
            myLocationControl = null;
        }
        if (markerControl != null) {
            markerControl.exit();
            markerControl = null;
        }
        if (polygonControl != null) {
            polygonControl.exit();
            polygonControl = null;
        }
        if (polylineControl != null) {
            polylineControl.exit();
            polylineControl = null;
        }
        if (circleControl != null) {
            circleControl.exit();
            circleControl = null;
        }
        if (bubblesControl != null) {
            bubblesControl.destroy();
            bubblesControl = null;
        }
        if (markerGroupControl != null) {
            markerGroupControl.destroy();
            markerGroupControl = null;
        }
        if (maskLayerControl != null) {
            maskLayerControl.destroy();
            maskLayerControl = null;
        }
        if (cameraControl != null) {
            cameraControl.release();
            cameraControl = null;
        }
        if (projection != null) {
            projection.release();
            projection = null;
        }
        if (mapViewWrapper != null) {
            mapViewWrapper.release();
            mapViewWrapper = null;
        }
    }
    /**
     * Acts only while uiSettingControl exists and does not build it lazily. Under the no-argument
     * constructor, or after destruction, the anchor is silently ignored.
     */
    public final void setLogoAnchor(int anchor) {
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setLogoAnchor(anchor);
        }
    }

    public final void setLogoAnchorWithMargin(int anchor, int xpix, int ypix,
                                              int widthScreenP, int heightScreenP) {
        // Same guard as setLogoAnchor; the anchor and the four pixel and screen values are passed
        // through unchanged.
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setLogoAnchorWithMargin(anchor, xpix, ypix,
                    widthScreenP, heightScreenP);
        }
    }


    private void ensureInit() {

    }

    /**
     * Package-private lazy accessor and the only place the wrapper is created. Most lazy builders
     * read the mapViewWrapper field directly instead of calling this, so they depend on an earlier
     * call having created it.
     */
    com.didi.map.alpha.maps.internal.MapViewWrapper getMapViewWrapper() {
        if (mapViewWrapper == null) {
            mapViewWrapper = new com.didi.map.alpha.maps.internal.MapViewWrapper(mapManager);
        }
        return mapViewWrapper;
    }

    /**
     * 添加气泡
     *
     * @param options 气泡参数
     * @return 气泡index
     */
    public final int addBubble(BubbleOptions options) {
        // Returns -1 to signal that nothing was added, both after destruction and for null
        // options.
        if (destroyed || options == null) {
            return -1;
        }

        // The bubble manager and control are created together on first use. They are then shared
        // by addBubble, addBubbleGroup, addBubbles, removeBubble and clearBubbles, so the first
        // add of any kind sets them up for all.
        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapViewWrapper.getView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        return bubblesControl.addBubble(options);
    }

    /**
     * 添加气泡组
     *
     * @param groupOptions 气泡组参数
     * @return 气泡组对象
     */
    public final BubbleGroup addBubbleGroup(List<BubbleOptions> groupOptions) {
        // An empty list is refused just like null, so the bubble control never receives an empty
        // group; the result is null in both cases and after destruction.
        if (destroyed || groupOptions == null || groupOptions.isEmpty()) {
            return null;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapViewWrapper.getView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        return bubblesControl.addBubbleGroup(groupOptions);
    }

    public final List<Integer> addBubbles(List<BubbleOptions> options) {
        // Batch form with the same rule: null when destroyed or when the list is null or empty,
        // otherwise the list the bubble control returns for the added bubbles.
        if (destroyed || options == null || options.isEmpty()) {
            return null;
        }

        if (bubbleManager == null) {
            bubbleManager = new BubbleManager(mapViewWrapper.getView());
        }

        if (bubblesControl == null) {
            bubblesControl = new BubblesControl(bubbleManager);
        }

        return bubblesControl.addBubbles(options);
    }

    /**
     * 在地图上添加一个圆形遮罩，并返回该圆形遮罩对象
     *
     * @param options
     * @return Circle 圆形遮罩对象
     */
    @Override
    public final Circle addCircle(CircleOptions options) {
        // The main-thread check runs before the destroyed test, so a call from the wrong thread is
        // checked even on a destroyed map.
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }

        if (circleManager == null) {
            circleManager = new CircleManager(mapViewWrapper.getView());
        }


        if (circleControl == null) {
            circleControl = new CircleControl(circleManager);
        }

        // options is passed on without a null check, so null handling is left to CircleControl.
        return circleControl.addCircle(options);
    }

    @Override
    public final HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (destroyed) {
            return null;
        }
        // Unlike addCircle, a missing wrapper makes this return null instead of dereferencing it;
        // the manager is built only once the wrapper exists.
        if (heatOverlayManager == null) {
            if (mapViewWrapper == null) {
                return null;
            }
            heatOverlayManager = new HeatOverlayManager(mapViewWrapper.getView());
        }

        if (heatOverlayControl == null) {
            heatOverlayControl = new HeatOverlayControl(heatOverlayManager);
        }

        return heatOverlayControl.addHeatOverlay(options);
    }


    /**
     * Adds a motion event listener to the map so that you can get motion event callbacks.
     *
     * @param listener The listener to be added.
     */
    @Override
    public final void addMapAllGestureListener(OnMapAllGestureListener listener) {
        if (destroyed) {
            return;
        }

        // Gesture listeners are held by cameraControl. If it is created here it is the same
        // instance later camera calls reuse, so the listener stays registered until removed or
        // until onDestroy releases the control.
        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.addMapAllGestureListener(listener);
    }


    @Override
    public void addMapClickListener(OnMapClickListener listener) {
        // No destroyed or null check: the listener goes straight to the underlying map, so this
        // must only be called while mapManager is alive, that is before onDestroy.
        mapManager.getMapView().getMap().addMapClickListener(listener);
    }

    /**
     * Adds a motion event listener to the map so that you can get motion event callbacks.
     *
     * @param listener The listener to be added.
     */
    @Override
    public final void addMapGestureListener(OnMapGestureListener listener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.addMapGestureListener(listener);
    }


    @Override
    public void addMapGestureListener2(MapGestureListener listener) {
        // Registers the same listener with both the map view and the UI setting manager, so it can
        // be called from either source. Each side is skipped on its own when its owner is missing.
        if (mapManager != null && mapManager.getMapView() != null) {
            mapManager.getMapView().addMapGestureListener(listener);
        }
        if (getUiSettingManager() != null) {
            getUiSettingManager().addMapGestureListener(listener);
        }
    }

    /**
     * Adds a mark to the map using the specified options.
     *
     * @param option A marker options object that defines the properties of the marker.
     * @return A marker object that was added to the map.
     */
    @Override
    public final Marker addMarker(MarkerOptions option) {
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // The marker manager needs both the MapView and the wrapper view. If either is missing, as
        // under the no-argument constructor, null is returned instead of a marker.
        if (markerManager == null) {
            if (mapView == null || mapViewWrapper == null) {
                return null;
            }
            markerManager = new MarkerManager(mapView, mapViewWrapper.getView());
        }

        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }
        // The control passes itself as the second argument of addMarker. The result is then
        // reported to the static LableMarkerManager hook, which receives it even when it is null.
        Marker result = markerControl.addMarker(option, markerControl);
        LableMarkerManager.onMarkerAdded(result);

        return result;
    }

    @Override
    public final MarkerGroup addMarkerGroup() {
        if (destroyed) {
            return null;
        }
        // Returns null when either mapView or the wrapper is missing, even though only the wrapper
        // view is passed to the group manager.
        if (markerGroupManager == null) {
            if (mapView == null || mapViewWrapper == null) {
                return null;
            }
            markerGroupManager = new MarkerGroupManager(mapViewWrapper.getView());
        }

        if (markerGroupControl == null) {
            markerGroupControl = new MarkerGroupControl(markerGroupManager);
        }


        // The control passes itself to addMarkerGroup, matching the way addMarker passes
        // markerControl.
        return markerGroupControl.addMarkerGroup(markerGroupControl);
    }

    @Override
    public MaskLayer addMaskLayer(MaskLayerOptions layerOptions) {
        if (destroyed) {
            return null;
        }
        if (maskLayerManager == null) {
            // The wrapper view is cast to MapOverlayView. uiSettingControl is handed over as it is
            // at the first mask layer call; under the no-argument constructor that value is null.
            maskLayerManager = new MaskLayerManager((MapOverlayView) mapViewWrapper.getView(), uiSettingControl);
        }
        if (maskLayerControl == null) {
            maskLayerControl = new MaskLayerControl(maskLayerManager);
        }
        return maskLayerControl.addMaskLayer(layerOptions);
    }

    /**
     * Adds a callback for the SDK's map mode.
     */
    @Override
    public void addModeListener(OnMapModeListener listener) {
        if (destroyed) {
            return;
        }
        // A null listener is ignored without building cameraControl.
        if (listener != null) {
            if (cameraControl == null) {
                cameraControl = new CameraControl(mapManager);
            }
            cameraControl.addModeListener(listener);
        }
    }

    /**
     * Adds a polygon to the map using the specified options.
     *
     * @param options A polygon options object that defines the properties of the polygon.
     * @return A polygon object that was added to the map.
     */
    @Override
    public final Polygon addPolygon(PolygonOptions options) {
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        // No wrapper check here, unlike addPolyline, so this relies on the wrapper created by the
        // main constructor.
        if (polygonManager == null) {
            polygonManager = new PolygonManager(mapViewWrapper.getView());
        }

        if (polygonControl == null) {
            polygonControl = new PolygonControl(polygonManager);
        }

        return polygonControl.addPolygon(options);
    }

    /**
     * Adds a polyline to the map using the specified options.
     *
     * @param options A polyline options object that defines the properties of the polyline.
     * @return A polyline object that was added to the map.
     */
    @Override
    public final Polyline addPolyline(PolylineOptions options) {
        MainThreadChecker.checkMainThread();
        if (destroyed) {
            return null;
        }
        if (polylineManager == null) {
            if (mapViewWrapper == null) {
                return null;
            }
            polylineManager = new PolylineManager(mapViewWrapper.getView());
        }

        if (polylineControl == null) {
            polylineControl = new PolylineControl(polylineManager);
        }
        // Line type 4 gets a colour texture named after its line id before it is added: a lineId
        // of 7 yields the name "CUSTOM_COLOR_LINE_HEAD7". The caller's options object is changed
        // in place, so the caller sees the texture set afterwards.
        if (options.getLineType() == 4) {
            String index = options.getLineId() + "";
            options.setColorTexture("CUSTOM_COLOR_LINE_HEAD" + index, "", 1);
        }
        return polylineControl.addPolyline(options);
    }

    @Override
    public void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> routeSection, long eta, List<GeoPoint> points, int id, int type, String color) {
        // Route sections, eta, points, id, type and colour are forwarded unchanged to
        // mapManager.drawRouteSections.
        if (destroyed || mapManager == null) {
            return;
        }
        mapManager.drawRouteSections(routeSection, eta, points, id, type, color);
    }

    @Override
    public void addScaleChangeListener(OnMapScaleChangedListener listener) {
        // Returns when destroyed or without a manager. Otherwise the manager's view is cast to
        // MapOverlayView, the type that offers addScaleChangedListener.
        if (destroyed || mapManager == null) {
            return;
        }
        ((MapOverlayView) mapManager.getMapViewAsView()).addScaleChangedListener(listener);
    }


    @Override
    public final void animateCamera(CameraUpdate update) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        // Uses a fixed 500 ms duration and no callback; the overload that takes only a callback
        // uses the same 500 ms.
        cameraControl.animateCamera(update, 500L, null);
    }

    @Override
    public void animateCamera(CameraUpdate update, final long duration, final CancelableCallback callback) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.animateCamera(update, duration, callback);
    }

    @Override
    public void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.animateCamera(cameraUpdate, 500L, callback);
    }


    /**
     * @param target            Set the desired center location if valid. target and tilt must be
     *                          valid
     * @param zoom              model param
     * @param rotate            rotate param
     * @param angle             3D角度
     * @param useAnimation      use Animation
     */

    public final void animateToNaviPosition(LatLng target, float zoom, float rotate, float angle, boolean useAnimation) {
        // Forwards all five values. The four-argument form below always animates, and the
        // three-argument form calls a separate control overload that takes no angle.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.animateToNaviPosition(target, zoom, rotate, angle, useAnimation);
    }

    @Override
    public final void animateToNaviPosition2(LatLng target, float zoom, float rotate, float angle, boolean useAnimation) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.animateToNaviPosition2(target, zoom, rotate, angle, useAnimation);
    }


    public final void animateToNaviPosition(LatLng target, float zoom, float rotate, float angle) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        // Same as the five-argument form with useAnimation fixed to true.
        cameraControl.animateToNaviPosition(target, zoom, rotate, angle, true);
    }

    public final void animateToNaviPosition(LatLng target, float zoom, float rotate) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        // No angle is passed here; the control's four-argument overload is called with animation
        // on.
        cameraControl.animateToNaviPosition(target, zoom, rotate, true);
    }

    public float calNaviLevel(LatLngBounds bounds, float reqLevel, int lineBtmSpace, boolean isMaxRemove) {
        // Returns 0 when destroyed. Otherwise the control computes the level from the bounds, the
        // requested level, the bottom line space and isMaxRemove.
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.calNaviLevel(bounds, reqLevel, lineBtmSpace, isMaxRemove);

    }

    @Override
    public float calNaviLevel2(LatLng startPoint, LatLng endPoint, float reqLevel, float rotate, int leftMargin, int topMargin, boolean isMaxRemove) {
        // Returns 0 when destroyed. Otherwise both end points, the requested level, the rotation,
        // both margins and isMaxRemove go to the control unchanged.
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.calNaviLevel2(startPoint, endPoint, reqLevel, rotate, leftMargin, topMargin, isMaxRemove);
    }


    @Override
    public float calNaviLevel3(LatLng startPoint, LatLng endPoint, float reqLevel, float rotate, int leftMargin, int topMargin, boolean isMaxRemove, float behindLine) {
        // Returns 0 when destroyed, like calNaviLevel2, with behindLine passed as an extra last
        // value.
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.calNaviLevel3(startPoint, endPoint, reqLevel, rotate, leftMargin, topMargin, isMaxRemove, behindLine);
    }

    @Override
    public CameraPosition calculateZoomToSpanLevel(List<PoiModel> poiModels, List<LatLng> locs, int Leftpadding, int TopPadding, int rightPadding, int bottomPadding) {
        // Returns null when destroyed. Otherwise the POI list, the location list and the four
        // paddings go to the control.
        if (destroyed) {
            return null;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.calculateZoomToSpanLevel(poiModels, locs, Leftpadding, TopPadding, rightPadding, bottomPadding);
    }

    @Override
    public float calcuteZoomToSpanLevel(int margin, int topOffset, int bottonOffset, int rightMargin, LatLng target, LatLng opposite, LatLng middleLoc) {
        // Returns 0 when destroyed; the margins, offsets and three locations are passed in the
        // same order they are received.
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.calcuteZoomToSpanLevel(margin, topOffset, bottonOffset, rightMargin, target, opposite, middleLoc);
    }

    @Override
    public final void clear() {
        // No destroyed check is needed because onDestroy nulls every control. Only polylines,
        // polygons, circles, markers and bubbles are cleared here; heat overlays, marker groups
        // and mask layers stay in place.
        if (polylineControl != null) {
            polylineControl.clearPolylines();
        }
        if (polygonControl != null) {
            polygonControl.clearPolygons();
        }
        if (circleControl != null) {
            circleControl.clearCircles();
        }
        if (markerControl != null) {
            markerControl.clearMarkers();
        }
        if (bubblesControl != null) {
            bubblesControl.clearBubbles();
        }
    }

    @Override
    public void clearActions() {
        // Stops animation only when the manager has a map view; otherwise the call does nothing.
        if (mapManager != null && mapManager.getMapView() != null) {
            mapManager.stopAnimating();
        }
    }

    public void clearBubbles() {
        if (destroyed || bubblesControl == null) {
            return;
        }
        bubblesControl.clearBubbles();
    }


    @Override
    public void clearRealTrafficIcon() {
        // Clearing passes null as the bitmap data, the same setter setTrafficEventData uses with
        // real bytes, and logs each call.
        if (mapManager != null) {
            NavLog.log("clearRealTrafficIcon called");
            mapManager.setMapBitmapData(null);
        }
    }

    @Override
    public void clearRouteNameSegments() {
        if (mapManager != null) {
            mapManager.resetMapView();
        }
    }

    @Override
    public void deleteRouteNameSegments(int level) {
        if (mapManager != null) {
            mapManager.setMapScaleLevel(level);
        }
    }


    public List<LatLng> getBounderPoints(Marker infoWindowMarker) {
        List<LatLng> earLngBounderlist = new ArrayList<LatLng>();
        // The list created above is replaced in both branches. A null marker yields null,
        // otherwise markerManager supplies the points by marker id. The marker manager is not
        // built here, so it must already exist.
        if (infoWindowMarker == null) {
            earLngBounderlist = null;
        } else {
            earLngBounderlist = markerManager.getBounderPoints(infoWindowMarker.getId());
        }
        return earLngBounderlist;
    }


    /**
     * Gets the position of the current camera of the map view.
     *
     * @return The position of the current camera.
     */
    @Override
    public final CameraPosition getCameraPosition() {
        // Returns null when destroyed; otherwise the camera position is read from cameraControl.
        if (destroyed) {
            return null;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getCameraPosition();
    }

    public GeoPoint getCenter() {
        // Checks every link of manager, map view and map, and returns null as soon as any is
        // missing.
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return null;
        }

        return mapManager.getMapView().getMap().getCenter();
    }

    /**
     * 根据经纬度获得城市名
     *
     * @param location 经纬度坐标
     * @return 城市名
     */
    public final String getCityName(LatLng location) {
        // Returns an empty string rather than null when destroyed.
        if (destroyed) {
            return "";
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getCityName(location);
    }

    @Override
    public int getCurScaleLevel() {
        // Returns 0 when the manager or its view is missing; the map itself is not null-checked
        // here, unlike getCenter.
        if (mapManager == null || mapManager.getMapView() == null) {
            return 0;
        }
        return mapManager.getMapView().getMap().getCurScaleLevel();
    }

    public List<Rect> getElementScreenBound(List<String> withOutElementIdList) {
        // Returns null when destroyed; otherwise the ids to leave out are passed on to the
        // control.
        if (destroyed) {
            return null;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getElementScreenBound(withOutElementIdList);
    }

    @Override
    public int getHeight() {
        // Returns 0 without a manager or view; otherwise it reads the view's height field
        // directly.
        if (mapManager == null || mapManager.getMapView() == null) {
            return 0;
        }
        return mapManager.getMapView().height;
    }


    public final InfoWindowAnimationManager getInfoWindowAnimationManager() {
        if (destroyed) {
            return null;
        }

        // Builds the marker stack like addMarker, but without checking mapView or the wrapper
        // first.
        if (markerManager == null) {
            markerManager = new MarkerManager(mapView, mapViewWrapper.getView());
        }

        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }

        return markerControl.getInfoWindowAnimationManager();
    }

    @Override
    public List<LatLng> getInfoWindowBoderPoints(Marker marker) {
        // Returns null for a missing manager or marker; otherwise the manager computes the info
        // window border points.
        if (mapManager == null || marker == null) {
            return null;
        }
        return mapManager.getElementLatLngs(marker);
    }

    @Override
    public OnLableMarkerCallback getLableMarkerCallback() {
        return this.lableMarkerCallback;
    }

    public int getLanguage() {
        // No guard: mapManager is nulled by onDestroy, so this must only be called before
        // destruction.
        return mapManager.getLanguage();
    }

    public float getLocationRadius(double radius, LatLng radiusEndLantitude) {
        // Returns 0 for a null end point. Otherwise the manager computes a zoom level for the
        // given radius in metres that ends at that point.
        if (radiusEndLantitude == null) {
            return 0;
        }
        return mapManager.getZoomLevelForMeters(radius, radiusEndLantitude);
    }

    public float getLogoMarginRate(int index) {
        return -1;
    }

    public int getMapMode() {
        // Returns 1, the value of MAP_MODE_NORMAL, when there is no manager; otherwise it returns
        // the manager's map type.
        if (mapManager == null) {
            return 1;
        } else {
            return mapManager.getMapType();
        }
    }

    public Rect getMapPadding() {
        // Returns an empty Rect without a manager; the map view and map are not null-checked.
        if (mapManager == null) {
            return new Rect(0, 0, 0, 0);
        }
        return mapManager.getMapView().getMap().getMapPadding();
    }

    public float getMapRotate() {
        // Rotation, scale level and skew below each return 0 when destroyed or without a manager.
        if (destroyed || mapManager == null) {
            return 0;
        }
        return mapManager.getRotateAngle();
    }

    public float getMapScaleLevel() {
        if (destroyed || mapManager == null) {
            return 0;
        }
        return mapManager.getCameraScale();
    }

    public float getMapSkew() {
        if (destroyed || mapManager == null) {
            return 0;
        }
        return mapManager.getSkewAngle();
    }

    /**
     * Gets the view type of the current map.
     *
     * @return The view type of the current map.
     */
    @Override
    public final int getMapType() {
        // Returns -1 when destroyed, unlike getMapMode, which falls back to 1.
        if (destroyed) {
            return -1;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getMapType();

    }

    @Override
    public MapView getMapView() {
        // Returns the constructor's MapView, which is null under the no-argument constructor.
        return mapView;
    }

    public Rect getMarkerBound(Marker marker) {
        // MapUtil.m_Context is static state shared by every map; if it or the manager is missing,
        // no bound is computed. Otherwise the marker measures itself with the map's projection.
        if (marker == null || mapManager == null || MapUtil.m_Context == null) {
            return null;
        }
        return marker.getScreenBound(mapManager.getMapView().getMap().getProjection(), MapUtil.m_Context);
    }

    public GeoPoint getMarkerGeoPoint(Marker marker) {
		// Returns null for a missing manager or marker; the manager supplies the marker's
		// geographic point.
		if (mapManager == null || marker == null) {
			return null;
		}
		return mapManager.getElementGeoPoint(marker);
	}


    public DoublePoint getMarkerScreenPoint(Marker marker) {
		// Same guard as getMarkerGeoPoint, but the manager returns the marker's screen point
		// instead.
		if (mapManager == null || marker == null) {
			return null;
		}
		return mapManager.getElementPoint(marker);
	}

    /**
     * Return the current maximum zoom level of the map view.
     *
     * @return The current maximum zoom level of the map view.
     */
    @Override
    public final float getMaxZoomLevel() {
        // Returns 0 when destroyed; the zoom limits are read from cameraControl.
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getMaxZoomLevel();
    }

    /**
     * Return the current minimum zoom level of the map view.
     *
     * @return The current minimum zoom level of the map view.
     */
    @Override
    public final float getMinZoomLevel() {
        if (destroyed) {
            return 0;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getMinZoomLevel();
    }

    /**
     * Gets the current location of the device, or null if location is unavailable.
     *
     * @return The current location of the device, or null if location is unavailable.
     */
    @Override
    public final Location getMyLocation() {
        if (destroyed) {
            return null;
        }

        // Ensures myLocationControl exists before it is used on the next line.
        initOverlayControls();

        return myLocationControl.getMyLocation();
    }

    public OnMapAutoCameraExecutor getNavAutoMapActionExecutor() {
        // Returns the same kind of executor as the _2 method, typed as OnMapAutoCameraExecutor.
        return getNavAutoMapActionExecutor_2();
    }


    public final com.didi.navi.core.auto.MapAutoCameraExecutor getNavAutoMapActionExecutor_2() {
        // Returns null when destroyed or without a manager. Otherwise each call creates a new
        // executor that wraps the map of the overlay view, so repeated calls return distinct
        // objects.
        if (destroyed || mapManager == null) {
            return null;
        } else {
            MapOverlayView mapOverlayView = (MapOverlayView) mapManager.getMapViewAsView();
            return new com.didi.navi.core.auto.MapAutoCameraExecutor(mapOverlayView.getMap());
        }
    }

    /**
     * Gets the MapView's projection. This object is used to convert between
     * screen coordinates and latitude/longitude coordinates.
     *
     * @return A Projection object that is used to convert between screen coordinates and
     * latitude/longitude coordinates.
     */
    @Override
    public final Projection getProjection() {
        if (destroyed) {
            return null;
        }

        // The projection is created once and cached until releaseControls releases it and nulls
        // the field.
        if (projection == null) {
            projection = new Projection(mapManager);
        }

        return projection;
    }

	@Override
	public LatLng getRouteArrowFurthestPoint() {
		// LatLng(-1, -1) is returned in place of null when the map is unavailable.
		if (mapManager == null || mapManager.getMapView() == null ||
				mapManager.getMapView().getMap() == null) {
			return new LatLng(-1, -1);
		}
		return mapManager.getMapView().getMap().getRouteArrowFurthestPoint();
	}

    @Override
	public float getScreenCenterX() {
        // Screen centre in pixels: the camera's horizontal centre offset is shifted by 0.5 and
        // scaled by the width. With an offset of 0.1 and a width of 1080 this gives 0.6 × 1080 =
        // 648, and an offset of 0 gives the middle, 540. Without a map view getWidth returns 0, so
        // the fallback is 0.
        if (mapManager == null || mapManager.getMapView() == null) {
            return getWidth()*0.5f;
        }
        return (mapManager.getMapView().getMap().getMapParam().getCamera().getCenterOffsetX() + 0.5f) * getWidth();
    }

    public float getScreenCenterY() {
        // Same formula on the vertical axis: an offset of -0.2 with a height of 2000 gives 0.3 ×
        // 2000 = 600.
        if (mapManager == null || mapManager.getMapView() == null) {
            return getHeight()*0.5f;
        }
        return (mapManager.getMapView().getMap().getMapParam().getCamera().getCenterOffsetY() + 0.5f) * getHeight();
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {
        // No destroyed check here, so a call after onDestroy rebuilds cameraControl on a null
        // manager.
        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.getScreenShot(handler, config);
    }


    /**
     * Raw accessor. The result is null under the no-argument constructor and after destruction,
     * which addMapGestureListener2 and updateScaleView check for.
     */
    public UiSettingManager getUiSettingManager() {
        return uiSettingManager;
    }

    /**
     * Gets the user interface settings for the map.
     *
     * @return The user interface settings for the map.
     */
    @Override
    public final UiSettings getUiSettings() {
        // Builds whatever is missing of the chain wrapper → UiSettingManager → UiSettingControl →
        // UiSettings and caches the last link. Unlike the constructor, it does not attach the
        // locate listener to a manager it creates.
        if (destroyed) {
            return null;
        }
        if (uiSettings == null) {
            if (uiSettingControl == null) {
                if (uiSettingManager == null) {
                    View view = getMapViewWrapper().getView();
                    uiSettingManager = new UiSettingManager(mapView, view);

                }
                uiSettingControl = new UiSettingControl(uiSettingManager);
            }
            uiSettings = new UiSettings(uiSettingControl);
        }
        return uiSettings;
    }

    public String getVersion() {
        // Returns an empty string when destroyed; otherwise the version comes from the camera
        // control.
        if (destroyed) {
            return "";
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getVersion();
    }

    @Override
    public int getWidth() {
        if (mapManager == null || mapManager.getMapView() == null) {
            return 0;
        }
        return mapManager.getMapView().width;
    }

    /**
     * 计算地图上2点之间的缩放等级
     *
     * @param startLocation 起点经纬度
     * @param endLocation   终点经纬度
     * @return 该等级可以完整显示
     */

    public final float getZoomToSpanLevel(LatLng startLocation, LatLng endLocation) {
        // Returns 0 when destroyed and -1 when either end point is null, so the two failures can
        // be told apart.
        if (destroyed) {
            return 0;
        }

        if (startLocation == null || endLocation == null) {
            return -1;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        return cameraControl.getZoomToSpanLevel(startLocation, endLocation);
    }

    @Override
    public int getmPaddingBottom() {
        // Each padding getter returns 0 without a manager and otherwise reads the manager's value.
        if (mapManager == null) {
            return 0;
        } else {
            return mapManager.getPaddingBottom();
        }
    }

    @Override
    public int getmPaddingLeft() {
        if (mapManager == null) {
            return 0;
        } else {
            return mapManager.getPaddingLeft();
        }
    }

    @Override
    public int getmPaddingRight() {
        if (mapManager == null) {
            return 0;
        } else {
            return mapManager.getPaddingRight();
        }
    }

    @Override
    public int getmPaddingTop() {
        if (mapManager == null) {
            return 0;
        } else {
            return mapManager.getPaddingTop();
        }
    }
    @Override
    public boolean isDestroyed() {
        // Becomes true at the end of onDestroy and is never reset.
        return destroyed;
    }

    /**
     * Returns whether the My Location layer is enabled.
     *
     * @return True if enabled and false otherwise.
     */
    @Override
    public final boolean isMyLocationEnabled() {
        // Returns false when destroyed; otherwise it makes sure the location controls exist before
        // asking them.
        if (destroyed) {
            return false;
        }

        initOverlayControls();

        return myLocationControl.isMyLocationEnabled();
    }


    @Override
    public boolean isShowFakeTrafficEvent() {
        // Returns only the stored flag set by setShowFakeTrafficEvent, which starts as true.
        return fakeTrafficEventShown;
    }

    public boolean isShowTrafficEvent() {
        return trafficEventShown;
    }

    @Override
    public final void moveCamera(CameraUpdate update) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        // Moves the camera without animation, unlike animateCamera.
        cameraControl.moveCamera(update);
    }

    @Override
    public void onDestroy() {
        // Runs only once; later calls return at once. cameraControl gets onDestroy before the
        // controls are released, and map animation is stopped before the managers are released.
        // After that the observer is removed, and the destroyed flag is set last.
        if (destroyed) {
            return;
        }

        if (cameraControl != null) {
            cameraControl.onDestroy();
        }
        releaseControls();
        if (mapManager != null) {
            mapManager.stopMapAnimation();
        }
        releaseManagers();
        TrafficEventManager.getInstance().delObserver(this);
        destroyed = true;
    }

    @Override
    public void onPause() {
        if (destroyed) {
            return;
        }

        // Each lifecycle call builds cameraControl if needed, so the event is passed on for as
        // long as the map is alive.
        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.onPause();
    }

    public void onRestart() {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.onRestart();
    }

    @Override
    public void onResume() {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.onResume();
    }

    @Override
    public void onStart() {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.onStart();
    }

    @Override
    public void onStop() {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.onStop();
    }

    public final boolean removeBubble(int index) {
        // Returns false when destroyed or before any bubble has been added, since bubblesControl
        // is created only by the add methods.
        if (destroyed || bubblesControl == null) {
            return false;
        }
        return bubblesControl.removeBubble(index);
    }

    /**
     * This overload removes from the all-gesture listener list; the OnMapGestureListener overload
     * below removes from the other list.
     */
    public final void removeMapGestureListener(OnMapAllGestureListener listener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.removeMapAllGestureListener(listener);
    }

    /**
     * Removes a motion event listener to the map.
     *
     * @param listener The listener to be removed.
     */
    @Override
    public final void removeMapGestureListener(OnMapGestureListener listener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.removeMapGestureListener(listener);
    }

    @Override
    public void setCenter(GeoPoint geoPoint) {
        // Needs manager, view and map to be present; otherwise the centre is left unchanged.
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        }
        mapManager.getMapView().getMap().setCenter(geoPoint);
    }

    @Override
    public void setCompassExtraPadding(int heightPadding) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.setCompassExtraPadding(heightPadding);
    }

    /**
     * The two-argument form takes Y first and then X, and passes them to the control in that
     * order.
     */
    public void setCompassExtraPadding(int Y, int X) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.setCompassExtraPadding(Y, X);
    }

    @Override
    public void setCompassMarkerHidden(boolean isHidden) {
        // Needs only the manager; it is not skipped after destruction as long as mapManager is
        // present.
        if (mapManager != null) {
            mapManager.setCompassMarkerHidden(isHidden);
        }
    }


    @Override
    public void setDrawPillarWith2DStyle(boolean drawWith2DStyle) {
        // Only a true argument reaches mapManager; false returns without any call, so
        // setPillarVisible(true) changes nothing here.
        if (destroyed || mapManager == null) {
            return;
        } else {
            if (drawWith2DStyle) {
                mapManager.setMapGestureEnabled(drawWith2DStyle);
            }
        }
    }

    @Override
    public void setFrameCallback(com.didi.map.core.FrameCallback renderCallback) {
        // Needs the manager and its view; the map obtained from the view is not null-checked.
        if (mapManager != null && mapManager.getMapView() != null) {
            mapManager.getMapView().getMap().setFrameCallback(renderCallback);
        }
    }

    /**
     * Sets whether render the info window constantly.
     */
    @Override
    public final void setInfoWindowStillVisible(boolean visible) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setInfoWindowStillVisible(visible);
    }

    /*
     * 设置同时只显示一个InfoWindow
     */
    public void setInfoWindowUnique(boolean flag) {
        // Uses the same guard as addMarker and returns silently when the marker manager cannot be
        // built.
        if (destroyed) {
            return;
        }
        if (markerManager == null) {
            if (mapView == null || mapViewWrapper == null) {
                return;
            }
            markerManager = new MarkerManager(mapView, mapViewWrapper.getView());
        }

        if (markerControl == null) {
            markerControl = new MarkerControl(markerManager);
        }

        markerControl.setInfoWindowUnique(flag);
    }

    @Override
    public void setLanguage(int language) {
        // No guard: this must only be called while mapManager is alive.
        mapManager.setLanguageCode(language);
    }

    @Override
    public void setLocationInfo(GeoPoint geoPoint, float Y, float locationAccuracy, boolean disableAnimation) {
        // Forwards the point, the Y value, the accuracy and the animation switch to
        // mapManager.moveToGeoPoint.
        if (mapManager != null) {
            mapManager.moveToGeoPoint(geoPoint, Y, locationAccuracy, disableAnimation);
        }
    }

    /**
     * Sets a source of location for the My Location layer.
     *
     * @param source A source of location for the My Location layer.
     * @see LocationSource
     */
    public final void setLocationSource(LocationSource source) {
        // Ensures the location controls exist before the source is handed to myLocationControl.
        if (destroyed) {
            return;
        }
        initOverlayControls();
        myLocationControl.setLocationSource(source);
    }

    public final void setLogoBottomMargin(int pix) {
    }

    public final void setLogoLeftMargin(int pix) {
    }

    public final void setLogoMarginRate(int index, float value) {
    }


    public final void setLogoVisible(boolean visible) {
    }

    @Override
    public void setMapCenterAndScale(float XOffsetScale, float YOffsetScale, float rotateAngle) {
        // Forwards the X and Y offset scales and the rotation angle to mapManager.setCameraAngles.
        if (destroyed || mapManager == null) {
            return;
        }
        mapManager.setCameraAngles(XOffsetScale, YOffsetScale, rotateAngle);
    }

    public void setMapEventApollo(boolean flag) {
        // Sets a static switch on StatisticsManager, so it affects every map in the process.
        StatisticsManager.isOpen = flag;
    }

    /**
     * Sets a listener to respond to motion events.
     *
     * @param listener The listener for motion events.
     */
    @Deprecated
    public final void setMapGestureListener(OnMapGestureListener listener) {
        // Deprecated alias that adds rather than replaces, so listeners added earlier stay
        // registered.
        addMapGestureListener(listener);
    }

    @Override
    public void setMapMode() {
        // Takes no argument; the map type is set by the manager itself.
        if (mapManager != null) {
            mapManager.setMapType();
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        // Logs the four values and refreshes without animation, the same as the five-argument form
        // with false.
        if (mapManager != null) {
            NavLog.log("navsdk", "setMapPadding() called with: " + "left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapManager.setMapPaddingAndRefresh(left, top, right, bottom,false);
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom, boolean needAnimation) {
        if (mapManager != null) {
            NavLog.log("navsdk", "setMapPadding() called with: " + "left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
            mapManager.setMapPaddingAndRefresh(left, top, right, bottom,needAnimation);
        }
    }

    @Override
    public void setMapScreenCenterProportion(float widthPercentage, float heightPercentage) {
        // The two-argument form always animates, like calling the three-argument form with true.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setMapScreenCenterProportion(widthPercentage, heightPercentage, true);
    }

    @Override
    public void setMapScreenCenterProportion(float widthPercentage, float heightPercentage, boolean isUseAnimation) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setMapScreenCenterProportion(widthPercentage, heightPercentage, isUseAnimation);
    }

    /***
     * 设置白天和黑夜切换
     */
    @Override
    public void setModDark(boolean isDark) {
        // With no manager nothing happens, including the label callback; once the callback exists
        // it also receives the flag.
        if (mapManager != null) {
            mapManager.setBuildingsEnabled(isDark);
            if (lableMarkerCallback != null) {
                lableMarkerCallback.setDayNight(isDark);
            }
        }
    }

    @Override
    public void setModNav(boolean useInstantaneousPositioning) {
        if (mapManager != null) {
            mapManager.setMapScreenFixed(useInstantaneousPositioning);
        }
    }

    /**
     * Enables or disables the my-location layer.
     *
     * @param enabled True to enable; false to disable.
     */
    @Override
    public final void setMyLocationEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }

        initOverlayControls();

        // Disabling is always forwarded. Enabling calls enableMyLocation only when the layer is
        // not enabled yet, so repeated true calls do not call it again.
        if (!enabled) {
            myLocationControl.disableMyLocation();
        } else if (!isMyLocationEnabled()) {
            myLocationControl.enableMyLocation();
        }
    }

    @Override
    public void setNaviCenter(int x, int y) {
        // Requires manager, view and map; the view's setNaviCenter then receives x and y.
        if (mapManager != null && mapManager.getMapView() != null && mapManager.getMapView().getMap() != null) {
            mapManager.getMapView().setNaviCenter(x, y);
        }
    }

    public void setNaviFixingProportion(float XFixingProportion2D, float YFixingProportion2D) {
        // The two proportion setters differ only in the control method they call.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setNaviFixingProportion(XFixingProportion2D, YFixingProportion2D);
    }

    public void setNaviFixingProportion2D(float XFixingProportion2D, float YFixingProportion2D) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setNaviFixingProportion2D(XFixingProportion2D, YFixingProportion2D);
    }

    @Override
    public void setNavigationLineMargin(float left, float top, float right, float bottom) {
        // Forwards the four margins to mapManager.setMapBounds when a manager exists.
        if (mapManager != null) {
            mapManager.setMapBounds(left, top, right, bottom);
        }
    }

    /**
     * Sets a callback that's invoked when the camera changes.
     *
     * @param listener The callback that is run when the camera begins moving.
     */
    @Override
    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        // The set-listener calls below share one pattern: they are ignored once destroyed, and
        // otherwise cameraControl is built if needed and receives the listener.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.setOnCameraChangeListener(listener);
    }

    @Override
    public void setOnCompassClickedListener(OnCompassClickedListener mOnCompassClickedListener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        cameraControl.setOnCompassClickedListener(mOnCompassClickedListener);
    }

    @Override
    public void setOnMapClickListener(OnMapClickListener listener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setOnMapClickListener(listener);
    }

    @Override
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setOnMapLoadedCallback(callback);
    }

    @Override
    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setOnMapLongClickListener(listener);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        if (destroyed) {
            return;
        }

        // Builds the location controls only when locationChangeControl is missing, then sets the
        // listener on it.
        if (locationChangeControl == null) {
            initOverlayControls();
        }
        locationChangeControl.setOnMyLocationChangeListener(listener);
    }

    public final void setOnTapMapViewInfoWindowHidden(boolean isHidden) {
        if (destroyed) {
            return;
        }

        // Builds cameraControl, but the flag is applied to the wrapper view, cast to
        // MapOverlayView, not through the control.
        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        ((MapOverlayView) mapViewWrapper.getView()).setOnTapMapViewInfoWindowHidden(isHidden);
    }

    @Override
    public void setOnTop(boolean isOnTop) {
        if (destroyed || mapManager == null) {
            return;
        }
        // Forwards the flag to mapManager.setZOrderMediaOverlay; ignored when destroyed or without
        // a manager.
        mapManager.setZOrderMediaOverlay(isOnTop);
    }

    public final void setOnlableMarkerCallback(OnLableMarkerCallback callback) {
        // The constructor calls this with the label manager; the callback is routed to
        // cameraControl.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.setOnLableMarkerCallback(callback);
    }

    public void setPillarVisible(boolean visible) {
        // Inverts the flag: visible pillars mean no 2D style.
        setDrawPillarWith2DStyle(!visible);
    }

    @Override
    public void setRotateAngle(float angle) {
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        }
        // Needs manager, view and map; otherwise the rotation is ignored.
        mapManager.getMapView().getMap().setRotateAngle(angle);
    }

    @Override
    public void setRouteNameVisiable(boolean isVisiable) {
        if (mapManager != null) {
            mapManager.setMapDoubleClickEnabled(isVisiable);
        }
    }

    /***
     * Enables or disables the satellite layer.
     *
     * @param enabled
     */
    public final void setSatelliteEnabled(boolean enabled) {
        // Builds cameraControl only while not destroyed and then forwards the switch.
        if (!destroyed) {
            if (cameraControl == null) {
                cameraControl = new CameraControl(mapManager);
            }
            cameraControl.setSatelliteEnabled(enabled);
        }
    }


    public final void setScaleAnchor(int anchor) {
        // Same rule as the logo anchor: ignored when uiSettingControl is missing, with no lazy
        // build.
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setScaleAnchor(anchor);
        }
    }

    public final void setScaleAnchorWithMargin(int anchor, int xpix, int ypix, int widthScreenP,
                                               int heightScreenP) {
        if (!destroyed && uiSettingControl != null) {
            uiSettingControl.setScaleAnchorWithMargin(anchor, xpix, ypix, widthScreenP, heightScreenP);
        }
    }

    @Override
    public void setScaleCenter(float px, float py) {
        if (destroyed || mapManager == null) {
            return;
        }
        mapManager.setRotateAndSkew(px, py);
    }

    @Override
    public void setShowFakeTrafficEvent(boolean isShowFakeTrafficEvent) {
        // Stores the flag even with no manager, then asks the TrafficEventManager singleton to
        // show or clear the local icons for this map.
        this.fakeTrafficEventShown = isShowFakeTrafficEvent;
        if (this.fakeTrafficEventShown) {
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        } else {
            TrafficEventManager.getInstance().clearLocalTrafficIcon(this);
        }
    }

    @Override
    public void setShowTrafficEvent(boolean isShowTrafficEvent) {
        // The flag is stored even without a manager. Enabling turns on the manager's bitmap layer,
        // and disabling also stops the map animation. The same flag gates showLocalTrafficIcon.
        this.trafficEventShown = isShowTrafficEvent;
        if (mapManager != null) {
            mapManager.setMapBitmapEnabled(this.trafficEventShown);
            if (!trafficEventShown) {
                mapManager.stopMapAnimation();
            }
        }
    }

    @Override
    public void setSkewAngle(float angle) {
        // Needs manager, view and map; otherwise the skew is ignored.
        if (mapManager == null || mapManager.getMapView() == null || mapManager.getMapView().getMap() == null) {
            return;
        }
        mapManager.getMapView().getMap().setSkewAngle(angle);
    }

    public void setSuid(String suid) {
        // Writes a static field on MapUtil, so the value is shared by every map.
        MapUtil.suid = suid;
    }

    @Override
    public void setTrafficColor(int color0, int color1, int color2, int color3) {
        if (destroyed || mapManager == null) {
            return;
        }
        mapManager.setMapViewPadding(color0, color1, color2, color3);
    }

    /**
     * Enables or disables the real-time traffic layer.
     *
     * @param enabled True to enable; false to disable.
     */
    @Override
    public final void setTrafficEnabled(boolean enabled) {
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }
        // Builds cameraControl if needed and passes the traffic switch to it.
        cameraControl.setTrafficEnabled(enabled);
    }

    @Override
    public void setTrafficEventData(byte[] bitEventData) {
        // Passes the raw bytes to the manager; clearRealTrafficIcon uses the same setter with
        // null.
        if (mapManager != null) {
            mapManager.setMapBitmapData(bitEventData);
        }
    }

    public void setZoomInTapCenterSwitch(boolean isOn) {
        // No guard on manager, view or map, here or in the zoom-out switch below.
        mapManager.getMapView().getMap().setZoomInTapCenterSwitch(isOn);
    }

    public void setZoomOutTapCenterSwitch(boolean isOn) {
        mapManager.getMapView().getMap().setZoomOutTapCenterSwitch(isOn);
    }

    @Override
    public void showLocalTrafficIcon() {
        // Gated by trafficEventShown, not by fakeTrafficEventShown; when allowed, it logs and asks
        // the singleton to show icons for this map.
        if (trafficEventShown) {
            NavLog.log("showLocalTrafficIcon() called from DidiMap_V1");
            TrafficEventManager.getInstance().showTrafficLocalIcon(this);
        }
    }

    /**
     * Stop the scroll, or the scale animate;
     */
    @Override
    public final void stopAnimation() {
        // Goes through cameraControl, whereas clearActions stops animation directly on mapManager.
        if (destroyed) {
            return;
        }

        if (cameraControl == null) {
            cameraControl = new CameraControl(mapManager);
        }

        cameraControl.stopAnimation();
    }

    @Override
    public DoublePoint toScreentLocation(GeoPoint point) {
        // Returns the point (0, 0) rather than null when destroyed or without a manager.
        if (destroyed || mapManager == null) {
            return new DoublePoint(0, 0);
        }
        return mapManager.toScreentLocation(point);
    }

    @Override
    public void updateLocalTrafficIcon(TrafficEventModel[] models) {
        // Ignored when destroyed; otherwise the models are passed to mapManager.setTrafficEvents.
        if (destroyed || mapManager == null) {
            return;
        }
        mapManager.setTrafficEvents(models);
    }

    @Override
    public void updateScaleView() {
        // Feeds the manager's current zoom level into the scale view, and is skipped when either
        // the UI setting manager or the map manager is missing.
        if (uiSettingManager == null || mapManager == null) {
            return;
        }
        uiSettingManager.updateScale(mapManager.getZoomLevel());
    }


}
