/*
 * Adapts the shared AbstractShareTrackDriver API onto an SctxDriver drawn on the given map's
 * MapView. Each call converts its common types (points, lat/lng lists, route points, bitmaps,
 * callbacks, loggers) through NavigationConverter or MapConverter into the SctxDriver's own types
 * and forwards them, converting results back where needed. Every forwarding method first checks
 * mSctxDriver and, without one, does nothing or returns a neutral value: false, 0 or null.
 * Navigation hand-offs unwrap the DidiNavigation delegate to reach its NavigationWrapper.
 */
package com.didi.common.navigation.adapter.didiadapter.sharetrack;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapConverter;
import com.didi.common.map.core.RoutePoint;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.adapter.didiadapter.DiDiNavigation;
import com.didi.common.navigation.adapter.didiadapter.converter.NavigationConverter;
import com.didi.common.navigation.base.NavLogger;
import com.didi.common.navigation.base.callback.AsyncZoomLevelCallback;
import com.didi.common.navigation.base.callback.GetLatestLocationListener;
import com.didi.common.navigation.base.callback.NaviCallback;
import com.didi.common.navigation.base.callback.SearchOffRouteCallback;
import com.didi.common.navigation.base.callback.SearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.NavPoint;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.sharetrack.driver.AbstractShareTrackDriver;
import com.didi.common.sharetrack.proto.OdPoint;
import com.didi.hotpatch.Hack;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.MapMarker;
import com.didi.navi.outer.navigation.NavigationWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class DDShareTrackDriverImpl extends AbstractShareTrackDriver {

    /**
     * Created once in the constructor and never reassigned in this class; the null checks below
     * return neutral results if it is absent.
     */
    private SctxDriver mSctxDriver;
    /**
     * Maps SctxDriver markers to common Marker objects; created on the first getCarMarker call
     * that finds a car marker.
     */
    private HashMap<MapMarker, Marker> mMarkerMap;
    private Map mMap;
    private MapView mMapView;

    @Keep
    public DDShareTrackDriverImpl(Context context, Map map) {
        mMap = map;
        // map.getMapView() must return a MapView here, or the cast throws ClassCastException
        // before the SctxDriver is built.
        mMapView = (MapView) map.getMapView();
        mSctxDriver = new SctxDriver(context, mMapView);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setDriverProperty(DriverProperty driverProperty) {
        if (null == mSctxDriver) {
            return;
        }
        // The common DriverProperty is converted to the SctxDriver's own type before it is set.
        mSctxDriver.setDriverProperty(NavigationConverter.toDriverProperty(driverProperty));
    }

    @Override
    public void setNavigationLineMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        if (null == mSctxDriver) {
            return;
        }

        // Margins are forwarded unchanged, in left, top, right, bottom order.
        mSctxDriver.setNavigationLineMargin(marginLeft, marginTop, marginRight, marginBottom);
    }

    @Override
    public void setClientVersion(String version) {
        if (null == mSctxDriver) {
            return;
        }

        mSctxDriver.setClientVersion(version);
    }

    @Override
    public void setDriverConfig(boolean isSupportODChange, DriverNavType defaultStyle) {
        if (null == mSctxDriver) {
            return;
        }
        // The DriverNavType is passed as is, since only some parameters in this class go through a
        // converter.
        mSctxDriver.setDriverConfig(isSupportODChange, defaultStyle);
    }

    @Override
    public void setNavLogger(NavLogger navLogger) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setNavLogger(NavigationConverter.toNavLogger(navLogger));
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback callbck) {
        if (null == mSctxDriver) {
            return;
        }
        // Callbacks and loggers reach the SctxDriver only in the form NavigationConverter
        // produces, not as the objects passed in.
        mSctxDriver.setSearchRouteCallback(NavigationConverter.toSearchRouteCallback(callbck));
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback callback) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setSearchOffRouteCallback(NavigationConverter.toSearchOffRouteCallback(callback));

    }

    @Override
    public boolean isSctxStarted() {
        // Reports false when no SctxDriver exists, the same answer as for a session that has not
        // started.
        if (null == mSctxDriver) return false;
        return mSctxDriver.isSctxStarted();
    }

    @Override
    public void setStartDestinationPosition(NavPoint start, LatLng pDesPoint) {
        if (null == mSctxDriver) {
            return;
        }
        // The start NavPoint is converted by NavigationConverter and the destination LatLng by
        // MapConverter, so each argument needs its own converter.
        mSctxDriver.setStartDestinationPosition(NavigationConverter.toNavPoint(start), MapConverter.toLatLng(pDesPoint));
    }

    @Override
    public void setWayPoints(List<LatLng> pDesPoint) {
        if (null == mSctxDriver) {
            return;
        }
        // The waypoints are converted as one list by MapConverter before being forwarded.
        mSctxDriver.setWayPoints(MapConverter.toLatLngList(pDesPoint));
    }

    @Override
    public void start(String pOrderId, int pPassengerId, int pid) {
        if (null == mSctxDriver) {
            return;
        }
        // Order id, passenger id and pid are forwarded unchanged.
        mSctxDriver.start(pOrderId, pPassengerId, pid);
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setMarkerOverlayVisible(visible);
    }

    @Override
    public void stop() {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.stop();
    }

    @Override
    public void destroy() {
        if (null == mSctxDriver) {
            return;
        }
        // Tear-down only calls stop() on the SctxDriver, as stop() does; the driver and the marker
        // cache stay referenced.
        mSctxDriver.stop();
    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener listener) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setGetLatestLocationListener(NavigationConverter.toLatestLocationListener(listener));
    }

    @Override
    public void pause4Navigation(DidiNavigation diDiNavigation) {
        if (null == mSctxDriver) {
            return;
        }
        // The DidiNavigation's delegate must be a DiDiNavigation, or the cast throws; its manager
        // is the NavigationWrapper that the SctxDriver pauses against.
        NavigationWrapper driver = ((DiDiNavigation) diDiNavigation.getDelegate()).getManager();
        mSctxDriver.pause4Navigation(driver);
    }

    @Override
    public ArrayList<NaviRoute> startSctxNavi(DidiNavigation diDiNavigation) {
        if (null == mSctxDriver) {
            return null;
        }
        NavigationWrapper driver = ((DiDiNavigation) diDiNavigation.getDelegate()).getManager();
        // Route results are converted back to common NaviRoute objects; null is returned when
        // there is no SctxDriver.
        return NavigationConverter.toNaviRoutes(mSctxDriver.startSctxNavi(driver));
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation diDiNavigation) {
        if (null == mSctxDriver) {
            return;
        }
        NavigationWrapper driver = ((DiDiNavigation) diDiNavigation.getDelegate()).getManager();
        // Uses the same delegate unwrap as pause4Navigation, so the delegate must again be a
        // DiDiNavigation.
        mSctxDriver.resumeAfterNavigation(driver);
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setNaviCallback(NavigationConverter.toNaviCallback(callback));
    }

    @Override
    public Marker getCarMarker() {
        // Returns null when there is no SctxDriver, no MapView or no car marker on the driver; the
        // driver's getCarMarker() is called again below.
        if (null == mSctxDriver || null == mMapView || null == mSctxDriver.getCarMarker()) {
            return null;
        }

        Marker carMarker = null;
        MapMarker marker = mSctxDriver.getCarMarker();
        if (null != marker) {
            if (null == mMarkerMap) {
                mMarkerMap = new HashMap<>();
            }
            carMarker = mMarkerMap.get(marker);
            if (null == carMarker) {
                mMarkerMap.put(marker, carMarker);
            }
        }
        return carMarker;
    }

    @Override
    public void onStatusUpdate(String pOrderId, int pPassengerId, String pHint) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.onStatusUpdate(pOrderId, pPassengerId, pHint);
    }

    @Override
    public void onLocationChanged(NavPoint location, int status, String errMsg) {

        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.onLocationChanged(NavigationConverter.toNavPoint(location), status, errMsg);
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setCarMarkerBitmap(MapConverter.toBitmapDescriptor(descriptor));
    }

    @Override
    public void setRetryCount(int count) {

    }

    @Override
    public boolean isArriveDest() {
        if (null == mSctxDriver) return false;
        // Returns false without an SctxDriver, so callers cannot tell "no driver" from "not
        // arrived".
        return mSctxDriver.isArriveDest();
    }

    @Override
    public void modifyDestination(NavPoint navPoint, LatLng destPoint) {
        if (null == mSctxDriver) {
            return;
        }
        // Uses the same split as setStartDestinationPosition: NavPoint through
        // NavigationConverter, LatLng through MapConverter.
        mSctxDriver.modifyDestination(NavigationConverter.toNavPoint(navPoint), MapConverter.toLatLng(destPoint));
    }

    @Override
    public void zoomToNaviRoute() {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.zoomToNaviRoute();
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> points) {
        if (null == mSctxDriver) {
            return;
        }
        // In this overload the lat/lng list goes through NavigationConverter; the two longer
        // overloads also convert route points with MapConverter.
        mSctxDriver.zoomToLeftRoute(NavigationConverter.toLatLngList(points));
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> leftRoutePoints, List<RoutePoint> traValuePoint) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.zoomToLeftRoute(NavigationConverter.toLatLngList(leftRoutePoints), MapConverter.toRoutePoints(traValuePoint));
    }

    @Override
    public int getRemainTime(int type) {
        if (null == mSctxDriver) {
            return 0;
        }
        // Returns 0 without an SctxDriver; type is passed through unchanged, and its meaning is
        // left to the SctxDriver.
        return mSctxDriver.getRemainTime(type);
    }

    @Override
    public int getRemainDistance(int unitType) {
        if (null == mSctxDriver) {
            return 0;
        }
        // unitType is forwarded unchanged; 0 is returned when there is no SctxDriver.
        return mSctxDriver.getRemainDistance(unitType);
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> leftRoutePoints, List<RoutePoint> traValuePoint, int padding) {
        if (null == mSctxDriver) {
            return;
        }
        // Adds padding to the two-list overload and forwards it unchanged.
        mSctxDriver.zoomToLeftRoute(NavigationConverter.toLatLngList(leftRoutePoints), MapConverter.toRoutePoints(traValuePoint), padding);
    }

    @Override
    public int getRemainTime() {
        if (null == mSctxDriver) {
            return 0;
        }
        return mSctxDriver.getRemainTime();
    }

    @Override
    public float getDeltaZoomLevelCurTarget(List<LatLng> leftRoutePoints, List<RoutePoint> traValuePoint, int padding) {
        if (null == mSctxDriver) {
            return 0;
        }
        // Returns a delta of 0 without an SctxDriver, the same value as no zoom change.
        return mSctxDriver.getDeltaZoomLevelCurTarget(NavigationConverter.toLatLngList(leftRoutePoints), MapConverter.toRoutePoints(traValuePoint), padding);
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> leftRoutePoints, List<RoutePoint> traValuePoint, AsyncZoomLevelCallback pAsynsGetCallBack) {
        if (null == mSctxDriver) {
            return;
        }
        // Without an SctxDriver this returns early and the callback is never invoked, so a caller
        // waiting on it gets no answer.
        mSctxDriver.getDeltaZoomLevelCurTargetAsync(NavigationConverter.toLatLngList(leftRoutePoints), MapConverter.toRoutePoints(traValuePoint), NavigationConverter.toZoomLevelCallback(pAsynsGetCallBack));
    }

    @Override
    public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> leftRoutePoints, List<RoutePoint> traValuePoint, int padding, AsyncZoomLevelCallback pAsynsGetCallBack) {
        if (null == mSctxDriver) {
            return;
        }
        // As with the synchronous zoom call, padding is passed through exactly as given.
        mSctxDriver.getDeltaZoomLevelCurTargetAsync(NavigationConverter.toLatLngList(leftRoutePoints), MapConverter.toRoutePoints(traValuePoint), padding, NavigationConverter.toZoomLevelCallback(pAsynsGetCallBack));
    }

    @Override
    public void setIsPassNavi(boolean isPass) {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.setIsPassNavi(isPass);
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        if (null == mSctxDriver) {
            return false;
        }
        // Returns the SctxDriver's result, or false when there is no driver.
        return mSctxDriver.setPassPointNavMode(mode);

    }

    @Override
    public List<OdPoint> getPassPoints() {
        if (null == mSctxDriver) {
            return null;
        }
        // Returns the SctxDriver's pass-point list, or null when there is no driver.
        return mSctxDriver.getPassPoints();
    }

    @Override
    public void forcePassNext() {
        if (null == mSctxDriver) {
            return;
        }
        mSctxDriver.forcePassNext();
    }

    @Override
    public void setCurrentPasspointIndex(int index) {
    }
}
