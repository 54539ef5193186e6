/*
 * Adapts the platform-neutral ShareTrackDriver API to a Tencent-map-backed SctxDriver, which the
 * constructor builds from the map's MapView. Most methods check the driver for null, convert
 * neutral model types (points, callbacks, bitmaps, loggers) through NavConverter or MapConverter,
 * and forward the call. When there is no driver, queries return fallback values such as false, 0,
 * 1.0f or null. The navigation hand-off methods unwrap a DidiNavigation into its
 * TencentNavigationManager before passing it on. getCarMarker caches wrappers by Tencent marker,
 * so it returns the same neutral marker each time the driver reports the same car marker.
 */
package com.didi.common.navigation.adapter.tencentadapter.sharetrack;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.MarkerImpl;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.base.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.tencentadapter.TencentNavigation;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavConverter;
import com.didi.common.navigation.base.NavLogger2;
import com.didi.common.navigation.base.callback.DeltaZoomCallback;
import com.didi.common.navigation.base.callback.LatestLocationListener;
import com.didi.common.navigation.base.callback.NaviCallback;
import com.didi.common.navigation.base.callback.SearchOffRouteCallback2;
import com.didi.common.navigation.base.callback.SearchRouteCallback2;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty2;
import com.didi.common.navigation.data.NavPoint;
import com.didi.common.navigation.data.NaviRouteInfo;
import com.didi.common.sharetrack.driver.ShareTrackDriver;
import com.didi.common.sharetrack.proto.OdPoint;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 导航司机端的方法实现
 *
 */
@Keep
public class TCShareTrackDriverImpl extends ShareTrackDriver {

    /**
     * Neutral map. The constructor uses it to reach the Tencent MapView, and getCarMarker uses it
     * to register the wrapped car marker under a tag.
     */
    private Map mMap;
    /**
     * Tencent view behind mMap. getCarMarker uses it to get the Tencent map and the Context needed
     * to build and convert the car marker.
     */
    private MapView mMapView;
    /**
     * Assigned only in the constructor. Every forwarding method still checks it for null and skips
     * the call or returns a fallback when it is missing.
     */
    private SctxDriver mSctxDriver;

    /**
     * Cache from Tencent car markers to the neutral markers already added to mMap. It is created
     * on the first getCarMarker call that has a marker to wrap, and it keeps repeated calls from
     * adding the same marker to the map again.
     */
    private HashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    /**
     * mMap must be assigned before getMapView is called on it. The cast throws ClassCastException
     * if the map is not backed by a Tencent MapView.
     */
    @Keep
    public TCShareTrackDriverImpl(Context appContext, Map map) {
        mMap = map;
        mMapView = (MapView) mMap.getMapView();
        mSctxDriver = new SctxDriver(appContext, mMapView);
    }

    @Override
    public void setDriverProperty(DriverProperty2 driverProperty) {
        if (mSctxDriver != null) {
            // The neutral DriverProperty2 is converted into the Tencent-side property type before
            // the driver receives it.
            mSctxDriver.setDriverProperty(NavConverter.convert(driverProperty));
        }
    }

    @Override
    public void setNavigationLineMargin(int margin_top, int margin_right, int margin_left, int margin_bottom) {
        if (mSctxDriver != null) {
            mSctxDriver.setNavigationLineMargin(margin_top, margin_right, margin_left, margin_bottom);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor) {
        if (mSctxDriver != null) {
            // The neutral BitmapDescriptor is translated into the Tencent SDK's descriptor type so
            // the driver can draw its own car marker.
            mSctxDriver.setCarMarkerBitmap(MapConverter.convert(bitmapDescriptor));
        }
    }

    @Override
    public void setClientVersion(String version) {
        if (mSctxDriver != null) {
            mSctxDriver.setClientVersion(version);
        }
    }

    @Override
    public void setDriverConfig(boolean isNaviVoice, DriverNavType navType) {
        if (mSctxDriver != null) {
            mSctxDriver.setDriverConfig(isNaviVoice, navType);
        }
    }

    @Override
    public void setNavLogger(NavLogger2 navLogger) {
        if (mSctxDriver != null) {
            // The logger is wrapped by NavConverter so that log output from the driver flows back
            // into the caller's NavLogger2.
            mSctxDriver.setNavLogger(NavConverter.convert(navLogger));
        }
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback2 callbck) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchRouteCallback(NavConverter.convert(callbck));
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback2 callbck) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchOffRouteCallback(NavConverter.convert(callbck));
        }
    }

    @Override
    public boolean isSctxStarted() {
        // Reports false when no driver exists, so callers treat the missing driver as "not
        // started".
        return mSctxDriver == null ? false : mSctxDriver.isSctxStarted();
    }

    /**
     * The start point goes through NavConverter because it is a NavPoint, and the destination goes
     * through MapConverter because it is a plain LatLng.
     */
    @Override
    public void setStartDestinationPosition(NavPoint startPosition, LatLng endPosition) {
        if (mSctxDriver != null) {
            mSctxDriver.setStartDestinationPosition(NavConverter.convert(startPosition), MapConverter.convert(endPosition));
        }
    }

    @Override
    public void setWayPoints(List<LatLng> list) {
        if (mSctxDriver != null) {
            // The whole waypoint list is converted in a single call; the order of the points is
            // passed on as given.
            mSctxDriver.setWayPoints(MapConverter.convert(list));
        }
    }

    /**
     * orderId, sctx_type and sctx_version are passed through unchanged; the driver alone
     * interprets them.
     */
    @Override
    public void start(String orderId, int sctx_type, int sctx_version) {
        if (mSctxDriver != null) {
            mSctxDriver.start(orderId, sctx_type, sctx_version);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (mSctxDriver != null) {
            mSctxDriver.setMarkerOverlayVisible(visible);
        }
    }

    @Override
    public void stop() {
        if (mSctxDriver != null) {
            mSctxDriver.stop();
        }
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            mSctxDriver.destroy();
        }
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener listener) {
        if (mSctxDriver != null) {
            mSctxDriver.setGetLatestLocationListener(NavConverter.convert(listener));
        }
    }

    /**
     * The cast assumes navigation.getNavigationImpl() is a TencentNavigation, and any other
     * implementation throws ClassCastException. The driver receives the underlying
     * TencentNavigationManager so it can hand control to that navigation session.
     */
    @Override
    public void pause4Navigation(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigation tencentNavigation = (TencentNavigation) navigation.getNavigationImpl();
            TencentNavigationManager tencentNavigationManager = tencentNavigation.getManager();
            mSctxDriver.pause4Navigation(tencentNavigationManager);
        }
    }

    /**
     * Uses the same unwrapping as pause4Navigation. It returns the driver's route list converted
     * into NaviRouteInfo objects, or null when there is no driver.
     */
    @Override
    public ArrayList<NaviRouteInfo> startSctxNavi(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigation tencentNavigation = (TencentNavigation) navigation.getNavigationImpl();
            TencentNavigationManager tencentNavigationManager = tencentNavigation.getManager();
            return NavConverter.convert(mSctxDriver.startSctxNavi(tencentNavigationManager));
        }

        return null;
    }

    /**
     * Counterpart of pause4Navigation. It gives the same Tencent manager back to the driver so
     * shared-track display can resume once navigation ends.
     */
    @Override
    public void resumeAfterNavigation(DidiNavigation navigation) {
        if (mSctxDriver != null) {
            TencentNavigation tencentNavigation = (TencentNavigation) navigation.getNavigationImpl();
            TencentNavigationManager tencentNavigationManager = tencentNavigation.getManager();
            mSctxDriver.resumeAfterNavigation(tencentNavigationManager);
        }
    }

    @Override
    public void setNaviCallback(NaviCallback naviCallback) {
        if (mSctxDriver != null) {
            mSctxDriver.setNaviCallback(NavConverter.convert(naviCallback));
        }
    }

    /**
     * Returns null when the driver, the view or the driver's car marker is missing. On the first
     * call for a given Tencent marker, it wraps the marker in a MarkerImpl and adds it to mMap,
     * then caches the result. Later calls with the same Tencent marker return the cached wrapper.
     */
    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        if (mSctxDriver == null || mMapView == null || mSctxDriver.getCarMarker() == null) {
            return null;
        }

        Marker tencentCarMarker = mSctxDriver.getCarMarker();
        if (tencentCarMarker == null) {
            return null;
        }

        if (mMarkerMap == null) {
            mMarkerMap = new HashMap<Marker, com.didi.common.map.model.Marker>();
        }

        com.didi.common.map.model.Marker carMarker = mMarkerMap.get(tencentCarMarker);
        if (carMarker == null) {
            // The wrapper keeps the Tencent marker, its options and the Tencent map. The addMarker
            // call registers it in mMap under the fixed tag, with options converted back to the
            // neutral type.
            MarkerImpl markerImpl = new MarkerImpl(tencentCarMarker, tencentCarMarker.getOptions(), mMapView.getMap());
            carMarker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerImpl, MapConverter.convert(tencentCarMarker.getOptions(), mMapView.getContext()));
            // Caching here is what stops a second call from adding a duplicate marker under the
            // same tag.
            mMarkerMap.put(tencentCarMarker, carMarker);
        }
        return carMarker;
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        if (mSctxDriver != null) {
            // Status values are passed straight through because their types need no conversion.
            mSctxDriver.onStatusUpdate(s, i, s1);
        }
    }

    @Override
    public void onLocationChanged(NavPoint navPoint, int i, String s) {
        if (mSctxDriver != null) {
            // Only the NavPoint needs conversion; the code and message arguments are forwarded as
            // they are.
            mSctxDriver.onLocationChanged(NavConverter.convert(navPoint), i, s);
        }
    }

    @Override
    public void setRetryCount(int i) {
        if (mSctxDriver != null) {
            mSctxDriver.setRetryCount(i);
        }
    }

    @Override
    public boolean isArriveDest() {
        if (mSctxDriver != null) {
            // Returns false when there is no driver, so callers never see an arrival without one.
            return mSctxDriver.isArriveDest();
        }
        return false;
    }

    @Override
    public void modifyDestination(NavPoint navPoint, LatLng latLng) {
        if (mSctxDriver != null) {
            mSctxDriver.modifyDestination(MapConverter.convert(latLng));
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (mSctxDriver != null) {
            // Delegates to the driver's zoomToLeftRoute with a null point list instead of a
            // converted one.
            mSctxDriver.zoomToLeftRoute(null);
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> point) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToLeftRoute(NavConverter.convert(point));
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<MapElement> elements) {
        if (mSctxDriver != null) {
            // Points and extra map elements are converted separately, so both sets can be
            // considered when the driver frames the remaining route.
            mSctxDriver.zoomToLeftRoute(NavConverter.convert(points), MapConverter.convertElements(elements));
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points, List<MapElement> elements, int padding) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToLeftRoute(NavConverter.convert(points), MapConverter.convertElements(elements), padding);
        }
    }

    @Override
    public int getRemainTime() {
        // Returns 0 when there is no driver, the same fallback as the other remaining-time and
        // remaining-distance queries.
        return mSctxDriver != null ? mSctxDriver.getRemainTime() : 0;
    }

    @Override
    public int getRemainTime(int trafficTime) {
        return mSctxDriver != null ? mSctxDriver.getRemainTime(trafficTime) : 0;
    }

    @Override
    public int getRemainDistance(int trafficDist) {
        return mSctxDriver != null ? mSctxDriver.getRemainDistance(trafficDist) : 0;
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> driverLatlngList, List<MapElement> customPoints, int padding) {
        // Returns 1.0f when there is no driver. Otherwise it converts the driver points and custom
        // elements and returns the driver's zoom delta for the given padding.
        return mSctxDriver != null ?
                mSctxDriver.getDeltaZoomLevelCurTarget(NavConverter.convert(driverLatlngList), MapConverter.convertElements(customPoints), padding)
                : 1.0f;
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> driverLatlngList, List<MapElement> customPoints, DeltaZoomCallback callback) {
        if (mSctxDriver != null) {
            // Async variant: the result reaches the caller only through the converted callback.
            // With no driver, the callback is never invoked.
            mSctxDriver.getDeltaZoomLevelCurTargetAsync(NavConverter.convert(driverLatlngList), MapConverter.convertElements(customPoints),
                    NavConverter.convert(callback));
        }
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> driverLatlngList, List<MapElement> customPoints, int padding, DeltaZoomCallback callback) {
        if (mSctxDriver != null) {
            mSctxDriver.getDeltaZoomLevelCurTargetAsync(NavConverter.convert(driverLatlngList), MapConverter.convertElements(customPoints), padding,
                    NavConverter.convert(callback));
        }
    }

    @Override
    public void forcePassNext() {
    }

    @Override
    public boolean setPassPointNavMode(int i) {
        return false;
    }

    @Override
    public List<OdPoint> getPassPoints() {
        // Returns null rather than an empty list when there is no driver, so callers must check
        // for null.
        return mSctxDriver != null ? mSctxDriver.getPassPoints() : null;
    }

    @Override
    public void setCurrentPasspointIndex(int index) {
        if (mSctxDriver != null) {
            // The index is forwarded unchecked; any range rules are left to the driver.
            mSctxDriver.setCurrentPasspointIndex(index);
        }
    }

    @Override
    public void setIsPassNavi(boolean isPass) {
        if (mSctxDriver != null) {
            mSctxDriver.setIsPassNavi(isPass);
        }
    }

}
