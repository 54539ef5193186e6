/*
 * Connects passenger-side navigation to a map view by wrapping a NaviManager, created in the
 * constructor, and a NaviOverlay that exists only after createNaviOverlay runs. Most public
 * methods forward to the overlay when it exists; otherwise they do nothing or return a default.
 * Padding set before the overlay exists is buffered and applied when it is created. NaviManager
 * events reach naviCallback, which passes route updates to the route listener, forwards traffic
 * events to the map and ends navigation on arrival. bindMapView hooks map touches and compass
 * clicks so that panning re-centers the camera at once and again, animated, after a delay.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawiinav.common.utils.CommonUtils;
import com.didi.hawiinav.common.utils.LogUtil;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapContainerView;
import com.didi.map.outer.model.CurrentRouteInfo;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapOverlay;
import com.didi.map.outer.model.RouteMarker;
import com.didi.map.travel.PassengerNaviController;
import com.didi.map.travel.RouteRequest;
import com.didi.navi.core.model.NaviVoiceData;
import com.didi.navi.outer.navigation.LanePicture;
import com.didi.navi.outer.navigation.MapViewUpdateData;
import com.didi.navi.outer.navigation.NaviCamera;
import com.didi.navi.outer.navigation.NaviSettings;
import com.didi.navi.outer.navigation.NavigationCallback;
import com.didi.navi.outer.navigation.NavigationPlan;
import com.didi.navi.outer.navigation.NavigationRoute;
import com.didi.navi.outer.navigation.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

/**
 * 乘客端Controller
 */
public class PassengerController implements PassengerNaviController {

    /**
     * 路线绑定监听器
     */
    private com.didi.navi.outer.navigation.OnRouteAttachListener routeListener;

    /**
     * Created in the constructor and never reassigned; some methods here (setRoute,
     * getElapsedTime, destroyNavi, onLocationChanged) call it without a null check.
     */
    private NaviManager naviManager = null;
    /**
     * Stays null until createNaviOverlay; isNaviStarted reports exactly whether it is non-null, so
     * "started" means the overlay exists, not that startNavi was called.
     */
    private NaviOverlay naviOverlay = null;
    //地图View(Map)
    private MapContainerView mapView = null;

    /**
     * Number of ACTION_MOVE events since the last ACTION_DOWN; a count above 2 is treated as a pan
     * of the map.
     */
    private int touchCount = 0;
    /**
     * Snapshot of isOverlayTouched taken on the latest pan or compass click; recenterTask only
     * re-centers when it is true.
     */
    private boolean autoRecenterPending = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructed this controller; recenterTask runs there.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between the latest pan or compass click and the animated re-center.
     */
    private int recenterDelayMs = 5000;

    public PassengerController(Context context) {
        naviManager = new NaviManager(context);
        naviManager.setNaviCallback(naviCallback);
    }

    /**
     * Only clears the overlay's drawings; bindMapView calls it first so nothing drawn for the
     * previous map view remains when the view changes.
     */
    private void refreshRouteIfReady() {
        if (naviOverlay != null) {
            naviOverlay.clearOverlay();
        }
    }

    /**
     * Null when no map view is bound or the bound view has no map yet.
     */
    private DidiMap getDidiMap() {
        return (mapView == null || mapView.getMap() == null) ? null : mapView.getMap();
    }
    /**
     * 0.5 on both axes places the screen center proportion at the middle of the map; applied on
     * arrival.
     */
    final float centerProportion = 0.5f;
    /**
     * Registered with naviManager in the constructor; most handlers are empty, and only
     * onUpdateMapView, onGetTrafficEventData and onArriveDestination act.
     */
    private NavigationCallback naviCallback = new NavigationCallback() {

        @Override
        public void onUpdateMapView(String srccityname,
                                      NavigationRoute naviRoute, MapViewUpdateData updateMapViewData) {
            // Each map-view update hands its route to the listener from setRouteListener; with no
            // listener the update is dropped.
            if (routeListener != null) {
                routeListener.onRouteAttach(naviRoute);
            }
        }

        @Override
        public void onUpdateSegmentLeftDistance(String strText, int ileftDistance) {

        }

        @Override
        public void onUpdateRouteLeftDistance(String situationInfo, int iLeftDistance) {

        }

        @Override
        public void onUpdateRoadSigns(String currentRoad, String nextRoad) {

        }

        @Override
        public int onVoiceBroadcast(NaviVoiceData mediaData) {
            return 0;
        }

        @Override
        public void onGetTrafficEventData(com.didi.navi.outer.json.DataBundle
                                                  trafficEventData) {
            // The payload is parsed as DriverOrderRouteRes, and only a non-empty event field is
            // passed on; updateTrafficEvent then also requires traffic events to be enabled and a
            // map to be bound. Parse errors are printed and otherwise ignored.
            if (null != trafficEventData) {
                byte[] byteData = trafficEventData.data;
                if (null != byteData) {
                    OrderRouteApi.DriverOrderRouteRes resData = null;
                    try {
                        resData = OrderRouteApi.DriverOrderRouteRes.parseFrom(byteData);
                        if (null != resData) {
                            if (null != resData.getEvent()&&resData.getEvent().size()>0) {
                                //地图交通事件
                                updateTrafficEvent(resData.getEvent().toByteArray());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onRecomputeRouteStarted() {
        }

        /**
         * 重新规划路线结束
         */
        @Override
        public void onRecomputeRouteFinished(boolean result) {
        }

        @Override
        public void onUpdateDrivingRoadName(String drivingRoadName) {
        }

        @Override
        public void onArrivingFreeWay() {
        }

        @Override
        public void onHighWayExit(String text) {

        }

        @Override
        public void onHighWayEntry(String text) {
        }

        @Override
        public void onShowCamera(String text, ArrayList<NaviCamera> list) {
        }

        @Override
        public void onHideCamera(NaviCamera cameramoment) {
        }

        @Override
        public void onHideCamera() {
        }

        @Override
        public void onShowCameraEnlargement(String text, Drawable dr) {

        }

        @Override
        public void onHideCameraEnlargement() {

        }

        @Override
        public void onShowCrossingEnlargement(String text, Drawable dr) {
        }

        @Override
        public void onHideCrossingEnlargement() {
        }

        @Override
        public void onShowLanePicture(String text, LanePicture ldp) {
        }

        @Override
        public void onHideLanePicture() {
        }

        @Override
        public void onUpdateTraffc(
                ArrayList<Integer> trafficLightStauts,
                ArrayList<LatLng> trafficLightsPos) {

        }

        @Override
        public void onTurnStart() {

        }

        @Override
        public void onArriveDestination() {
            // On arrival the map center returns to the middle unless NaviSettings.mode is 2, then
            // navigation is marked not running, updates stop and the route is redrawn.
            DidiMap didimap = getDidiMap();
            if (null != didimap && NaviSettings.mode != 2)
                didimap.setMapScreenCenterProportion(centerProportion, centerProportion);
            naviRunning = false;
            stopNaviUpdate();
            refreshRoute();
        }

        @Override
        public void onOffRoute() {

        }

        @Override
        public void onTurnCompleted() {

        }

        @Override
        public void onUpdateTurnIcon(String nextExit, int type,
                                     long[] turnIcons) {

        }

        @Override
        public void onShowServiceInfo(ServiceInfo serviceInfo) {

        }

        @Override
        public void onHideServiceInfo() {

        }

        @Override
        public void onParallelRoad(boolean isParallelRoad, int sideType) {
        }

        @Override
        public void onNearRoad(boolean isNearByRoad) {
        }

        @Override
        public void onPassPassed(String traceId, int type) {
        }

        @Override
        public void onGpsStatusChanged(boolean isRealReceiveLocation) {
        }

        @Override
        public void onGpsSwitched(boolean on) {

        }

        public void showTrafficEvent() {
        }

        public void onHideWarningSchool() {

        }

        public void onShowWarningSchool(LatLng position) {

        }

        public void onEnterMountainRoad() {

        }

        public void onExitMountainRoad() {

        }

        public void onSatelliteValidCountChanged(int count) {

        }
    };

    @Override
    public NavigationPlan createRoute(RouteRequest routeRequest) {
        // Static call, so the route is planned without using this controller's manager or overlay.
        return NaviManager.createRoute(routeRequest);
    }

    @Override
    public void startNavi() {
        // naviRunning is set to true further down even when the manager or overlay is null and
        // nothing was started.
        if (null != naviManager) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else
                LogUtil.log("PassengerController:naviOverlay == null");
        } else
            LogUtil.log("PassengerController:naviManager == null");

        naviRunning = true;
    }

    @Override
    public void setCameraLevel(int level) {
        if (naviOverlay != null) {
            naviOverlay.setCameraLevel(level);
        }
    }

    @Override
    public void setPadding(int l, int t, int r, int b) {
        // Without an overlay the values are stored for createNaviOverlay; e.g. setPadding(0, 100,
        // 0, 200) before creation gives the new overlay top 100 and bottom 200. Once stored,
        // hasPendingPadding stays true, so every later overlay gets the last stored values.
        if (naviOverlay != null) {
            naviOverlay.setPadding(l, t, r, b);
        } else {
            paddingLeft = l;
            paddingTop = t;
            paddingRight = r;
            paddingBottom = b;
            hasPendingPadding = true;
        }

    }

    @Override
    public void setMapCenter(DidiMap map, LatLng location, float pixelsFromBottom) {
        if (naviOverlay != null) {
            naviOverlay.setMapCenter(map, location, pixelsFromBottom);
        }
    }

    @Override
    public void setMapLocked(DidiMap map, boolean locked) {
        if (naviOverlay != null) {
            naviOverlay.setMapLocked(map, locked);
        }
    }

    @Override
    public void bindMapView(MapContainerView mapView) {
        // Order matters: clear drawings, remove the touch and compass listeners from the old map,
        // unbind the old view from the overlay, then attach the new view.
        refreshRouteIfReady();
        if (null != this.mapView) { //检查已存在的地图实例，移除 地图触摸监听
            View mWnd = null;
            int count = this.mapView.getChildCount();
            // Each non-SurfaceView child resets mWnd to null, so after the loop mWnd is either the
            // first SurfaceView or null.
            for (int i = 0; i < count; i++) {
                mWnd = this.mapView.getChildAt(i);
                if (null != mWnd && mWnd instanceof SurfaceView)
                    break;
                mWnd = null;
            }
            if (null != mWnd)
                mWnd.setOnTouchListener(null);
        }
        // mapView still points at the previous view here, so the compass listener being cleared is
        // the old map's.
        DidiMap didimap = getDidiMap();
        if (null != didimap)
            didimap.setOnCompassClickedListener(null);

        // The old view is unbound from the overlay only when an overlay exists; otherwise the
        // reference is simply replaced.
        if (null != this.mapView && isNaviStarted()) {
            unbindMapView(this.mapView);
            this.mapView = null;
        }

        this.mapView = mapView;
        if (null != this.mapView) {
            View mSurView = null;
            int count = this.mapView.getChildCount();
            for (int i = 0; i < count; i++) {
                View mWnd = this.mapView.getChildAt(i);
                if (null != mWnd && mWnd instanceof SurfaceView) {
                    mSurView = mWnd;
                    break;
                }
            }
            // Touch and compass listeners are attached only when a SurfaceView child is found;
            // without one, panning never triggers re-centering.
            if (null != mSurView) {
                mSurView.setOnTouchListener(touchListener);
                DidiMap didimap1 = getDidiMap();
                if (null != didimap1)
                    didimap1.setOnCompassClickedListener(compassListener);
            }
        }
    }

    @Override
    public void setCameraTarget(LatLng target, float pixelFromBottom) {
        if (naviOverlay != null) {
            naviOverlay.setCameraTarget(target, pixelFromBottom);
        }
    }

    @Override
    public void addOverlay(MapOverlay overlay) {
        if (naviOverlay != null) {
            naviOverlay.addOverlay(overlay);
        }
    }

    @Override
    public void handleTrafficEvent(com.didi.navi.outer.json.DataBundle bundleData) {
        // bundleData is dereferenced directly, so a null bundle throws; the raw bytes go to
        // naviManager unchanged.
        sendTrafficEvent(bundleData.data);
    }

    @Override
    public void setRouteListener(com.didi.navi.outer.navigation.OnRouteAttachListener listener) {
        routeListener = listener;
    }

    @Override
    public void setRoute(NavigationPlan route, boolean keepCurrentCamera) {
        // The plan must actually be a NaviRoute, otherwise the cast throws ClassCastException.
        naviManager.setRoute((NaviRoute) route, keepCurrentCamera);
    }

    @Override
    public void setNaviRouteId(String routeId) {
        if (null != naviManager)
            naviManager.setNaviRouteId(routeId);
    }

    @Override
    public void setRoutePoints(List<LatLng> points) {
        if (naviOverlay != null) {
            naviOverlay.setRoutePoints(points);
        }
    }

    @Override
    public void setRouteMarkers(List<LatLng> routLatLngPoints, List<RouteMarker> markerOptions) {
        if (naviOverlay != null) {
            naviOverlay.setRouteMarkers(routLatLngPoints, false, markerOptions);
        }
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.setOverlayVisible(visible);
        }
    }

    public void updateTrafficEvent(byte[] trafficReplyData){
        // Both the global traffic-event switch and a bound map are required; otherwise the data is
        // discarded.
        if (CommonUtils.isTrafficEventEnabled()) {
            DidiMap didimap = getDidiMap();
            if (null != didimap)
                didimap.setTrafficEventData(trafficReplyData);
        }
    }

    @Override
    public boolean isOnRoute(LatLng latlng) {
        return naviOverlay != null && naviOverlay.isOnRoute(latlng);
    }

    @Override
    public float getRouteDistance(List<LatLng> points, List<RouteMarker> markerOptionses) {
        // Returns 0 when no overlay exists.
        return naviOverlay != null ? naviOverlay.getRouteDistance(points, markerOptionses) : 0;
    }

    @Override
    public void stopNavi() {
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        // Cleared even when naviManager is null and nothing was stopped.
        naviRunning = false;
    }

    @Override
    public void setRouteIndex(int routeIndex) {
        // Only indexes of 0 and above are forwarded. Negative values are ignored.
        if (naviOverlay != null && (routeIndex >= 0)) {
            naviOverlay.setRouteIndex(routeIndex);
        }
    }

    /**
     * Also called from bindMapView when switching away from a view while the overlay exists.
     */
    public void unbindMapView(MapContainerView mapView) {
        if (naviOverlay != null) {
            naviOverlay.unbindMapView(mapView);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (naviOverlay != null) {
            naviOverlay.setTrafficEnabled(enabled);
        }
    }

    public void sendTrafficEvent(byte[] reqData) {
        if (null != naviManager)
            naviManager.sendTrafficEvent(reqData);
    }

    @Override
    public long getElapsedTime() {
        return naviManager.getElapsedTime();
    }

    @Override
    public void setAutoFollow(boolean autoFollow) {
        if (naviOverlay != null) {
            naviOverlay.setAutoFollow(autoFollow);
        }
    }

    @Override
    public void destroyNavi() {
        naviManager.destroyNavi();
    }

    @Override
    public void setNightMode(boolean nightMode) {
        if (naviOverlay != null) {
            naviOverlay.setNightMode(nightMode);
        }
    }

    @Override
    public void setServiceInfoVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.setServiceInfoVisible(visible);
        }
    }

    @Override
    public boolean isNaviStarted() {
        // Since naviOverlay is never set back to null, this stays true after the first
        // createNaviOverlay, even after stopNavi.
        return naviOverlay != null;
    }

    @Override
    public void createNaviOverlay() {
        // Each call replaces the overlay with a fresh one; the previous overlay is not cleared or
        // unbound here.
        naviOverlay = new NaviOverlay();
        naviOverlay.setNaviManager(naviManager);
        if (hasPendingPadding) {
            naviOverlay.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void setFollowMode(boolean followMode) {
        if (naviOverlay != null) {
            naviOverlay.setFollowMode(followMode);
        }
    }

    @Override
    public void refreshOverlay() {
        if (naviOverlay != null) {
            naviOverlay.refreshOverlay();
        }
    }

    @Override
    public void setShowTraffic(boolean show) {
        if (naviOverlay != null) {
            naviOverlay.setShowTraffic(show);
        }
    }

    @Override
    public void refreshRoute() {
        if (naviOverlay != null) {
            naviOverlay.refreshRoute();
        }
    }

    public void triggerRecenter(boolean animated) {
        if (naviOverlay != null) {
            naviOverlay.triggerRecenter(animated);
        }
    }

    @Override
    public boolean isCameraIdle() {
        // With no overlay the camera is reported as idle.
        return naviOverlay == null || naviOverlay.isCameraIdle();
    }

    @Override
    public void startGuidance() {
        if (naviOverlay != null) {
            naviOverlay.startGuidance();
        }
    }

    @Override
    public void stopGuidance() {
        if (naviOverlay != null) {
            naviOverlay.stopGuidance();
        }
    }

    @Override
    public void clearOverlay() {
        if (naviOverlay != null) {
            naviOverlay.clearOverlay();
        }
    }

    @Override
    public LatLng getCarLocation() {
        return naviOverlay != null ? naviOverlay.getCarLocation() : null;
    }

    @Override
    public CurrentRouteInfo getCurrentRouteInfo() {
        return naviOverlay != null ? naviOverlay.getCurrentRouteInfo() : null;
    }

    @Override
    public boolean isRouteLoaded() {
        return naviOverlay != null && naviOverlay.isRouteLoaded();
    }

    /**
     * Padding buffered by setPadding while no overlay exists.
     */
    private boolean hasPendingPadding = false;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;



    @Override
    public void onLocationChanged(com.didi.navi.outer.navigation.NaviLocation
                                          carLocation, int vehicleStatus, String message) {
        naviManager.onLocationChanged(carLocation, vehicleStatus, message);

    }
    @Override
    public void onStatusUpdate(String srcCityId, int retcode, String cityName) {
        naviManager.onStatusUpdate(srcCityId, retcode, cityName);
    }

    /**
     * Set by startNavi and cleared by stopNavi and on arrival; independent of isNaviStarted.
     */
    private boolean naviRunning = false;

    @Override
    public boolean isNaviRunning() {
        return naviRunning;
    }

    public void stopNaviUpdate() {
        naviManager.stopNaviUpdate();
    }

    public boolean isOverlayTouched() {
        return naviOverlay != null && naviOverlay.isOverlayTouched();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // Other actions, such as ACTION_UP, leave the count unchanged. Example: DOWN then
            // three MOVEs brings the count to 3 on the third MOVE, which re-centers; every later
            // MOVE and the final UP repeat it, so the delayed re-center counts from the last
            // event.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }


            if ((touchCount > 2) && isNaviStarted()) {
                autoRecenterPending = isOverlayTouched();
                triggerRecenter(false);
                // Removing the pending task first means only one delayed re-center is queued,
                // timed from the latest pan.
                handler.removeCallbacks(recenterTask);
                handler.postDelayed(recenterTask, recenterDelayMs);
            }

            // Returning false leaves the event unconsumed so the map still handles the gesture.
            return false;
        }
    };

    private Runnable recenterTask = new Runnable() {
        @Override
        public void run() {
            // Animates back only if the overlay reported being touched at the last pan or compass
            // click; otherwise the camera stays where the user left it.
            if (isNaviStarted() && autoRecenterPending) {
                // 恢复正中间
                triggerRecenter(true);
            }
        }
    };

    private DidiMap.OnCompassClickedListener compassListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (isNaviStarted()) {
                // A compass click is handled exactly like a pan: immediate re-center plus a
                // delayed animated one.
                autoRecenterPending = isOverlayTouched();
                triggerRecenter(false);
                handler.removeCallbacks(recenterTask);
                handler.postDelayed(recenterTask, recenterDelayMs);
            }
        }
    };
}
