/*
 * Adapts the shared NavigationDriver contract to a DidiSCTXRouteDriver drawn on a Google map. The
 * constructor takes the GoogleMap from the map view's tag and hands it to the route driver. Most
 * setters convert their arguments through GoogleNaviConverter and forward them. Search results
 * come back through an adapter listener: it wraps the single route as a NaviRouteItem, passes it
 * to the caller's SearchRouteCallback, and stores the remaining time that getRemainTime returns
 * and the NavigationCallback receives. setNaviCallback must therefore be called before a search
 * finishes for the remaining time to be pushed. The car marker is rebuilt from the driver's Google
 * marker, using the bitmap kept by setLocationMarkerBitmap.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;
import android.support.annotation.Keep;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.CustomView;
import com.didi.common.map.adapter.googlemapadapter.MarkerDelegate;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.driver.LatestLocationListener;
import com.didi.common.navigation.callback.driver.NavigationCallback;
import com.didi.common.navigation.callback.driver.SearchOffRouteCallback;
import com.didi.common.navigation.callback.driver.SearchRouteCallback;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleNaviConverter;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.NaviRouteData;
import com.didi.common.navigation.data.NaviRouteItem;
import com.didi.common.navigation.data.NaviSummary;
import com.didi.common.navigation.view.base.NavigationDriver;
import com.didi.map.google.DidiSCTXRouteDriver;
import com.didi.map.google.RouteSearchListener;
import com.didi.map.google.model.DriverRouteConverter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

@Keep
public class GoogleSctxDriver extends NavigationDriver {
    /**
     * Route driver that does the drawing and route search; assigned once in the constructor and
     * never reassigned here.
     */
    private DidiSCTXRouteDriver sctxRouteDriver;
    /**
     * Google map taken from the view tag; getCarMarker needs it to build a MarkerDelegate.
     */
    private GoogleMap mGoogleMap;
    /**
     * Wrapper map in which getCarMarker registers the car marker.
     */
    private Map mMap;
    /**
     * Set by setNaviCallback and read when a search finishes; while it is null the remaining time
     * is stored but not pushed.
     */
    private NavigationCallback mNavigationCallback;
    /**
     * Remaining time in seconds, derived from the route's ETA on each finished search, e.g. 12
     * minutes gives 720; it stays 0 until the first result.
     */
    private int remainTime = 0;
    /**
     * Last non-null bitmap given to setLocationMarkerBitmap; null if none was ever set, and then
     * passed as null to toCarMarkerOptions.
     */
    private BitmapDescriptor mBitmapDescriptor;

    public GoogleSctxDriver(Context context, Map map) {
        mMap = map;
        // The cast chain requires map.getView() to be a CustomView.CustomMapView whose tag is a
        // GoogleMap; anything else makes the constructor throw ClassCastException.
        mGoogleMap = (GoogleMap) ((CustomView.CustomMapView) map.getView()).getTag();
        sctxRouteDriver = new DidiSCTXRouteDriver(context, mGoogleMap);
    }

    @Override
    public int getRemainTime() {
        // Seconds, as computed in the search listener; 0 before the first search result.
        return remainTime;
    }

    @Override
    public void setDriverProperty(NaviSummary driverProp) {
        if (sctxRouteDriver != null) {
            // The summary is converted into the route driver's own summary type before it is
            // forwarded.
            sctxRouteDriver.setDriverProperty(GoogleNaviConverter.toSctxSummary(driverProp));
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor carMarkerBitmap) {

    }

    @Override
    public void setLocationMarkerBitmap(BitmapDescriptor defLocationMarkerBitmap) {
        // A null bitmap is ignored, so the previous bitmap stays in effect both here and on the
        // route driver.
        if (defLocationMarkerBitmap != null) {
            mBitmapDescriptor = defLocationMarkerBitmap;
            if (sctxRouteDriver != null) {
                sctxRouteDriver.setDriverIcon(GoogleNaviConverter.toSctxBitmap(defLocationMarkerBitmap));
            }
        }
    }

    @Override
    public void setClientVersion(String clientVersion) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setDidiVersion(clientVersion);
        }
    }

    @Override
    public void setDriverConfig(boolean isMulti, DriverNavType type) {
        if (sctxRouteDriver != null) {
            // The navigation type is converted into the route driver's own type; isMulti is passed
            // unchanged.
            sctxRouteDriver.setDriverConfig(isMulti, GoogleNaviConverter.toSctxDriverType(type));
        }
    }

    @Override
    public void setSearchRouteCallbck(final SearchRouteCallback callbck) {
        if (sctxRouteDriver != null) {
            // Adapts the route driver's search events to the caller's callback; with a null
            // callback both events are dropped and remainTime is not updated.
            sctxRouteDriver.setSearchRouteListener(new RouteSearchListener() {
                @Override
                public void onBeginToSearch() {
                    if (callbck != null) {
                        callbck.onBeginToSearch();
                    }
                }

                @Override
                public void onFinishToSearch(DriverRouteConverter routeModel, String routeListInfo) {
                    if (callbck != null) {
                        // The route driver reports one route model, so the list always holds
                        // exactly one item, backed by SctxRouteWrapper.
                        ArrayList<NaviRouteItem> routeItems = new ArrayList<>();
                        NaviRouteItem item = new NaviRouteItem(new SctxRouteWrapper(routeModel));
                        routeItems.add(item);
                        // The callback runs before remainTime is updated, so a getRemainTime call
                        // made inside it still sees the previous value.
                        callbck.onFinishToSearch(routeItems, routeListInfo);
                        // Converts the item's ETA minutes to seconds, e.g. 7 minutes gives 420.
                        remainTime = item.getEtaMinutes() * 60;
                        if (mNavigationCallback != null) {
                            mNavigationCallback.onRemainTime(remainTime);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {

    }

    @Override
    public void setNavLogger(NavLogger logger) {

    }

    @Override
    public boolean isSctxStarted() {
        // Reports false when there is no route driver.
        return sctxRouteDriver == null ? false : sctxRouteDriver.isStarted();
    }

    @Override
    public void setStartDestinationPosition(NaviRouteData routeData, LatLng carPoint) {
        if (sctxRouteDriver != null) {
            // Both the route data and the car position are converted into the route driver's types
            // before they are forwarded.
            sctxRouteDriver.setStartDestinationPosition(GoogleNaviConverter.toSctxRouteData(routeData), GoogleNaviConverter.toSctxLatLng(carPoint));
        }
    }

    @Override
    public void start(String routeListId, int routeId, int defaultRouteIdx) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.start(routeListId, routeId, defaultRouteIdx);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean isVisible) {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.setMarkerOverlayVisible(isVisible);
        }
    }

    @Override
    public void stop() {
        if (sctxRouteDriver != null) {
            sctxRouteDriver.stop();
        }
    }

    @Override
    public void setGetLatestLocationListener(LatestLocationListener latestLocationListener) {

    }

    @Override
    public void pause4Navigation(DidiNavigation didiNavigation) {

    }

    @Override
    public ArrayList<NaviRouteItem> startSctxNavi(DidiNavigation didiNavigation) {
        return null;
    }

    @Override
    public void resumeAfterNavigation(DidiNavigation didiNavigation) {

    }

    @Override
    public void setNaviCallback(NavigationCallback mNaviCallback) {
        mNavigationCallback = mNaviCallback;
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> elenemts) {
        if (sctxRouteDriver != null) {
            // Converts the point list into the route driver's LatLng list before zooming.
            sctxRouteDriver.zoomToRoute(GoogleNaviConverter.toSctxLatLngList(elenemts));
        }
    }

    @Override
    public void zoomToNaviRoute(List<LatLng> ele1, List<MapElement> ele2) {

    }

    @Override
    public void setZoomPointsElements(List<LatLng> ele1, List<MapElement> ele2) {

    }

    @Override
    public void setZoomPoints(List<LatLng> zoomPoints) {

    }

    @Override
    public Marker getCarMarker() {
        // Builds a new wrapper marker on each call from the route driver's current Google marker
        // and its options; returns null when either one is missing.
        com.google.android.gms.maps.model.Marker driverMarker = sctxRouteDriver.getDriverMarker();
        MarkerOptions markerOptions = sctxRouteDriver.getDriverMarkerOptions();

        Marker marker = null;
        if (driverMarker != null && markerOptions != null) {
            // The delegate ties the existing Google marker and its options to the GoogleMap, so
            // mMap can register it as a wrapper Marker.
            MarkerDelegate markerDelegate = new MarkerDelegate(driverMarker, markerOptions, mGoogleMap);
            // Options come from the Google options combined with the stored bitmap, which is null
            // if setLocationMarkerBitmap never got a non-null value.
            marker = mMap.addMarker(markerDelegate, GoogleNaviConverter.toCarMarkerOptions(markerOptions, mBitmapDescriptor));
        }

        return marker;
    }

    @Override
    public void onStatusUpdate(String status, int code, String message) {

    }

    @Override
    public void onLocationChanged(NaviRouteData routeData, int routeIdx, String matchInfo) {
        if (sctxRouteDriver != null) {
            // Route data is converted on each location update; routeIdx and matchInfo pass through
            // unchanged.
            sctxRouteDriver.updateLocation(GoogleNaviConverter.toSctxRouteData(routeData), routeIdx, matchInfo);
        }
    }

    @Override
    public void setRetryCount(int retryCount) {

    }

    @Override
    public boolean isArriveDest() {
        return false;
    }

    @Override
    public boolean checkNaviRequriedOptions() {
        return true;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void modifyDestination(NaviRouteData naviRouteData, LatLng lastPos) {

    }

    @Override
    public LatLng getCarPosition() {
        return null;
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public boolean IsMandatoryLocalNav() {
        return false;
    }

    @Override
    public void setTrafficIconPosition(int maxIcon, String iconOffset, LatLng routeEnd) {
    }
}
