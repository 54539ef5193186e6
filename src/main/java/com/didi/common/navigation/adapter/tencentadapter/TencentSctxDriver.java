/*
 * Adapts the platform-neutral driver-side SCTX contract to Tencent's DidiSCTXRouteDriver. The
 * constructor takes the Tencent MapView from the shared Map and builds the driver on it. Each
 * override converts common model types such as NavPoint, LatLng, BitmapDescriptor and callbacks
 * through NavConverter or MapConverter, then forwards them. Every override first checks that the
 * driver exists; if not, it does nothing or returns false, 0 or null. getCarMarker caches one
 * common marker per Tencent marker, and the three navigation hand-off methods reach the
 * TencentNavigationManager through the DidiNavigation delegate.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.internal.MapElement;
import com.didi.common.map.adapter.tencentadapter.MarkerImpl;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.driver.LatestLocationListener;
import com.didi.common.navigation.callback.driver.NaviCallback;
import com.didi.common.navigation.callback.driver.SearchOffRouteCallback2;
import com.didi.common.navigation.callback.driver.SearchRouteCallback2;
import com.didi.common.navigation.callback.NavLogger2;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavConverter;
import com.didi.common.navigation.base.sctx.AbstractSctxDriver;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty2;
import com.didi.common.navigation.data.NavPoint;
import com.didi.common.navigation.data.NaviRouteInfo;
import com.didi.hotpatch.Hack;
import com.didi.map.DidiSCTXRouteDriver;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Keep
public class TencentSctxDriver extends AbstractSctxDriver {
    private DidiSCTXRouteDriver mSctxDriver;
    private Map mMap;
    private MapView mMapView;
    /**
     * Maps each Tencent marker handed out by the driver to the common Marker registered for it, so
     * repeated getCarMarker calls return one wrapper instead of adding a new marker to the map
     * each time. It stays null until the first car marker is seen.
     */
    private HashMap<Marker, com.didi.common.map.model.Marker> mMarkerMap;

    public TencentSctxDriver(Context ctx, Map map) {
        mMap = map;
        // Requires a Map whose view is a Tencent MapView; any other view type makes this cast
        // throw ClassCastException.
        mMapView = (MapView) mMap.getMapView();
        mSctxDriver = new DidiSCTXRouteDriver(ctx, mMapView);
        // Keeps a reference to the hotpatch Hack class; never runs.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        // Without a driver this reports false rather than throwing.
        return mSctxDriver != null ? mSctxDriver.isNaviRouteReady() : false;
    }

    @Override
    public boolean isArriveDest() {
        return mSctxDriver != null ? mSctxDriver.isDestinationPassed() : false;
    }

    @Override
    public void setRetryCount(int ret) {
        if (mSctxDriver != null) {
            mSctxDriver.setMapLevel(ret);
        }
    }

    @Override
    public void onLocationChanged(NavPoint naviPoint, int strategy, String status) {
        if (mSctxDriver != null) {
            // Strategy and status pass through unchanged; only the point is converted to the
            // Tencent type.
            mSctxDriver.onGpsLocationUpdate(NavConverter.convertNavPoint(naviPoint), strategy, status);
        }
    }

    @Override
    public void onStatusUpdate(String status,
                               int status_length,
                               String extra_info) {
        if (mSctxDriver != null) {
            // Status text, its length and the extra info are plain values, so they are forwarded
            // as given without conversion.
            mSctxDriver.onRouteEvent(status, status_length, extra_info);
        }
    }

    @Override
    public com.didi.common.map.model.Marker getCarMarker() {
        // The driver's marker is read here and again below; this first read only decides whether
        // there is anything to wrap.
        if (mSctxDriver == null || mMapView == null || mSctxDriver.getNaviMarker() == null) {
            return null;
        }
        Marker marker = mSctxDriver.getNaviMarker();
        if (marker != null) {
            // The cache is built on first use, so mMarkerMap stays null for a driver that never
            // exposes a marker.
            if (mMarkerMap == null) {
                mMarkerMap = new HashMap<>();
            }
            // The lookup uses the Tencent Marker object as the HashMap key. If the driver hands
            // out a different marker instance, the lookup misses and a second wrapper is created
            // and cached next to the first.
            com.didi.common.map.model.Marker currentMarker = mMarkerMap.get(marker);
            if (currentMarker == null) {

                // Wraps the existing Tencent marker rather than drawing a new one, using that
                // marker's own options and the Tencent map from the view.
                MarkerImpl markerImpl = new MarkerImpl(marker, marker.getOptions(), mMapView.getMap());
                // Registers the wrapper on the shared Map under CAR_SLIDING_MARKER_TAG. Its
                // options are converted back to the common type using the view's Context.
                currentMarker = mMap.addMarker("CAR_SLIDING_MARKER_TAG", markerImpl, MapConverter.toCommonMarkerOptions(marker.getOptions(), mMapView.getContext()));
                mMarkerMap.put(marker, currentMarker);
            }

            // On a cache hit this returns the wrapper created on the first call, with nothing
            // added to the map.
            return currentMarker;
        }

        return null;
    }


    @Override
    public void zoomToNaviRoute(List<LatLng> latLngs, List<MapElement> mapElements) {
        if (mSctxDriver != null) {
            // Both lists are converted before forwarding: points through NavConverter, map
            // elements through MapConverter.
            mSctxDriver.zoomToNaviRouteWithElements(NavConverter.convertLatLngList(latLngs), MapConverter.toTencentMapElements(mapElements));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> latLngs) {
        if (mSctxDriver != null) {
            mSctxDriver.zoomToNaviRoute(NavConverter.convertLatLngList(latLngs));
        }
    }

    @Override
    public void setZoomPointsElements(List<LatLng> latLngs, List<MapElement> mapElements) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPoints(NavConverter.convertLatLngList(latLngs), MapConverter.toTencentMapElements(mapElements));
        }
    }

    @Override
    public void setZoomPoints(List<LatLng> latLngs) {
        if (mSctxDriver != null) {
            mSctxDriver.setZoomPoints(NavConverter.convertLatLngList(latLngs));
        }
    }

    @Override
    public void modifyDestination(NavPoint endNode, LatLng endPoint) {
        if (mSctxDriver != null) {
            mSctxDriver.modifyDestination(MapConverter.toTencentLatLng(endPoint));
        }
    }

    @Override
    public void destroy() {
        if (mSctxDriver != null) {
            // The field is not cleared here, so every guarded method still forwards to the driver
            // after release.
            mSctxDriver.release();
        }
    }

    @Override
    public void stop() {
        if (mSctxDriver != null) {
            mSctxDriver.stop2();
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (mSctxDriver != null) {
            mSctxDriver.setMarkerOverlayVisible(visible);
        }
    }


    @Override
    public void start(String guideInfo,
                      int guideInfoLength,
                      int testMode) {
        if (mSctxDriver != null) {
            // The guide info string, its length and the test mode reach the driver unchanged.
            mSctxDriver.startSctx(guideInfo, guideInfoLength, testMode);
        }
    }


    @Override
    public boolean isSctxStarted() {
        return mSctxDriver != null ? mSctxDriver.isSctxOpened() : false;
    }

    @Override
    public void setStartDestinationPosition(NavPoint beginPoint, LatLng endPoint) {
        if (mSctxDriver != null) {
            // The start carries full NavPoint data and goes through NavConverter, while the end is
            // a bare LatLng converted through MapConverter.
            mSctxDriver.setStartDestinationPosition(NavConverter.convertNavPoint(beginPoint), MapConverter.toTencentLatLng(endPoint));
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback2 callback) {
        if (mSctxDriver != null) {
            // Callbacks are never passed directly. Here and in the setters below, NavConverter
            // first turns each common callback or logger into its Tencent counterpart.
            mSctxDriver.setSearchOffRouteCallback(NavConverter.convertSearchOffRouteCallback(callback));
        }
    }

    @Override
    public void setSearchRouteCallbck(SearchRouteCallback2 callback) {
        if (mSctxDriver != null) {
            mSctxDriver.setSearchRouteCallback(NavConverter.convertSearchRouteCallback(callback));
        }
    }

    @Override
    public void setNavLogger(NavLogger2 logger) {
        if (mSctxDriver != null) {
            mSctxDriver.setNavLogger(NavConverter.convertNavLogger(logger));
        }
    }

    @Override
    public void setDriverConfig(boolean highquality, DriverNavType type) {
        if (mSctxDriver != null) {
            // The quality flag is forwarded as is; only the nav type enum is translated.
            mSctxDriver.setDriverConfig(highquality, NavConverter.convertDriverNavType(type));
        }
    }


    @Override
    public void setClientVersion(String verison) {
        if (mSctxDriver != null) {
            mSctxDriver.setDidiVersion(verison);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor naviStartBitmap) {
        if (mSctxDriver != null) {
            // The bitmap given as the car marker bitmap is set as the driver's start icon, while
            // setLocationMarkerBitmap below sets the driver's car icon.
            mSctxDriver.setStartIcon(MapConverter.toTencentBitmapDescriptor(naviStartBitmap));
        }
    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor sctxMarkerBitmap) {
        if (mSctxDriver != null) {
            mSctxDriver.setCarIcon(MapConverter.toTencentBitmapDescriptor(sctxMarkerBitmap));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        if (mSctxDriver != null) {
            mSctxDriver.setNavigationLineMargin(left, right, top, bottom);
        }
    }

    @Override
    public void setDriverProperty(DriverProperty2 neededProperty) {
        if (mSctxDriver != null) {
            mSctxDriver.setDriverProperty(NavConverter.convertDriverProperty(neededProperty));
        }
    }

    @Override
    public int getRemainTime() {
        // Returns 0 when there is no driver, which looks the same as zero time remaining.
        return mSctxDriver != null ? mSctxDriver.getRemainTime() : 0;
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener getLocationListener) {
        if (mSctxDriver != null) {
            mSctxDriver.setLocationListener(NavConverter.convertLatestLocationListener(getLocationListener));
        }
    }


    @Override
    public void pause4Navigation(DidiNavigation currentNavigation) {
        if (mSctxDriver != null) {
            // Requires the navigation's delegate to be a TencentNavigation; another delegate type
            // throws ClassCastException, and a null currentNavigation throws NullPointerException.
            // The other two hand-off methods obtain the manager the same way.
            TencentNavigationManager manager = ((TencentNavigation) currentNavigation.getNavigationDelegate()).getManager();
            mSctxDriver.pauseForNavigation(manager);
        }

    }

    @Override
    public ArrayList<NaviRouteInfo> startSctxNavi(DidiNavigation currentNavigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager manager = ((TencentNavigation) currentNavigation.getNavigationDelegate()).getManager();
            // The Tencent route list from startSctxNavi2 is converted into common NaviRouteInfo
            // objects before it is returned.
            return NavConverter.convertNaviRouteInfoList(mSctxDriver.startSctxNavi2(manager));
        }

        // Returns null, not an empty list, when there is no driver.
        return null;
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation currentNavigation) {
        if (mSctxDriver != null) {
            TencentNavigationManager manager = ((TencentNavigation) currentNavigation.getNavigationDelegate()).getManager();
            mSctxDriver.resumeAfterNavigation2(manager);
        }
    }

    @Override
    public void setNaviCallback(NaviCallback naviCallback) {
        if (mSctxDriver != null) {
            mSctxDriver.setNaviCallback(NavConverter.convertNaviCallback(naviCallback));
        }
    }
}
