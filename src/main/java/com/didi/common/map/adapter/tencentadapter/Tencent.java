/*
 * Wraps a Tencent map SDK MapView and its TencentMap behind IMapDelegate, translating model
 * objects, camera updates, languages and coordinates to and from SDK types through MapConverter.
 * Overlays added through the add* methods are built by the SDK, wrapped in *Impl delegates, and
 * most kinds are recorded in mElementMap so remove() can find the delegate from the returned
 * wrapper. For most event kinds the class keeps a listener list, installs one SDK listener when
 * that list goes from empty to non-empty, fans each SDK event out to every entry, and drops the
 * SDK listener when the list empties again. Scroll, fling, double-click and generic gesture lists
 * are instead fed by the single mTencentListener attached at construction. Construction order
 * matters: the global SDK config is set before the MapView exists, and the lists and
 * mTencentListener are set up only after mMap is obtained.
 */
package com.didi.common.map.adapter.tencentadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IMapElementDelegate;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.internal.MapExceptionReporter;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.constant.DiDiMapLanguage;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.HeatOverlayOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayer;
import com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapAllGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class Tencent implements IMapDelegate {

    /**
     * Compared with the application package name both in the constructor, to pick the traffic
     * color palette, and in initTencentMap, to pick the map config value.
     */
    private static final String DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";

    /**
     * Read only in initTencentMap; a match gives config 2, the same value the fallback branches
     * choose.
     */
    private static final String PASSENGER_PACKAGE_NAME = "com.sdu.didi.psnger";

    /**
     * Static and public, so it is shared by every instance; it holds the last value passed to
     * setLineColorTexture and starts at 101, the type whose resource name initTencentMap also
     * installs by default.
     */
    public static int CURRENT_COLOR_TEXTURE_TYPE = 101;

    /**
     * Taken from mMapView in the constructor; most methods below call it with no null check, so
     * they assume getMap() returned a map.
     */
    private TencentMap mMap;

    private MapView mMapView;

    // listener list
    private List<Map.OnMapLoadedCallback> mOnMapLoadedCallbackList;
    /**
     * Unlike the other lists, it is never nulled by destroy(), only cleared; the add and remove
     * methods lock on this list object.
     */
    private List<Map.OnMapAllGestureListener> mOnMapAllGestureListenerList;
    /**
     * Also carries mCameraChangeListenerForZoom while any zoom listener is registered, so its size
     * can exceed the number of callers who added camera listeners directly.
     */
    private List<Map.OnCameraChangeListener> mOnCameraChangeListenerList;
    /**
     * Bridge that turns camera changes into zoom callbacks; it is created on the first zoom
     * listener and added to or removed from the camera-change list as a whole.
     */
    private Map.OnCameraChangeListener mCameraChangeListenerForZoom;
    private Map.OnCameraChangeListener getmCameraChangeListenerForTilt;
    private List<Map.OnZoomChangeListener> mOnZoomChangeListenerList;
    /**
     * Created lazily on first add and dispatched from mTencentListener.onScroll, not from an SDK
     * listener of its own.
     */
    private List<Map.OnScrollListener> mOnScrollListeners;
    /**
     * Created lazily on first add and dispatched from mTencentListener.onFling.
     */
    private List<Map.OnFlingListener> mOnFlingListeners;
    private List<Map.OnMapClickListener> mOnMapClickListenerList;
    private List<Map.OnInfoWindowClickListener> mOnInfoWindowClickListenerList;
    private List<Map.OnMapLongClickListener> mOnMapLongClickListenerList;
    /**
     * Created lazily on first add; mTencentListener.onDoubleTap converts the tap point to a LatLng
     * for these listeners.
     */
    private List<Map.OnMapDoubleClickListener> mOnMapDoubleClickListeners;
    /**
     * Unlike the other lists, this one allows duplicates and is not synchronized; every gesture
     * callback of mTencentListener forwards to it.
     */
    private List<Map.OnMapGestureListener> mMapGestureListeners;

    /**
     * Key is the wrapper handed back to callers, value the delegate that talks to the SDK object;
     * the add methods return null while it is null, and remove() uses it to find what to remove.
     */
    private ConcurrentHashMap<MapElement, IMapElementDelegate> mElementMap;

    private IProjectionDelegate mProjectionDelegate;
    private IUiSettingsDelegate mUiSettingsDelegate;

    /**
     * Kept locally because the SDK call used by the setter takes the opposite flag and no matching
     * getter is read; it starts at true.
     */
    private boolean mIsBuildingEnabled = true;

    /**
     * Held so the same instance can later be passed to removeTencentMapGestureListener; a fresh
     * one is built each time the all-gesture list goes from empty to non-empty.
     */
    private TencentMapAllGestureListener mTencentMapAllGestureListener = null;

    public Tencent(Context context) {
        /*
         *  Map configuration is applied before the MapView is created
         */
        initTencentMap(context);
        // The MapView is created only after initTencentMap has called the static
        // TencentMap.setMapConfig, so the config is in place when the view is built.
        mMapView = new MapView(context);
        mMap = mMapView.getMap();

        // Extension info strings from the SDK are passed straight to
        // MapMessageHandler.handleArriveMessage.
        if (mMap != null) {
            mMap.setMapExtInfoCallback(new TencentMap.MapExtInfoCallback() {
                @Override
                public void onArriveMessage(String s) {
                    MapMessageHandler.handleArriveMessage(s);
                }
            });
        }

        // This first call lazily creates the UiSettingsDelegateImpl around mMap, then hides the
        // zoom buttons.
        getUiSettingsDelegate().setZoomControlsEnabled(false);

        // Each branch hands the SDK four traffic colors as signed ARGB ints; the first palette is
        // used only when the app package equals DRIVER_PACKAGE_NAME.
        if (DRIVER_PACKAGE_NAME.equals(context.getApplicationContext().getPackageName())) {
            mMap.setTrafficColor(-10040072, -9604368, -6041228, -9868860); // driver version traffic color
        } else {
            mMap.setTrafficColor(-7090187, -5724688, -3743582, -9607728);
        }

        // Must follow the mMap assignment, since initListenerList registers mTencentListener on
        // the map and the synchronized adders need their lists non-null.
        initListenerList();
    }

    /**
     * Stores the type and sets the SDK's default polyline color texture through a static call;
     * 101, 102 and 103 each pick one resource name, and any other value keeps the first name while
     * still being stored, so setLineColorTexture(999) leaves CURRENT_COLOR_TEXTURE_TYPE at 999
     * with the 101 texture.
     */
    public void setLineColorTexture(int textureType) throws MapNotExistApiException {
        CURRENT_COLOR_TEXTURE_TYPE = textureType;
        String resName = "color_texture_didi.png";
        if (textureType == 101) {
            resName = "color_texture_didi.png";
        } else if (textureType == 102) {
            resName = "color_texture_driver_light_didi.png";
        } else if (textureType == 103) {
            resName = "color_texture_driver_dark_didi.png";
        }
        PolylineOptions.setDefaultColorTexture(resName);
    }

    /**
     * Empty because the MapView is already built in the constructor; the bundle is not used.
     */
    @Override
    public void onCreate(Bundle bundle) throws MapNotExistApiException {
    }

    @Override
    public void onStart() throws MapNotExistApiException {
        // The lifecycle methods only forward to the MapView with the same name.
        mMapView.onStart();
    }

    @Override
    public void onResume() throws MapNotExistApiException {
        mMapView.onResume();
    }

    public void onPause() throws MapNotExistApiException {
        mMapView.onPause();
    }

    public void onStop() throws MapNotExistApiException {
        mMapView.onStop();
    }

    /**
     * Besides destroying the view, detaches mTencentListener and nulls it, which ends dispatch to
     * the scroll, fling, double-click and gesture lists.
     */
    public void onDestroy() throws MapNotExistApiException {
        mMapView.onDestroy();
        mMap.removeTencentMapGestureListener(mTencentListener);
        mTencentListener = null;
    }

    /**
     * No-op; low-memory events are not forwarded to the MapView.
     */
    public void onLowMemory() throws MapNotExistApiException {

    }

    /**
     * No-op; no state is written into the bundle.
     */
    public void onSaveInstanceState(Bundle bundle) throws MapNotExistApiException {

    }

    @Override
    public View getView() throws MapNotExistApiException {
        return mMapView;
    }

    /**
     * Lazily builds one UiSettingsDelegateImpl over mMap and returns the cached instance
     * afterwards; the check is not synchronized.
     */
    public IUiSettingsDelegate getUiSettingsDelegate() throws MapNotExistApiException {
        if (mUiSettingsDelegate == null) {

            mUiSettingsDelegate = new UiSettingsDelegateImpl(mMap);
        }

        return mUiSettingsDelegate;
    }

    @Override
    public IProjectionDelegate getProjectionDelegate() throws MapNotExistApiException {
        // Same lazy caching as getUiSettingsDelegate, wrapping mMap in a ProjectionDelegateImpl on
        // first use.
        if (mProjectionDelegate == null) {
            mProjectionDelegate = new ProjectionDelegateImpl(mMap);
        }

        return mProjectionDelegate;
    }

    /**
     * No-op; the description is not applied to the view.
     */
    public void setContentDescription(String s) throws MapNotExistApiException {

    }

    /**
     * Detaches the SDK listeners, clears and nulls the click, info-window, loaded and long-click
     * lists, then runs the view through pause, stop and destroy. The adders for those lists lock
     * on the list object, and synchronizing on null throws NullPointerException, so the instance
     * must not take new listeners after this.
     */
    public void destroy() {
        mMap.removeTencentMapGestureListener(mTencentMapAllGestureListener);

        if (mOnMapClickListenerList != null) {
            mMap.setOnMapClickListener(null);
            mOnMapClickListenerList.clear();
            mOnMapClickListenerList = null;
        }
        if (mOnInfoWindowClickListenerList != null) {
            mOnInfoWindowClickListenerList.clear();
            mOnInfoWindowClickListenerList = null;
        }
        if (mOnMapLoadedCallbackList != null) {
            mMap.setOnMapLoadedCallback(null);
            mOnMapLoadedCallbackList.clear();
            mOnMapLoadedCallbackList = null;
        }
        if (mOnMapLongClickListenerList != null) {
            mMap.setOnMapLongClickListener(null);
            mOnMapLongClickListenerList.clear();
            mOnMapLongClickListenerList = null;
        }
        // This list is emptied but kept, so its adders and removers still work after destroy().
        if (mOnMapAllGestureListenerList != null) {
            mOnMapAllGestureListenerList.clear();
        }
        // Calls pause, stop and destroy in lifecycle order, so the view is torn down even if the
        // host never forwarded onPause or onStop.
        mMapView.onPause();
        mMapView.onStop();
        mMapView.onDestroy();
    }

    /**
     * Basic operation start
     */

    public int getMapType() throws MapNotExistApiException {
        // Returns the SDK map type int unchanged; setMapType likewise passes the caller's int
        // through without translation.
        return mMap.getMapType();
    }

    public void setMapType(int mapType) throws MapNotExistApiException {
        mMap.setMapType(mapType);
    }

    /**
     * A null map makes this a silent no-op; otherwise the language enum is translated to the SDK
     * value.
     */
    public void setLanguage(DiDiMapLanguage language) throws MapNotExistApiException {
        if (mMap != null) {
            mMap.setLanguage(MapConverter.toTencentLanguage(language));
        }
    }

    public DiDiMapLanguage getLanguage() throws MapNotExistApiException {
        // Returns null when no map exists; otherwise the SDK language is translated back.
        return mMap != null ? MapConverter.toMapLanguage(mMap.getLanguage()) : null;
    }

    /**
     * Converts the SDK camera position into the model CameraPosition on every call; nothing is
     * cached.
     */
    public CameraPosition getCameraPosition() throws MapNotExistApiException {
        return MapConverter.toCameraPosition(mMap.getCameraPosition());
    }

    /**
     * Returns -1.0 as a sentinel when either the map or view is null; the float literal is widened
     * to double.
     */
    public double getMaxZoomLevel() throws MapNotExistApiException {
        return (mMap == null || mMapView == null) ? -1.0f : mMap.getMaxZoomLevel();
    }

    /**
     * Same -1.0 sentinel as getMaxZoomLevel when the map or view is missing.
     */
    public double getMinZoomLevel() throws MapNotExistApiException {
        return (mMap == null || mMapView == null) ? -1.0f : mMap.getMinZoomLevel();
    }

    /**
     * The SDK sends the bitmap as Message.obj to this Handler; the no-argument Handler constructor
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * such as the main thread.
     */
    public void captureMapView(final Map.OnCaptureMapViewListener listener, Bitmap.Config config) throws MapNotExistApiException {
        mMap.getScreenShot(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A null listener still triggers the screenshot; only the delivery is skipped.
                if (listener != null) {
                    listener.onCaptureFinish((Bitmap) msg.obj);
                }
            }
        }, config);
    }

    public boolean isBuildingsEnabled() throws MapNotExistApiException {
        return mIsBuildingEnabled;
    }

    /**
     * The SDK flag is the inverse: setBuildingsEnabled(false) calls
     * setDrawPillarWith2DStyle(true), and the stored flag then reads false.
     */
    public void setBuildingsEnabled(boolean view) throws MapNotExistApiException {
        mIsBuildingEnabled = view;
        mMap.setDrawPillarWith2DStyle(!mIsBuildingEnabled);
    }

    public boolean isTrafficEnabled() throws MapNotExistApiException {
        // Traffic state comes straight from the SDK, unlike buildings, which use the local flag.
        return mMap.isTrafficEnabled();
    }

    public void setTrafficEnabled(boolean enabled) throws MapNotExistApiException {
        mMap.setTrafficEnabled(enabled);

    }

    /**
     * Indoor maps are not supported here; the getter always reports false.
     */
    public boolean isIndoorEnabled() throws MapNotExistApiException {
        return false;
    }

    /**
     * Ignores the argument and always returns false.
     */
    public boolean setIndoorEnabled(boolean enable) throws MapNotExistApiException {
        return false;
    }

    /**
     * A null update is ignored silently rather than passed to the SDK.
     */
    public void moveCamera(CameraUpdate cameraUpdate) throws MapNotExistApiException {
        if (cameraUpdate != null) {
            mMap.moveCamera(MapConverter.toTencentCameraUpdate(cameraUpdate));
        }
    }

    /**
     * Same null guard as moveCamera, with the SDK's default animation.
     */
    public void animateCamera(CameraUpdate cameraUpdate) throws MapNotExistApiException {
        if (cameraUpdate != null) {
            mMap.animateCamera(MapConverter.toTencentCameraUpdate(cameraUpdate));
        }
    }

    /**
     * The callback is converted to the SDK form; when cameraUpdate is null the callback is never
     * invoked.
     */
    public void animateCameraWithCallback(CameraUpdate cameraUpdate, final Map.CancelableCallback cb) throws MapNotExistApiException {
        if (cameraUpdate != null) {
            mMap.animateCamera(MapConverter.toTencentCameraUpdate(cameraUpdate), MapConverter.toTencentCancelableCallback(cb));
        }
    }

    /**
     * Passes duration through unchanged, in whatever unit the SDK animateCamera takes.
     */
    public void animateCameraWithDurationAndCallback(CameraUpdate cameraUpdate, int duration, final Map.CancelableCallback cb) throws MapNotExistApiException {
        if (cameraUpdate != null) {
            mMap.animateCamera(MapConverter.toTencentCameraUpdate(cameraUpdate), duration, MapConverter.toTencentCancelableCallback(cb));
        }
    }

    public float calculateZoomToSpanLevel(LatLng southWest, LatLng northEast) throws MapNotExistApiException {
        // Uses zero width, height, padding and tilt and no center holder, so only the two corners
        // drive the result; the SDK method name is spelled calcuteZoomToSpanLevel.
        return mMap.calcuteZoomToSpanLevel(0, 0, 0, 0, MapConverter.toTencentLatLng(southWest), MapConverter.toTencentLatLng(northEast), null);
    }

    public float calculateZoomToSpanLevel(int width, int height, int padding, int tiltAngle, LatLng southWest, LatLng northEast, LatLng centerPoint) throws MapNotExistApiException {
        // A temporary SDK LatLng at (0, 0) is passed to the SDK and then copied into the caller's
        // centerPoint, which works as an output parameter.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng center = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(0d, 0d);
        float result = mMap.calcuteZoomToSpanLevel(width, height, padding, tiltAngle, MapConverter.toTencentLatLng(southWest), MapConverter.toTencentLatLng(northEast), center);
        // With a null centerPoint the center is discarded and only the zoom level is returned.
        if (centerPoint != null) {
            centerPoint.latitude = center.latitude;
            centerPoint.longitude = center.longitude;
        }
        return result;
    }

    public void setCameraCenter(float top, float left) {
        // Delegates to the three-argument form's SDK call with animate fixed to true.
        mMap.setMapScreenCenterProportion(top, left, true);
    }

    public void setCameraCenter(float top, float left, boolean animate) {
        // top and left are screen proportions passed straight to setMapScreenCenterProportion.
        mMap.setMapScreenCenterProportion(top, left, animate);
    }

    public void stopAnimation() throws MapNotExistApiException {
        // Stops a camera animation started by the animate* methods.
        mMap.stopAnimation();
    }

    /**
     * Basic operation finished
     */

    /**
     * Overlay operation start
     */

    public com.didi.common.map.model.HeatOverlay addHeatOverlay(HeatOverlayOptions heatOverlayOptions) throws MapNotExistApiException {
        // Unlike markers and lines, the heat overlay is not entered into mElementMap; the wrapper
        // around HeatOverlayImpl is returned directly.
        if (heatOverlayOptions == null || mElementMap == null) {
            return null;
        }

        com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions tencentOptions = MapConverter.toTencentHeatOverlayOptions(heatOverlayOptions);

        HeatOverlay overlay = mMap.addHeatOverlay(tencentOptions);
        HeatOverlayImpl tencentOverlay = new HeatOverlayImpl(overlay);
        return new com.didi.common.map.model.HeatOverlay(tencentOverlay);
    }

    @Override
    public Marker addMarker(com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions markerOptions) throws MapNotExistApiException {
        // Returns null, adding nothing, when the options are missing or the element map has been
        // nulled.
        if (markerOptions == null || mElementMap == null) {
            return null;
        }

        MarkerOptions options = MapConverter.toTencentMarkerOptions(markerOptions);
        com.tencent.tencentmap.mapsdk.maps.model.Marker marker =
                mMap.addMarker(options);

        // MarkerImpl keeps the SDK marker, the converted options and the map so it can act on the
        // marker later.
        MarkerImpl markerInterface = new MarkerImpl(marker, options, mMap);

        Marker result = new Marker(markerInterface);
        // The returned Marker is the key, so remove(result) later reaches this MarkerImpl.
        mElementMap.put(result, markerInterface);
        return result;
    }

    @Override
    public Marker addMarker(IMarkerDelegate animateInterface, com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions optionsInterface) throws MapNotExistApiException {
        // No SDK marker is created here; the returned Marker wraps the caller's delegate and is
        // registered so remove() will call its remove().
        if (mElementMap == null) {
            return null;
        }

        Marker result = new Marker(animateInterface);
        mElementMap.put(result, animateInterface);
        return result;
    }

    @Override
    public com.didi.common.map.model.Line addLine(LineOptions lineOptions) throws MapNotExistApiException {
        if (lineOptions == null || mElementMap == null) {
            return null;
        }

        // The converter and PolylineImpl both get the Context of the map's own view, obtained from
        // mMap.
        PolylineOptions options = MapConverter.toTencentPolylineOptions(lineOptions, mMap.getMapView().getContext());
        Polyline polyline = mMap.addPolyline(options);
        PolylineImpl l = new PolylineImpl(polyline, mMap.getMapView().getContext());
        // The Line wrapper keeps the caller's original LineOptions alongside the delegate.
        com.didi.common.map.model.Line result = new com.didi.common.map.model.Line(l, lineOptions);
        mElementMap.put(result, l);
        return result;
    }

    public com.tencent.tencentmap.mapsdk.maps.model.Polygon addPolygon(com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions polygonOptions) throws MapNotExistApiException {
        // Same pattern as addLine: convert the options, add to the SDK, wrap in a delegate,
        // register wrapper to delegate, return the wrapper.
        if (polygonOptions == null || mElementMap == null) {
            return null;
        }
        PolygonOptions polygonOptions1 = MapConverter.toTencentPolygonOptions(polygonOptions);
        Polygon polygon = mMap.addPolygon(polygonOptions1);
        PolygonImpl polygonDelegate = new PolygonImpl(polygon);
        com.tencent.tencentmap.mapsdk.maps.model.Polygon polygon1 = new com.tencent.tencentmap.mapsdk.maps.model.Polygon(polygonDelegate);
        mElementMap.put(polygon1, polygonDelegate);
        return polygon1;
    }


    public com.tencent.tencentmap.mapsdk.maps.model.Circle addCircle(com.tencent.tencentmap.mapsdk.maps.model.CircleOptions circleOptions) throws MapNotExistApiException {
        // Same convert, add, wrap and register steps as addPolygon, using CircleImpl.
        if (circleOptions == null || mElementMap == null) {
            return null;
        }

        CircleOptions circleOptions1 = MapConverter.toTencentCircleOptions(circleOptions);
        Circle circle = mMap.addCircle(circleOptions1);
        CircleImpl circleDelegate = new CircleImpl(circle);
        com.tencent.tencentmap.mapsdk.maps.model.Circle circle1 = new com.tencent.tencentmap.mapsdk.maps.model.Circle(circleDelegate);
        mElementMap.put(circle1, circleDelegate);
        return circle1;
    }

    /**
     * Location circles are not supported; always returns null and adds nothing.
     */
    public com.didi.common.map.model.LocationCircle addLocationCircle(com.tencent.tencentmap.mapsdk.maps.model.CircleOptions circleOptions) throws MapNotExistApiException {
        return null;
    }

    public com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup addMarkerGroup() throws MapNotExistApiException {
        // The group is wrapped but not registered in mElementMap, and this method has no null
        // guard on mMap.
        MarkerGroup markerGroup = mMap.addMarkerGroup();
        return new com.tencent.tencentmap.mapsdk.maps.model.MarkerGroup(new MarkerGroupImpl(markerGroup));
    }

    public com.tencent.tencentmap.mapsdk.maps.model.MaskLayer addMaskLayer(com.tencent.tencentmap.mapsdk.maps.model.MaskLayerOptions maskLayerOptions) throws MapNotExistApiException {
        // Same convert, add, wrap and register steps as the other overlays, using MaskLayerImpl.
        if (maskLayerOptions == null || mElementMap == null) {
            return null;
        }

        MaskLayerOptions maskLayerOptions1 = MapConverter.toTencentMaskLayerOptions(maskLayerOptions);
        MaskLayer maskLayer = mMap.addMaskLayer(maskLayerOptions1);
        MaskLayerImpl maskLayerDelegate = new MaskLayerImpl(maskLayer);
        com.tencent.tencentmap.mapsdk.maps.model.MaskLayer result =
                new com.tencent.tencentmap.mapsdk.maps.model.MaskLayer(maskLayerDelegate);
        mElementMap.put(result, maskLayerDelegate);
        return result;
    }

    @Override
    public void remove(MapElement mapElement) {
        // A null element or nulled map makes this a no-op.
        if (mapElement == null || mElementMap == null) {
            return;
        }

        IMapElementDelegate overlay = mElementMap.get(mapElement);
        if (overlay != null) {
            try {
                // A MapNotExistApiException from the delegate is reported through
                // MapExceptionReporter and does not reach the caller.
                overlay.remove();
            } catch (MapNotExistApiException noApiException) {
                MapExceptionReporter.report(noApiException);
            }
        }

        // The entry is dropped even when no delegate was found or its remove() failed, so a second
        // remove() of the same element is a no-op.
        mElementMap.remove(mapElement);
    }

    public void setInfoWindowStillVisible(boolean isStill) {
        // These three setters pass their arguments straight to the SDK.
        mMap.setInfoWindowStillVisible(isStill);
    }

    public void setScaleCenter(float top, float left) {
        mMap.setScaleCenter(top, left);
    }

    public void setMapCenterAndScale(float top, float left, float scale) {
        mMap.setMapCenterAndScale(top, left, scale);
    }

    public void setZOrderMediaOverlay(boolean b) throws MapNotExistApiException {
        // Always throws; the SDK view has no z-order API exposed here.
        throw new MapNotExistApiException("No such api");
    }

    public void setZOrderOnTop(boolean b) throws MapNotExistApiException {
        // Always throws, like setZOrderMediaOverlay.
        throw new MapNotExistApiException("No such api");
    }

    public void clear() throws MapNotExistApiException {
        // Clears the SDK map only; entries in mElementMap remain until remove() is called for
        // them.
        mMap.clear();
    }

    public boolean isMyLocationEnabled() throws MapNotExistApiException {
        // My-location state and location come directly from the SDK.
        return mMap.isMyLocationEnabled();
    }

    public void setMyLocationEnabled(boolean enable) throws MapNotExistApiException {
        mMap.setMyLocationEnabled(enable);
    }

    public Location getMyLocation() throws MapNotExistApiException {
        return mMap.getMyLocation();
    }

    /**
     * Overlay operation finished
     */

    /**
     * Map listener start
     */

    @Override
    public void addOnCameraChangeListener(final Map.OnCameraChangeListener onCameraChangeListener) throws MapNotExistApiException {
        // The SDK listener is installed only when the list is empty, so one SDK listener serves
        // every registered camera listener; a listener already present is not added twice.
        if (onCameraChangeListener == null) {
            return;
        }
        synchronized (mOnCameraChangeListenerList) {
            if (mOnCameraChangeListenerList.isEmpty()) {
                // The SDK position is converted again for each listener, so every listener
                // receives its own CameraPosition instance.
                mMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(com.tencent.tencentmap.mapsdk.maps.model.CameraPosition tencentCameraPosition) {
                        Iterator iterator = mOnCameraChangeListenerList.iterator();
                        while (iterator.hasNext()) {
                            ((Map.OnCameraChangeListener) iterator.next()).onCameraChange
                                    (MapConverter.toCameraPosition(tencentCameraPosition));
                        }
                    }
                });
            }
            if (!mOnCameraChangeListenerList.contains(onCameraChangeListener)) {
                mOnCameraChangeListenerList.add(onCameraChangeListener);
            }
        }
    }

    @Override
    public void removeOnCameraChangeListener(Map.OnCameraChangeListener onCameraChangeListener) throws MapNotExistApiException {
        // Removing a listener that is not present is harmless; whenever the list ends up empty the
        // SDK listener is cleared.
        if (mOnCameraChangeListenerList == null) {
            return;
        }
        synchronized (mOnCameraChangeListenerList) {
            mOnCameraChangeListenerList.remove(onCameraChangeListener);
            if (mOnCameraChangeListenerList.isEmpty()) {
                mMap.setOnCameraChangeListener(null);
            }
        }
    }

    public void addOnMapGestureListener(Map.OnMapGestureListener onMapGestureListener) throws MapNotExistApiException {
        // Null is ignored, but the same listener can be added twice and is then called twice per
        // gesture; remove() drops one occurrence per call.
        if (null == onMapGestureListener) {
            return;
        }
        if (null == mMapGestureListeners) {
            mMapGestureListeners = new ArrayList<>();
        }
        mMapGestureListeners.add(onMapGestureListener);
    }

    public void removeOnMapGestureListener(Map.OnMapGestureListener onMapGestureListener) throws MapNotExistApiException {
        if (null == onMapGestureListener || null == mMapGestureListeners) {
            return;
        }
        mMapGestureListeners.remove(onMapGestureListener);
    }

    @Override
    public void addOnMapAllGestureListener(final Map.OnMapAllGestureListener onMapAllGestureListener) throws MapNotExistApiException {
        // The all-gesture SDK listener is built and registered only when this list is empty; each
        // callback forwards to every non-null entry.
        if (onMapAllGestureListener == null) {
            return;
        }
        synchronized (mOnMapAllGestureListenerList) {
            if (mOnMapAllGestureListenerList == null) {
                mOnMapAllGestureListenerList = new ArrayList<>();
            }

            if (mOnMapAllGestureListenerList.isEmpty()) {
                mTencentMapAllGestureListener = new TencentMapAllGestureListener() {
                    @Override
                    public boolean onDoubleTap(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onDoubleTap(x, y);
                                }
                            }
                        }

                        // Each callback returns false after forwarding; the listeners' own return
                        // values are not consulted.
                        return false;
                    }

                    @Override
                    public boolean onSingleTap(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onSingleTap(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onFling(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onFling(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onScroll(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onScroll(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onLongPress(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onLongPress(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onDown(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onDown(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onUp(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onUp(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onMove(float x, float y) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onMove(x, y);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onDoubleTapDown(float v, float v1) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onDoubleTapDown(v, v1);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onDoubleTapMove(float v, float v1) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onDoubleTapMove(v, v1);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onDoubleTapUp(float v, float v1) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onDoubleTapUp(v, v1);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerSingleTap() {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerSingleTap();
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerDown() {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerDown();
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerMoveVertical(float v) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerMoveVertical(v);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerMoveHorizontal(float v) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerMoveHorizontal(v);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerUp() {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerUp();
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerRotate(PointF pointF, PointF pointF1, float v) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerRotate(pointF, pointF1, v);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public boolean onTwoFingerMoveAgainst(PointF pointF, PointF pointF1, double v, double v1) {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onTwoFingerMoveAgainst(pointF, pointF1, v, v1);
                                }
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onMapStable() //地图状态稳定
                    {
                        if (mOnMapAllGestureListenerList != null) {
                            Iterator listenerIte = mOnMapAllGestureListenerList.iterator();
                            while (listenerIte.hasNext()) {
                                Map.OnMapAllGestureListener listener = (Map.OnMapAllGestureListener) listenerIte.next();
                                if (listener != null) {
                                    listener.onMapStable();
                                }
                            }
                        }
                    }
                };
                // Registered with addTencentMapAllGestureListener; removeOnMapAllGestureListener
                // and destroy() detach this same instance through removeTencentMapGestureListener.
                mMap.addTencentMapAllGestureListener(mTencentMapAllGestureListener);
            }

            // Duplicates are skipped, so adding the same listener twice yields one callback per
            // event.
            if (!mOnMapAllGestureListenerList.contains(onMapAllGestureListener)) {
                mOnMapAllGestureListenerList.add(onMapAllGestureListener);
            }
        }
    }

    public void removeOnMapAllGestureListener(Map.OnMapAllGestureListener onMapAllGestureListener) throws MapNotExistApiException {
        // An empty list returns early, so the SDK removal runs only when this call takes the list
        // from one entry to none.
        if (onMapAllGestureListener == null || mOnMapAllGestureListenerList == null) {
            return;
        }
        synchronized (mOnMapAllGestureListenerList) {
            if (mOnMapAllGestureListenerList.isEmpty()) {
                return;
            }
            mOnMapAllGestureListenerList.remove(onMapAllGestureListener);
            if (mOnMapAllGestureListenerList.isEmpty()) {
                // Only detaches the SDK listener; the field keeps the old instance until the next
                // first add replaces it.
                mMap.removeTencentMapGestureListener(mTencentMapAllGestureListener);
            }
        }
    }

    public void addOnMapClickListener(final Map.OnMapClickListener onMapClickListener) throws MapNotExistApiException {
        if (onMapClickListener == null) {
            return;
        }
        // One SDK click listener is installed on the first add; it converts the tapped SDK LatLng
        // separately for each registered listener.
        synchronized (mOnMapClickListenerList) {
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng point) {
                        for (Map.OnMapClickListener listener : mOnMapClickListenerList) {
                            listener.onMapClick(MapConverter.toLatLng(point));
                        }
                    }
                });
            }
            if (!mOnMapClickListenerList.contains(onMapClickListener)) {
                mOnMapClickListenerList.add(onMapClickListener);
            }
        }
    }

    public void removeOnMapClickListener(Map.OnMapClickListener onMapClickListener) throws MapNotExistApiException {
        if (onMapClickListener == null || mOnMapClickListenerList == null) {
            return;
        }
        synchronized (mOnMapClickListenerList) {
            // The SDK click listener is cleared only when this removal empties the list.
            if (mOnMapClickListenerList.isEmpty()) {
                return;
            }
            mOnMapClickListenerList.remove(onMapClickListener);
            if (mOnMapClickListenerList.isEmpty()) {
                mMap.setOnMapClickListener(null);
            }
        }
    }

    public void addOnZoomChangeListener(final Map.OnZoomChangeListener onZoomChangeListener) throws MapNotExistApiException  {
        if (onZoomChangeListener == null) {
            return;
        }
        // Zoom listeners have no SDK listener of their own; the first one registers a
        // camera-change bridge through addOnCameraChangeListener, which then locks the camera list
        // while this zoom lock is held.
        synchronized (mOnZoomChangeListenerList) {
            if (mOnZoomChangeListenerList.isEmpty()) {
                mCameraChangeListenerForZoom = new Map.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        for (Map.OnZoomChangeListener listener : mOnZoomChangeListenerList) {
                            // The bridge forwards cameraPosition.zoom on every camera change, so
                            // zoom listeners are called even when only the target or tilt moved.
                            listener.onZoomChange(cameraPosition.zoom);
                        }
                    }
                };
                addOnCameraChangeListener(mCameraChangeListenerForZoom);
            }
            if (!mOnZoomChangeListenerList.contains(onZoomChangeListener)) {
                mOnZoomChangeListenerList.add(onZoomChangeListener);
            }
        }
    }

    public void removeOnZoomChangeListener(Map.OnZoomChangeListener onZoomChangeListener) throws MapNotExistApiException {
        if (onZoomChangeListener == null || mOnZoomChangeListenerList == null) {
            return;
        }
        synchronized (mOnZoomChangeListenerList) {
            if (mOnZoomChangeListenerList.isEmpty()) {
                return;
            }
            mOnZoomChangeListenerList.remove(onZoomChangeListener);
            // Removing the last zoom listener takes the bridge off the camera list, which may in
            // turn clear the SDK camera listener.
            if (mOnZoomChangeListenerList.isEmpty()) {
                removeOnCameraChangeListener(mCameraChangeListenerForZoom);
            }
        }
    }

    public void addOnScrollListener(Map.OnScrollListener onScrollListener) throws MapNotExistApiException {
        if (onScrollListener == null) {
            return;
        }
        // Scroll listeners get no coordinates; mTencentListener.onScroll calls onScroll() on each.
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<>();
        }
        if (!mOnScrollListeners.contains(onScrollListener)) {
            mOnScrollListeners.add(onScrollListener);
        }
    }

    public void removeOnScrollListener(Map.OnScrollListener onScrollListener) throws MapNotExistApiException {
        if (mOnScrollListeners == null || onScrollListener == null) {
            return;
        }
        mOnScrollListeners.remove(onScrollListener);
    }

    public void addOnFlingListener(Map.OnFlingListener onFlingListener) throws MapNotExistApiException {
        // Fling listeners are called with no arguments from mTencentListener.onFling.
        if (onFlingListener == null) {
            return;
        }
        if (mOnFlingListeners == null) {
            mOnFlingListeners = new ArrayList<>();
        }
        if (!mOnFlingListeners.contains(onFlingListener)) {
            mOnFlingListeners.add(onFlingListener);
        }
    }

    public void removeOnFlingListener(Map.OnFlingListener onFlingListener) throws MapNotExistApiException {
        if (onFlingListener == null || mOnFlingListeners == null) {
            return;
        }
        mOnFlingListeners.remove(onFlingListener);
    }

    public void addOnMapDoubleClickListener(Map.OnMapDoubleClickListener onMapDoubleClickListener) throws MapNotExistApiException {
        // Double-click listeners are fed by mTencentListener.onDoubleTap, which turns the screen
        // point into a LatLng.
        if (onMapDoubleClickListener == null) {
            return;
        }
        if (mOnMapDoubleClickListeners == null) {
            mOnMapDoubleClickListeners = new ArrayList<>();
        }
        if (!mOnMapDoubleClickListeners.contains(onMapDoubleClickListener)) {
            mOnMapDoubleClickListeners.add(onMapDoubleClickListener);
        }
    }

    public void removeOnMapDoubleClickListener(Map.OnMapDoubleClickListener onMapDoubleClickListener) throws MapNotExistApiException {
        if (onMapDoubleClickListener == null || mOnMapDoubleClickListeners == null) {
            return;
        }
        mOnMapDoubleClickListeners.remove(onMapDoubleClickListener);
    }

    public void addOnMapLongClickListener(final Map.OnMapLongClickListener onMapLongClickListener) throws MapNotExistApiException {
        if (onMapLongClickListener == null) {
            return;
        }
        synchronized (mOnMapLongClickListenerList) {
            // Same single SDK listener pattern as map clicks, converting the long-pressed point
            // for each listener.
            if (mOnMapLongClickListenerList.isEmpty()) {
                mMap.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
                    @Override
                    public void onMapLongClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng point) {
                        for (Map.OnMapLongClickListener listener : mOnMapLongClickListenerList) {
                            listener.onMapLongClick(MapConverter.toLatLng(point));
                        }
                    }
                });
            }
            if (!mOnMapLongClickListenerList.contains(onMapLongClickListener)) {
                mOnMapLongClickListenerList.add(onMapLongClickListener);
            }
        }
    }

    public void removeOnMapLongClickListener(Map.OnMapLongClickListener onMapLongClickListener) throws MapNotExistApiException {
        if (onMapLongClickListener == null || mOnMapLongClickListenerList == null) {
            return;
        }
        synchronized (mOnMapLongClickListenerList) {
            mOnMapLongClickListenerList.remove(onMapLongClickListener);
            // Clears the SDK long-click listener once the last entry is removed.
            if (mOnMapLongClickListenerList.isEmpty()) {
                mMap.setOnMapLongClickListener(null);
            }
        }
    }

    public void setPadding(int left, int top, int right, int bottom) throws MapNotExistApiException {
        // Padding values are passed to the SDK in the order left, top, right, bottom.
        mMap.setMapPadding(left, top, right, bottom);
    }

    public void addOnMapLoadedCallback(final Map.OnMapLoadedCallback onMapLoadedCallback) throws MapNotExistApiException {
        if (onMapLoadedCallback == null) {
            return;
        }
        synchronized (mOnMapLoadedCallbackList) {
            // One SDK loaded callback is installed on the first add and serves every registered
            // callback.
            if (mOnMapLoadedCallbackList.isEmpty()) {
                mMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Iterates over a copy, so a callback that removes itself during
                        // onMapLoaded does not disturb the loop.
                        for (Map.OnMapLoadedCallback callback : new ArrayList<Map.OnMapLoadedCallback>(mOnMapLoadedCallbackList)) {
                            callback.onMapLoaded();
                        }
                    }
                });
            }
            if (!mOnMapLoadedCallbackList.contains(onMapLoadedCallback)) {
                mOnMapLoadedCallbackList.add(onMapLoadedCallback);
            }
        }
    }

    public void removeOnMapLoadedCallback(Map.OnMapLoadedCallback onMapLoadedCallback) throws MapNotExistApiException {
        if (onMapLoadedCallback == null || mOnMapLoadedCallbackList == null) {
            return;
        }
        synchronized (mOnMapLoadedCallbackList) {
            mOnMapLoadedCallbackList.remove(onMapLoadedCallback);
            if (mOnMapLoadedCallbackList.isEmpty()) {
                // Clears the SDK loaded callback once no callbacks remain.
                mMap.setOnMapLoadedCallback(null);
            }
        }
    }

    public void getMapAsync(com.didi.common.map.MapView.InnerMapReadyCallBack callBack) {
        // Runs synchronously: the callback fires at once when the map exists and never fires
        // otherwise.
        if (mMap != null) {
            callBack.onMapReady();
        }
    }

    /**
     * These methods accept their arguments and do nothing.
     */
    public void setUserPhoneNum(String phoneNum) {
    }


    public void setRotateAngle(float rotateAngleDeg) {
    }

    public void addOnPolygonClickListener(Map.OnPolygonClickListener onPolygonClickListener) {

    }

    public void removeOnPolygonClickListener(Map.OnPolygonClickListener onPolygonClickListener) {

    }

    /**
     * Map listener finished
     */

    TencentMapGestureListener mTencentListener = new TencentMapGestureListener() {
        // Double taps go to double-click listeners as a geographic point and to generic gesture
        // listeners as raw screen coordinates.
        @Override
        public boolean onDoubleTap(float x, float y) {
            //双击
            if (mOnMapDoubleClickListeners != null) {
                for (Map.OnMapDoubleClickListener listener : mOnMapDoubleClickListeners) {
                    // Screen coordinates are truncated to int before projection, so a tap at
                    // (120.7, 45.9) is projected from pixel (120, 45).
                    listener.onMapDoubleClick(MapConverter.toLatLng(mMap.getProjection().fromScreenLocation(new Point((int) x, (int) y))));
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onDoubleTap(x, y);
                }
            }
            // Every callback in this listener returns false after dispatching.
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            //单击
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onSingleTap(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            //快速滑动
            if (mOnFlingListeners != null) {
                // Fling listeners are called first with no arguments, then gesture listeners with
                // the x and y values.
                for (Map.OnFlingListener listener : mOnFlingListeners) {
                    listener.onFling();
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onFling(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            //滑动
            if (mOnScrollListeners != null) {
                // Scroll listeners run before the generic gesture listeners, mirroring onFling.
                for (Map.OnScrollListener listener : mOnScrollListeners) {
                    listener.onScroll();
                }
            }
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onScroll(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            //长按
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onLongPress(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            //接触屏幕
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onDown(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            //手指离开屏幕
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onUp(x, y);
                }
            }
            return false;
        }

        @Override
        public void onMapStable() //地图状态稳定
        {
            // Only the generic gesture list receives the stable-state event from this listener.
            if (mMapGestureListeners != null) {
                for (Map.OnMapGestureListener listener : mMapGestureListeners) {
                    listener.onMapStable();
                }
            }
        }

    };

    /**
     * Creates the lists that the synchronized add and remove methods lock on, plus the element
     * map; without this, those methods would throw on synchronized(null).
     */
    private void initListenerList() {
        mOnMapLoadedCallbackList = new ArrayList<Map.OnMapLoadedCallback>();
        mOnCameraChangeListenerList = new ArrayList<Map.OnCameraChangeListener>();
        mOnZoomChangeListenerList = new ArrayList<Map.OnZoomChangeListener>();
        mOnMapClickListenerList = new ArrayList<Map.OnMapClickListener>();
        mOnMapLongClickListenerList = new ArrayList<Map.OnMapLongClickListener>();
        mOnInfoWindowClickListenerList = new ArrayList<Map.OnInfoWindowClickListener>();
        mOnMapAllGestureListenerList = new ArrayList<Map.OnMapAllGestureListener>();
        mElementMap = new ConcurrentHashMap<MapElement, IMapElementDelegate>();
        // mTencentListener is an instance field initializer, so it already exists when the
        // constructor body reaches this registration.
        mMap.addTencentMapGestureListener(mTencentListener);
    }

    /**
     * Sets the SDK-wide map config from the application package: DRIVER_PACKAGE_NAME gives 1,
     * while PASSENGER_PACKAGE_NAME, any other package and a null context all give 2.
     */
    private void initTencentMap(Context context) {
        String packageName;
        if (context != null) {
            packageName = context.getApplicationContext().getPackageName();
            if (packageName.equals(PASSENGER_PACKAGE_NAME)) {
                TencentMap.setMapConfig(2);
            } else if (packageName.equals(DRIVER_PACKAGE_NAME)) {
                TencentMap.setMapConfig(1);
            } else {
                TencentMap.setMapConfig(2);
            }
        } else {
            TencentMap.setMapConfig(2);
        }
        // Installs the same default color texture resource that setLineColorTexture uses for type
        // 101, matching the initial CURRENT_COLOR_TEXTURE_TYPE, plus a default arrow texture.
        String texturePng = "color_texture_didi.png";
        PolylineOptions.setDefaultColorTexture(texturePng);

        PolylineOptions.setDefaultArrowTexture("color_arrow_texture_didi.png");
    }

}
