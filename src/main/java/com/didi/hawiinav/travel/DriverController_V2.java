/*
 * Runs a driver's navigation session for a host app. Routing, guidance and traffic requests go to
 * a NaviManager, and drawing goes through an optional NaviOverlay. Host calls such as
 * setDestination, setLastLocation and startRouteSearch feed a RouteSearchTask. Its result picks
 * the current route and notifies the search callbacks, and when no route comes back it schedules
 * OffRouteRunnable retries with growing delays; off-route events from the manager restart that
 * loop at once. Between startNavi and stopNavi, a main-thread Handler polls traffic every minute
 * and a watchdog reports when data stops arriving, while padding and marker settings given before
 * createOverlay wait in pending fields.
 */
package com.didi.hawiinav.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.LogRecorder;
import com.didi.hawiinav.common.utils.CommonUtils;
import com.didi.hawiinav.common.utils.NavReporter;
import com.didi.hawiinav.navigation.NavUtil;
import com.didi.hawiinav.navigation.RouteListener;
import com.didi.hawiinav.navigation.VoiceBroadcastInfo;
import com.didi.hawiinav.outer.navigation.NaviContextHolder;
import com.didi.hawiinav.outer.navigation.NaviManager;
import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.OffRouteListener;
import com.didi.hawiinav.outer.navigation.RouteSearchResult;
import com.didi.map.alpha.maps.internal.AlphaMapManager;
import com.didi.map.common.DayNight;
import com.didi.map.constant.NaviMapConfig;
import com.didi.map.core.task.MapTask;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.NavMapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.NaviMarkerOptions;
import com.didi.map.outer.model.OverlayMarker;
import com.didi.map.outer.model.PointOffset;
import com.didi.map.travel.DriverController;
import com.didi.map.travel.listener.DriveSearchCallback;
import com.didi.map.travel.listener.DynamicRouteListener;
import com.didi.map.travel.listener.NaviListener;
import com.didi.map.travel.listener.NaviSearchCallback;
import com.didi.navi.core.voice.NaviVoice;
import com.didi.navi.outer.json.TrafficEventInfo;
import com.didi.navi.outer.json.TrafficResponse;
import com.didi.navi.outer.navigation.CacheListener;
import com.didi.navi.outer.navigation.CameraInfo;
import com.didi.navi.outer.navigation.LaneInfo;
import com.didi.navi.outer.navigation.LocationInfo;
import com.didi.navi.outer.navigation.MyLocationInfo;
import com.didi.navi.outer.navigation.NaviErrorCallback;
import com.didi.navi.outer.navigation.NaviEventListener;
import com.didi.navi.outer.navigation.NaviInfo;
import com.didi.navi.outer.navigation.NaviTracker;
import com.didi.navi.outer.navigation.RouteInfo;
import com.didi.navi.outer.navigation.RoutePoint;
import com.didi.navi.outer.navigation.ServiceAreaInfo;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

import order_route_api_proto.OrderRouteApi;

/**
 * Registers itself with the manager as its RouteListener in the constructor, so the manager's
 * callbacks arrive at the overridden methods of this class.
 */
public class DriverController_V2 implements RouteListener, DriverController {
    /**
     * Retry delays in milliseconds, picked by computeRetryDelay from the count of retries so far.
     * They grow from 5 s to 2 min, and reach 5 min once the count is 27 or more.
     */
    private static final int RETRY_TIER_SHORT = 5000;
    private static final int RETRY_TIER_MEDIUM = 10000;
    private static final int RETRY_TIER_LONG = 15000;
    private static final int RETRY_TIER_VERY_LONG = 30000;
    private static final int RETRY_TIER_EXTENDED = 60000;
    private static final int RETRY_TIER_MAX = 120000;
    private static final int RETRY_TIER_ONESHOT = 300000;

    /**
     * The watchdog runs every 65000 ms (this value plus 5000). It counts a miss when no traffic
     * data has arrived within the last 60000 ms.
     */
    private static final int TRAFFIC_LOGIC_WATCHDOG_MS = 60000;
    /**
     * Period between the traffic polls made by trafficRefreshRunnable.
     */
    private static final int TRAFFIC_REQUEST_RETRY_MS = 60000;
    /**
     * Number of consecutive watchdog misses that triggers a timeout report and stops the watchdog.
     */
    private static final int TRAFFIC_WATCHDOG_THRESHOLD = 3;

    /**
     * After a drag or a compass tap, overlay refresh stays off until this many milliseconds pass
     * without another such event.
     */
    private static final int OVERLAY_TOUCH_IDLE_MS = 5000;
    /**
     * The touch handler acts only once more than this many ACTION_MOVE events follow an
     * ACTION_DOWN, so a plain tap never pauses the overlay.
     */
    private static final int OVERLAY_TOUCH_THRESHOLD = 2;

    private Context context = null;
    /**
     * Exists only after createOverlay and is null before it, so nearly every overlay call checks
     * it first.
     */
    NaviOverlay naviOverlay = null;
    private NaviListener driverListener = null;
    private RouteSearchTask routeSearchTask = null;
    private NavMapView mapView = null;
    /**
     * The route being guided. It is set from search results, setRoute and onSelectRoute, and its
     * id is used to drop traffic responses meant for an older route.
     */
    private NaviRoute currentRoute = null;
    private int touchCount = 0;
    /**
     * Whether the overlay showed a route at the moment a drag or compass tap paused it;
     * resumeOverlayRunnable turns refresh back on only in that case.
     */
    private boolean resumeAfterTouch = false;
    private int idleDelayMs = OVERLAY_TOUCH_IDLE_MS;
    /**
     * Retries, traffic polling, the watchdog, location handling and overlay resumes all go through
     * this one main-looper handler, so those runnables run one at a time on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The controller's own copy of the latest fix, filled by setLastLocation. Non-initial searches
     * start from it and refuse to run without it unless the travel mode is "bus".
     */
    private LocationInfo lastLocationInfo = null;
    private LocationInfo nextLocationInfo = null;
    /**
     * Holds the destination given to setDestination. It is the end point of non-initial searches,
     * and startRouteSearch requires it unless the travel mode is "bus".
     */
    private LatLng currentPosition = null;
    private List<LatLng> viaPoints = null;
    /**
     * Route point index last matched by guidance, or -1 before any match; collectRoutePoints
     * returns nothing while it is negative.
     */
    private int matchedPointIndex = -1;
    private String travelMode = "";
    /**
     * Retries keep being scheduled while offRouteRetries is at most this value. The loop therefore
     * ends when the search started with count 28 also fails.
     */
    private int maxRetryCount = 27;
    /**
     * When false, results of non-initial searches are neither adopted as currentRoute nor passed
     * to autoChooseCallback; initial-mode results always are.
     */
    private boolean autoChooseRoute = true;
    /**
     * Read by offRouteCallback; while false, off-route events from the manager start no new
     * search.
     */
    private boolean offRouteEnabled = true;
    /**
     * Counts searches started by OffRouteRunnable since the last non-null result or the last
     * off-route event. It drives both the retry limit and computeRetryDelay.
     */
    private int offRouteRetries = 0;
    // 用作路线搜索任务的同步锁
    private byte[] trafficEventData = new byte[0];
    /**
     * Set by cancelSearch and cleared by enableSearch. Every RouteSearchTask checks it before
     * searching and again when handling its result.
     */
    private boolean cancelled = false;
    private boolean avoidCongestion = false;
    /**
     * The naviData.mandatory flag from the last non-initial search that returned navi data;
     * isMandatoryParse returns it.
     */
    private boolean mandatoryParse = false;
    private boolean usePreference = false;
    private boolean enableTraffic = true;
    private boolean searching = false;
    private int oneShotRetryFlag;
    private NaviSearchCallback naviSearchListener = null;
    private DriveSearchCallback driveSearchListener = null;
    private AutoChooseRouteCallback autoChooseCallback = null;
    /**
     * The single pending retry runnable. Every place that replaces it first removes the old one
     * from the handler, so at most one retry is queued.
     */
    private OffRouteRunnable offRouteTask;
    /**
     * The latest traffic request. Each poll cancels it before starting a new one, so only the
     * newest request is left uncancelled.
     */
    private TrafficRequestTask trafficRequestTask = null;
    /**
     * Time of the last non-null traffic response. It starts at 0, so the first watchdog check
     * counts as a miss unless data has already arrived.
     */
    private long lastTrafficTime = 0;
    /**
     * Consecutive watchdog checks that found stale traffic data; it is reset by fresh data or by a
     * report.
     */
    private int trafficTimeoutCount = 0;
    /**
     * Set when the watchdog reported a timeout and stopped rescheduling itself. The next traffic
     * response restarts the watchdog through startTrafficWatch.
     */
    private boolean trafficTimedOut = false;
    private float overlayZoom;
    /**
     * Relays guidance events from the manager to driverListener and drops them while no listener
     * is set. It is handed to the manager only in setNaviListener.
     */
    private NaviEventListener naviEventListener = new NaviEventListener() {

        @Override
        public void onRecomputeRouteStarted() {
            if (driverListener != null) {
                driverListener.onRecomputeRouteStarted();
            }
        }

        @Override
        public void onRecomputeRouteFinished(boolean successful) {
            if (driverListener != null) {
                driverListener.onRecomputeRouteFinished(successful);
            }
        }

        @Override
        public void onOffRoute() {
            if (driverListener != null) {
                driverListener.onOffRoute();
            }
        }

        @Override
        public void onNearRoad(boolean isOnRoad) {
            if (driverListener != null) {
                driverListener.onNearRoad(isOnRoad);
            }
        }

        @Override
        public void onHideServiceInfo() {
            if (driverListener != null) {
                driverListener.onHideServiceInfo();
            }

        }

        @Override
        public void onShowServiceInfo(ServiceAreaInfo serviceAreaInfo) {
            if (driverListener != null) {
                driverListener.onShowServiceInfo(serviceAreaInfo);
            }
        }

        @Override
        public void onUpdateMapView(String routeId, NaviInfo naviInfo,
                                    MyLocationInfo myLocation) {
            if (driverListener != null) {
                driverListener.onUpdateMapView(routeId, naviInfo, myLocation);
            }
            // Stores the matched index so that a later off-route search keeps only the route
            // points still ahead of the car.
            if (naviInfo != null && naviInfo.matched) {
                matchedPointIndex = naviInfo.matchedIndex;
            }
        }

        @Override
        public void onShowLanePicture(String routeClass, LaneInfo bitmap) {
            if (driverListener != null) {
                driverListener.onShowLanePicture(routeClass, bitmap);
            }
        }

        @Override
        public void onHideLanePicture() {
            if (driverListener != null) {
                driverListener.onHideLanePicture();
            }
        }

        @Override
        public void onGpsStatusChanged(boolean gpsStatus) {
            if (driverListener != null) {
                driverListener.onGpsStatusChanged(gpsStatus);
            }
        }

        @Override
        public void onGpsSwitched(boolean isGpsLevelHigh) {
            if (driverListener != null) {
                driverListener.onGpsSwitched(isGpsLevelHigh);
            }
        }

        @Override
        public void onTurnStart() {
            if (driverListener != null) {
                driverListener.onTurnStart();
            }
        }

        @Override
        public void onArrivingFreeWay() {
            if (driverListener != null) {
                driverListener.onArrivingFreeWay();
            }
        }

        @Override
        public void onTurnCompleted() {
            if (driverListener != null) {
                driverListener.onTurnCompleted();
            }
        }

        @Override
        public void onUpdateDrivingRoadName(final String dynRoadName) {
            if (driverListener != null) {
                driverListener.onUpdateDrivingRoadName(dynRoadName);
            }
        }

        @Override
        public void onUpdateRoadSigns(String roadName, String drivingRoadName) {
            if (driverListener != null) {
                // Only the driving road name is passed on, as the next road name; roadName is not
                // forwarded.
                if (drivingRoadName != null) {
                    driverListener.onSetNextRoadName(drivingRoadName);
                }
            }
        }

        @Override
        public void onUpdateSegmentLeftDistance(String segmentId, int distance) {
            if (driverListener != null) {
                driverListener.onSetDistanceToNextEvent(distance);
            }
        }

        @Override
        public void onUpdateRouteLeftDistance(String id, int leftDistance) {
            if (driverListener != null) {
                driverListener.onSetDistanceTotalLeft(leftDistance);
            }
        }

        // Passes on only the text of the voice item. It returns 0 whether or not a listener is
        // set.
        @Override
        public int onVoiceBroadcast(NaviVoice e) {
            if (driverListener != null) {
                if (e != null) {
                    driverListener.onVoiceBroadcast(e.text);
                }
            }
            return 0;
        }

        @Override
        public void onArriveDestination() {
            if (driverListener != null) {
                driverListener.onArriveDestination();
            }
        }

        @Override
        public void onPassPassed(String pass, int trip_type) {
            if (driverListener != null) {
                driverListener.onPassPassed(pass, trip_type);
            }
        }

        @Override
        public void onUpdateTraffc(ArrayList<Integer> trafficArray,
                                   ArrayList<LatLng> segments) {
            if (driverListener != null) {
                driverListener.onUpdateTraffc(trafficArray, segments);
            }
        }

        @Override
        public void onShowCameraEnlargement(String cameraName,
                                            Drawable cameraDraw) {
            if (driverListener != null) {
                driverListener.onShowCameraEnlargement(cameraName, cameraDraw);
            }
        }

        @Override
        public void onHideCameraEnlargement() {
            if (driverListener != null) {
                driverListener.onHideCameraEnlargement();
            }
        }

        @Override
        public void onShowCrossingEnlargement(String crossingName,
                                              Drawable crossingDraw) {
            if (driverListener != null) {
                driverListener.onShowCrossingEnlargement(crossingName,
                        crossingDraw);
            }
        }

        @Override
        public void onHideCrossingEnlargement() {
            if (driverListener != null) {
                driverListener.onHideCrossingEnlargement();
            }
        }

        @Override
        public void onHideCamera() {
            if (driverListener != null) {
                driverListener.onHideCamera();
            }
        }

        @Override
        public void onShowCamera(String roadNmae, ArrayList<CameraInfo> cameraInfos) {
            if (driverListener != null) {
                driverListener.onShowCamera(roadNmae, cameraInfos);
            }
        }

        // The CameraInfo is not passed on; the listener gets the same no-argument hide call as
        // onHideCamera().
        @Override
        public void onHideCamera(CameraInfo msg) {
            if (driverListener != null) {
                driverListener.onHideCamera();
            }
        }

        // Parallel-road notices are not forwarded to the listener.
        @Override
        public void onParallelRoad(boolean main, int sdItem) {

        }

        public void onEnterMountainRoad() {
            if (driverListener != null) {
                driverListener.onEnterMountainRoad();
            }
        }

        public void onExitMountainRoad() {
            if (driverListener != null) {
                driverListener.onExitMountainRoad();
            }
        }

        public void onShowWarningSchool(LatLng mMarkLocation) {
            if (driverListener != null) {
                driverListener.onShowWarningSchool(mMarkLocation);
            }
        }

        public void onHideWarningSchool() {
            if (driverListener != null) {
                driverListener.onHideWarningSchool();
            }
        }

        public void showTrafficEvent() {
            if (driverListener != null) {
                driverListener.showTrafficEvent();
            }
        }

        @Override
        public void onHighWayEntry(String roadName) {
            if (driverListener != null) {
                driverListener.onHighWayEntry(roadName);
            }
        }

        @Override
        public void onHighWayExit(String roadName) {
            if (driverListener != null) {
                driverListener.onHighWayExit(roadName);
            }
        }

        public void onSatelliteValidCountChanged(int satelliteCount) {
            if (driverListener != null) {
                driverListener.onSatelliteValidCountChanged(satelliteCount);
            }
        }

        @Override
        public void onUpdateTurnIcon(String crossingName, int turnId, long[] distance) {
            if (driverListener != null) {
                driverListener.onTurnDirection(turnId, distance);
            }
        }

        @Override
        public void onGetTrafficEventData(TrafficResponse trafficResponse) {
            // A null response or a missing route payload leaves the map's event data unchanged.
            if (trafficResponse == null || trafficResponse.routeData == null) {
                return;
            }
            try {
                // The route payload is decoded as an OrderRouteApi.DriverOrderRouteRes protobuf
                // message. Its event field is sent to the map only when present and non-empty.
                OrderRouteApi.DriverOrderRouteRes routeInfo = OrderRouteApi.DriverOrderRouteRes
                        .parseFrom(trafficResponse.routeData);
                if (routeInfo == null || routeInfo.getEvent() == null
                        || routeInfo.getEvent().size() <= 0) {
                    return;
                }
                setTrafficEventData(routeInfo.getEvent().toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Set on the map's SurfaceView child by setMapView. It watches drags in order to pause
     * automatic overlay refresh.
     */
    private View.OnTouchListener compassClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts counting from zero, and each move event adds one.
                touchCount = 0;
            } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }

            // Example: ACTION_DOWN and then three moves make touchCount 3, which is above 2, so
            // refresh pauses and a resume is scheduled 5000 ms later. Each further move removes
            // and reposts that resume, so refresh returns 5 s after the last move.
            if (touchCount > OVERLAY_TOUCH_THRESHOLD && hasOverlay()) {
                resumeAfterTouch = hasOverlayRoute();
                setOverlayRefresh(false);
                handler.removeCallbacks(resumeOverlayRunnable);
                handler.postDelayed(resumeOverlayRunnable, idleDelayMs);
            }
            // Returning false leaves the event unconsumed, so the map view still handles the
            // gesture itself.
            return false;
        }
    };
    private int sequenceNumber = 0;
    private Runnable resumeOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Refresh comes back only if the overlay still exists and had a route when it was
            // paused.
            if (hasOverlay()) {
                if (resumeAfterTouch) {
                    setOverlayRefresh(true);
                }
            }
        }
    };
    /**
     * A compass tap pauses refresh the same way a drag does, with no move count needed.
     */
    private DidiMap.OnCompassClickedListener pendingCameraSetListener = new DidiMap.OnCompassClickedListener() {
        @Override
        public void onCompassClicked() {
            if (hasOverlay()) {
                resumeAfterTouch = hasOverlayRoute();
                setOverlayRefresh(false);
                handler.removeCallbacks(resumeOverlayRunnable);
                handler.postDelayed(resumeOverlayRunnable, idleDelayMs);
            }
        }
    };
    /**
     * 路况逻辑辅助
     */
    Runnable trafficWatchdog = new Runnable() {

        @Override
        public void run() {
            // Example: with no traffic data at all, checks at 65 s, 130 s and 195 s each find more
            // than 60 s of silence. The third check reports and returns without rescheduling.
            if ((System.currentTimeMillis() - lastTrafficTime) > TRAFFIC_LOGIC_WATCHDOG_MS) {
                trafficTimeoutCount++;
                if (trafficTimeoutCount >= TRAFFIC_WATCHDOG_THRESHOLD) {
                    NavReporter.reportTrafficTimeout();
                    trafficTimeoutCount = 0;
                    trafficTimedOut = true;
                    return;
                }
            } else {
                // Fresh data within the window clears the streak, so only consecutive misses count
                // toward a report.
                trafficTimeoutCount = 0;
            }
            // Re-arms itself; stopTrafficWatch removes the pending check.
            handler.postDelayed(trafficWatchdog, TRAFFIC_LOGIC_WATCHDOG_MS + 5000);
        }
    };
    private OffRouteListener offRouteCallback = new OffRouteListener() {

        @Override
        public void onOffRoute(int routeId) {
            if (!offRouteEnabled) {
                return;
            }
            // Each off-route event starts a fresh retry sequence, with the count back at zero and
            // the shortest delays.
            offRouteRetries = 0;
            if (offRouteTask != null) {
                handler.removeCallbacks(offRouteTask);
            }
            // Passing true makes the search run in initial mode. It then uses searchDefaultRoute
            // and reports through naviSearchListener with a map refresh.
            offRouteTask = new OffRouteRunnable(true);
            handler.post(offRouteTask);

        }
    };
    private Runnable trafficRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (trafficRequestTask != null) {
                trafficRequestTask.cancel(true);
            }
            // The route is read once, so the id check and the new request use the same route.
            NaviRoute route = currentRoute;
            if (route != null && route.getRouteId() != null) {
                trafficRequestTask = new TrafficRequestTask(route.getRouteId());
                // The serial executor runs traffic requests one at a time, in posting order.
                trafficRequestTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
            }
            // Reschedules even when no route exists, so polling picks up a route as soon as one is
            // set.
            handler.postDelayed(trafficRefreshRunnable, TRAFFIC_REQUEST_RETRY_MS);
        }

    };
    /**
     * True when padding arrived before the overlay existed; createOverlay applies the stored
     * values and clears it.
     */
    private boolean pendingCameraSet = false;
    private int pendingLeft = 0;
    private int pendingTop = 0;
    private int pendingRight = 0;
    private int pendingBottom = 0;
    AlphaMapManager alphaMap;
    /**
     * 最近一次定位点，用于日夜模式判断
     */
    LatLng driverLatLng = new LatLng(116.0, 39.0);
    /**
     * Marker options given while no overlay existed. They are never cleared, so createOverlay and
     * every showNaviOverlay call apply them again.
     */
    private NaviMarkerOptions pendingMarker;
    private final NaviManager naviManager;
    /**
     * Handed to the manager by setDynamicRouteListener. It passes replaced routes up and drops
     * them while no listener is set.
     */
    private NaviManager.DynamicRouteCallback dynamicRouteCallback = new NaviManager.DynamicRouteCallback() {

        @Override
        public void onRouteReplaced(NaviRoute route) {
            //触发上层动态路线替换回调
            if (dynamicRouteListener != null) {
                dynamicRouteListener.onDynamicRouteChanged(route);
            }
        }
    };
    DynamicRouteListener dynamicRouteListener;

    public DriverController_V2(Context context) {
        // Keeps the application context rather than the one passed in, so holding it does not keep
        // an Activity alive.
        this.context = context.getApplicationContext();
        NaviContextHolder.appContext = context.getApplicationContext();
        naviManager = new NaviManager(context, null);
        // The route listener and the off-route callback are hooked up here. Guidance events and
        // dynamic-route events are hooked up only later, by setNaviListener and
        // setDynamicRouteListener.
        naviManager.setRouteListener(this);
        naviManager.setOffRouteListener(offRouteCallback);
        this.alphaMap = AlphaMapManager.getInstance(context);
    }

    /**
     * Releases the overlay but keeps the reference, so hasOverlay still returns true afterwards.
     */
    private void releaseOverlay() {
        if (naviOverlay != null) {
            naviOverlay.release();
        }
    }

    /**
     * Posts with no delay, so the first traffic request goes out at once and later ones follow
     * every 60 s.
     */
    private void startTrafficRefresh() {
        if (handler != null) {
            handler.post(trafficRefreshRunnable);
        }
    }

    /**
     * Cancels the request in flight and removes the queued poll, so no further traffic request is
     * made until startTrafficRefresh.
     */
    private void stopTrafficRefresh() {
        if (trafficRequestTask != null) {
            trafficRequestTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacks(trafficRefreshRunnable);
        }
    }

    private void stopOffRoute() {

        // Holds the same lock as OffRouteRunnable and handleSearchResult. It marks the running
        // search cancelled, frees the task slot and removes any queued retry, and the cancelled
        // task's result is then dropped by isCancel.
        synchronized (trafficEventData) {
            if (routeSearchTask != null) {
                routeSearchTask.stopOffRouteTask();
                routeSearchTask = null;
            }
            if (handler != null && offRouteTask != null) {
                handler.removeCallbacks(offRouteTask);
            }

        }
    }

    /**
     * Returns the current route's points whose index is at or past the last matched index, so only
     * the part still ahead is kept. Example: points indexed 0 to 99 with matchedPointIndex 40 give
     * 60 points. The result is null without via points, a match, a route or any points.
     */
    private List<LatLng> collectRoutePoints() {
        List<LatLng> points = null;
        if (viaPoints != null && matchedPointIndex >= 0 && currentRoute != null) {
            List<RoutePoint> mapPointList = currentRoute.getRoutePoints();
            if (mapPointList != null) {
                int length = mapPointList.size();
                if (length > 0) {
                    points = new ArrayList<LatLng>();
                    for (int k = 0; k < length; k++) {
                        RoutePoint mapPoint = mapPointList.get(k);
                        if (mapPoint != null && mapPoint.index >= matchedPointIndex) {
                            points.add(new LatLng(mapPoint.point.latitude, mapPoint.point.longitude));
                        }
                    }
                }
            }
        }

        return points;
    }

    /**
     * Null when no map view is set or its map is not yet available.
     */
    final DidiMap getDidiMap() {
        return mapView == null ? null : mapView.getMap() != null ? mapView.getMap() : null;
    }

    /**
     * Example tiers: counts 0–1 give 5000 ms, 2–6 give 10000, 7–11 give 15000, 12–16 give 30000,
     * 17–21 give 60000, 22–26 give 120000, and 27 or more give 300000.
     */
    private int computeRetryDelay(int retryCount) {
        int delay;
        if (oneShotRetryFlag != 0) {
            oneShotRetryFlag = 0;
            delay = (int) ((RETRY_TIER_VERY_LONG * 1.5) + (RETRY_TIER_EXTENDED * 1.25) * Math.random());
        } else if (retryCount < 2) {
            delay = RETRY_TIER_SHORT;
        } else if (retryCount < 7) {
            delay = RETRY_TIER_MEDIUM;
        } else if (retryCount < 12) {
            delay = RETRY_TIER_LONG;
        } else if (retryCount < 17) {
            delay = RETRY_TIER_VERY_LONG;
        } else if (retryCount < 22) {
            delay = RETRY_TIER_EXTENDED;
        } else if (retryCount < 27) {
            delay = RETRY_TIER_MAX;
        } else {
            delay = RETRY_TIER_ONESHOT;
        }
        return delay;
    }

    /**
     * 更新白天黑夜模式
     */
    private void updateDayNight(LatLng latLng) {
        // The map is captured before posting, so the posted work applies to the map that was
        // current at call time.
        final DidiMap map = getDidiMap();
        if (map != null) {
            // The UI changes only when DayNight.updateLoc reports true for the new position. The
            // dark-mode switch and the overlay refresh then run on the main thread, and exceptions
            // there are printed and swallowed.
            if (DayNight.updateLoc(latLng)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (map != null) {
                                map.setModDark(DayNight.isNight());
                                if (naviOverlay != null) {
                                    naviOverlay.refreshDayNight();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public boolean isNaviRunning() {
        return naviManager.isNaviRunning();
    }

    /**
     * False when there is no overlay.
     */
    public boolean hasOverlayRoute() {
        if (naviOverlay != null) {
            return naviOverlay.hasRoute();
        }
        return false;
    }

    public RouteSearchResult searchRoute(final Context context,
                         LatLng startLocation, final LatLng endLocation, final float bearing,
                         final boolean avoidCongestion, final boolean usePreference, final boolean enableTraffic,
                         boolean isSimulateRoute, List<LatLng> mViaPoints, int carId,
                         float speed, String travelMode, int sequenceNumber) throws Exception {
        // A plain pass-through. Exceptions from the manager propagate, and doSearch turns them
        // into statusCode "-1".
        return naviManager.searchRoute(context, startLocation, endLocation, bearing, avoidCongestion, usePreference,
                enableTraffic, isSimulateRoute, mViaPoints, carId, speed, travelMode, sequenceNumber);
    }

    @Override
    public void refreshNavigation() {
        naviManager.refresh();
    }

    @Override
    public void setOverlayMode(int nvr) {
        if (naviOverlay != null) {
            naviOverlay.setMode(nvr);
        }
    }

    @Override
    public void setZoomLevels(int zoomIn, int zoomOut) {
        if (naviOverlay != null) {
            naviOverlay.setZoomLevels(zoomIn, zoomOut);
        }
    }

    @Override
    public void setNaviPadding(int left, int top, int right, int bottom) {
        // Without an overlay only the latest padding is kept; createOverlay applies it once and
        // clears the flag.
        if (naviOverlay != null) {
            naviOverlay.setPadding(left, top, right, bottom);
        } else {
            pendingCameraSet = true;
            pendingLeft = left;
            pendingTop = top;
            pendingRight = right;
            pendingBottom = bottom;
        }
    }

    @Override
    public void setCarPosition(final DidiMap map, LatLng positionLatLng, float bearing) {
        if (naviOverlay != null) {
            naviOverlay.setCarPosition(map, positionLatLng, bearing);
        }
    }

    @Override
    public void showNaviOverlay(final DidiMap map, final boolean refreshMap) {
        // A previous overlay bound to a different map is released first. When naviOverlay is null
        // the field access throws and is caught, and the null check below then skips the rest.
        try {
            if (naviOverlay.map != map) {
                releaseOverlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (naviOverlay != null) {
            naviOverlay.addToMap(map, refreshMap);
            // The pending marker is applied after each addToMap, since nothing clears it.
            if (pendingMarker != null) {
                naviOverlay.setMarkerOptions(pendingMarker);
            }
        }
    }

    @Override
    public void setMapView(NavMapView mapView_) {
        // Any overlay is released before the view changes, whether or not the new view differs.
        try {
            releaseOverlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The old map view's first SurfaceView child loses its touch listener, so drags on the old
        // view no longer pause the overlay.
        if (mapView != null)   //清理之前的事件
        {
            View view = null;
            for (int i = 0; i < mapView.getChildCount(); i++) {
                view = mapView.getChildAt(i);
                if (view != null && view instanceof SurfaceView) {
                    break;
                }
                view = null;
            }
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
        // mapView is still the old view at this point, so this clears the old map's compass
        // listener.
        DidiMap didiMap = getDidiMap();
        if (didiMap != null) {
            didiMap.setOnCompassClickedListener(null);
        }
        if (mapView != null && hasOverlay()) {
            bindMapView(mapView);
            mapView = null;
        }
        // From here getDidiMap returns the new view's map.
        mapView = mapView_;
        if (mapView != null) {
            // 设置事件
            View view = null;
            for (int i = 0; i < mapView.getChildCount(); i++) {
                view = mapView.getChildAt(i);
                if (view != null && view instanceof SurfaceView) {
                    break;
                }
                view = null;
            }
            // Both the drag handler and the compass handler are installed only when a SurfaceView
            // child is found.
            if (view != null) {
                view.setOnTouchListener(compassClickListener);
                DidiMap didiMap2 = getDidiMap();
                if (didiMap2 != null) {
                    didiMap2.setOnCompassClickedListener(pendingCameraSetListener);
                }
            }
        }
    }

    @Override
    public void updateCarLocation(LatLng location, float bearing) {
        if (naviOverlay != null) {
            naviOverlay.updateCarLocation(location, bearing);
        }
    }

    @Override
    public void setMarkerOptions(NaviMarkerOptions marker) {
        // Without an overlay the options are kept and applied by createOverlay and
        // showNaviOverlay.
        if (naviOverlay != null) {
            naviOverlay.setMarkerOptions(marker);
        } else {
            pendingMarker = marker;
        }
    }

    @Override
    public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseCallback) {
        this.autoChooseCallback = autoChooseCallback;
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {
        // The callback is registered with the manager on every call. With a null listener,
        // replaced routes are then received and ignored.
        this.dynamicRouteListener = dynamicRouteListener;
        naviManager.setDynamicRouteCallback(dynamicRouteCallback);

    }

    @Override
    public void setNaviListener(NaviListener listener) {
        this.driverListener = listener;
        if (naviManager != null) {
            // Guidance events reach driverListener only after this call has registered
            // naviEventListener with the manager.
            naviManager.setNaviEventListener(naviEventListener);
        }
    }

    @Override
    public void setNaviSearchCallback(NaviSearchCallback searchListener) {
        this.naviSearchListener = searchListener;
    }

    @Override
    public void setDriveSearchCallback(DriveSearchCallback driveSearchListener) {
        this.driveSearchListener = driveSearchListener;
    }


    public void sendVoiceBroadcast(NaviVoice e) {
        naviManager.playVoice(e);
    }

    /**
     * One route search. initialSearch selects both the call and the listener family: true uses
     * searchDefaultRoute and naviSearchListener, while false searches from the last fix to the
     * destination and reports to driveSearchListener.
     */
    class RouteSearchTask extends MapTask {
        private boolean initialSearch = true;
        private String statusMessage = "";
        private String statusCode = "";
        private List<LatLng> viaPointList = null;
        /**
         * Set by stopOffRouteTask. isCancel combines it with the controller-wide cancelled flag.
         */
        private boolean taskCancelled = false;

        @Override
        protected void onPreExecute() {
            // Only initial-mode searches mark the controller as searching; handleSearchResult
            // clears the mark on the initial path and on cancellation.
            if (initialSearch) {
                searching = true;
                if (naviSearchListener != null) {
                    naviSearchListener.onBeginToSearch();
                }
            } else {
                if (driveSearchListener != null) {
                    driveSearchListener.onBeginToSearch();
                }
            }
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return doSearch((Void[]) params);
        }

        /**
         * Returns null when cancelled, when the manager or the params are missing, or when a
         * non-bus search has no fix. A thrown exception becomes statusCode "-1" with the
         * exception's message.
         */
        protected ArrayList<NaviRoute> doSearch(Void... params) {
            ArrayList<NaviRoute> routes = null;
            if (isCancel()) {
                return routes;
            }
            if (initialSearch) {
                RouteSearchResult lastLocation = null;
                // 默认算路
                if (naviManager == null) {
                    return routes;
                }
                try {
                    lastLocation = searchDefaultRoute();
                    routes = lastLocation.routes;
                    statusMessage = lastLocation.message;
                    statusCode = String.valueOf(lastLocation.errorCode);
                } catch (Exception e) {
                    statusMessage = e.getMessage();
                    statusCode = String.valueOf(-1);
                    e.printStackTrace();
                }
            } else {
                if (params == null) {
                    return routes;
                }

                // Without a fix only "bus" mode may search, and it then passes a null origin.
                if (!travelMode.equals("bus") && lastLocationInfo == null) {
                    return routes;
                }
                RouteSearchResult lastLocation = null;
                try {
                    // With no fix, bearing, accuracy and speed are all passed as zero.
                    float bearing = 0;
                    int gpsAccuracy = 0;
                    float speed = 0;
                    LatLng lastLocLatLng = null;
                    if (lastLocationInfo != null) {
                        bearing = lastLocationInfo.bearing;
                        lastLocLatLng = new LatLng(lastLocationInfo.latitude, lastLocationInfo.longitude);
                        gpsAccuracy = (int) lastLocationInfo.accuracy;
                        speed = lastLocationInfo.speed;
                    }
                    // Ends at the stored destination, with via points set on this task, no
                    // simulation and sequence number 0.
                    lastLocation = searchRoute(context, lastLocLatLng,
                            currentPosition, bearing, avoidCongestion, usePreference,
                            enableTraffic, false, viaPointList, gpsAccuracy, speed,
                            travelMode, 0);
                    routes = lastLocation.routes;
                    statusMessage = lastLocation.message;
                    if (lastLocation != null && lastLocation.naviData != null) {
                        HWLog.print(1, "nv", "driver parse navi data mandatory ++++ " + lastLocation.naviData
                                .mandatory);
                        // Updated only when the result carries navi data, so otherwise the
                        // previous value stays.
                        mandatoryParse = lastLocation.naviData.mandatory;
                    }
                    statusCode = String.valueOf(lastLocation.errorCode);
                } catch (Exception e) {
                    statusMessage = e.getMessage();
                    statusCode = String.valueOf(-1);
                    e.printStackTrace();
                }
            }
            return routes;
        }

        public void setViaPoints(List<LatLng> points) {
            viaPointList = points;
        }

        public synchronized void setRequestMode(boolean isFirstTime) {
            this.initialSearch = isFirstTime;
        }

        protected void handleSearchResult(ArrayList<NaviRoute> result) {
            super.onPostExecute(result);
            // A cancelled search clears the searching mark and the task slot, then returns without
            // notifying any listener or scheduling a retry.
            if (isCancel()) {
                searching = false;
                synchronized (trafficEventData) {
                    routeSearchTask = null;
                }
                return;
            }
            // The first route is adopted. Callback exceptions are swallowed so that a failing
            // callback cannot stop the rest of the result handling.
            if (autoChooseRoute || initialSearch) {
                if (result != null && result.size() != 0) {
                    currentRoute = result.get(0);
                    if (autoChooseCallback != null) {
                        try {
                            autoChooseCallback.onGetNaviRoute(initialSearch,
                                    result.get(0));
                        } catch (Exception e) {
                            // 忽略回调异常
                        }
                    }
                }
            }
            // The slot is freed before any retry is scheduled; while it is set, OffRouteRunnable
            // starts nothing.
            synchronized (trafficEventData) {
                routeSearchTask = null;
            }
            if (!initialSearch) {// 非初始路线
                if (driveSearchListener != null) {
                    driveSearchListener.onFinishToSearch(NavigationWrapper_V2.getArrayList(result),
                            statusCode);
                }
                // Any non-null list resets the retry count, even an empty one. Only a non-empty
                // list installs its first route without a map refresh and re-adds the overlay on
                // the main thread.
                if (result != null) {// 有路线
                    offRouteRetries = 0;
                    if (result.size() > 0) {// 有数据
                        setRoute(result.get(0), false);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap map = getDidiMap();
                                    naviOverlay.addToMap(map, false);
                                }
                            }
                        });
                    }
                } else {
                    // 无线路重新请求
                    boolean check = offRouteRetries <= maxRetryCount;
                    if (oneShotRetryFlag >= 20000 && oneShotRetryFlag < 30000) {
                        oneShotRetryFlag = 0;
                        check = false;
                    }
                    // Once retries are used up, the drive listener gets a further onFinishToSearch
                    // with a null list and no retry is queued.
                    if (!check) {
                        if (driveSearchListener != null) {
                            driveSearchListener.onFinishToSearch(null, statusCode);
                        }
                    } else {
                        // The callbacks above may have cancelled the search, so cancellation is
                        // checked again before a retry is scheduled.
                        if (isCancel()) {
                            isNaviRunning();
                        } else {
                            // 定时重新请求
                            if (offRouteTask != null) {
                                handler.removeCallbacks(offRouteTask);
                            }
                            // Retries as a destination search with copied via points. Example:
                            // after the third started search fails, offRouteRetries is 3, so the
                            // next try runs 10000 ms later.
                            offRouteTask = new OffRouteRunnable(false);
                            handler.postDelayed(offRouteTask,
                                    computeRetryDelay(offRouteRetries));
                        }
                    }

                }
            } else {// 初始路线
                searching = false;
                if (naviSearchListener != null) {
                    naviSearchListener.onFinishToSearch(NavigationWrapper_V2.getArrayList(result),
                            statusCode);
                    // A non-null but empty list also triggers onNavigationFence.
                    if (result != null && result.size() == 0) {
                        naviSearchListener.onNavigationFence();
                    }
                }
                // With this status code, handling stops here: no prompt is spoken, no route is
                // installed and no retry is scheduled.
                if (statusCode.equals("31005")) {
                    naviManager.isNaviRunning();
                    return;
                } else {
                    // An empty list pauses guidance and speaks a fixed prompt through the
                    // manager's voice.
                    if (result != null && result.size() == 0) {
                        naviManager.pauseGuidance();
                        NaviVoice voiceBroadcastInfo = new VoiceBroadcastInfo();
                        voiceBroadcastInfo.text = "请驶入规划路线";
                        sendVoiceBroadcast(voiceBroadcastInfo);
                    }

                }
                // A non-empty list installs its first route with a map refresh, and the overlay is
                // re-added with refresh on the main thread.
                if (result != null) {// 有路线
                    offRouteRetries = 0;
                    if (result.size() > 0) {// 有数据
                        setRoute(result.get(0), true);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (naviOverlay != null) {
                                    DidiMap map = getDidiMap();
                                    naviOverlay.addToMap(map, true);
                                }
                            }
                        });
                    }
                } else {
                    // 无线路重新请求
                    boolean check = offRouteRetries <= maxRetryCount;
                    if (oneShotRetryFlag >= 20000 && oneShotRetryFlag < 30000) {
                        oneShotRetryFlag = 0;
                        check = false;
                    }
                    if (!check) {
                        if (naviSearchListener != null) {
                            // Once retries are used up on the initial path, the search callback is
                            // told that off-route retrying failed.
                            naviSearchListener.onOffRouteRetryFail();
                        }
                        isNaviRunning();
                    } else {
                        if (isCancel()) {
                            isNaviRunning();
                        } else {
                            // 定时重新请求
                            if (offRouteTask != null) {
                                handler.removeCallbacks(offRouteTask);
                            }
                            // Retries stay in initial mode, so they again use searchDefaultRoute
                            // and this branch.
                            offRouteTask = new OffRouteRunnable(true);
                            handler.postDelayed(offRouteTask,
                                    computeRetryDelay(offRouteRetries));
                        }
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Object v) {
            // The background result is cast to a list of NaviRoute before handling.
            handleSearchResult((ArrayList<NaviRoute>) v);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private boolean isCancel() {
            return cancelled || taskCancelled;
        }

        public void stopOffRouteTask() {
            // Marks this task so its result is dropped, and asks the manager to stop its own
            // off-route search.
            taskCancelled = true;
            naviManager.stopOffRouteSearch();
        }
    }

    /**
     * 路径偏航
     *
     */
    private class OffRouteRunnable implements Runnable {
        private boolean fromOffRoute = false;

        public OffRouteRunnable(boolean fromOffRoute) {
            this.fromOffRoute = fromOffRoute;
        }

        @Override
        public void run() {
            // Takes the same lock that stopOffRoute and handleSearchResult use to clear the slot.
            synchronized (trafficEventData) {
                // A search already in flight makes this run a no-op; that search's result decides
                // on any further retry.
                if (routeSearchTask == null) {
                    // The count goes up for each search actually started, before it runs.
                    offRouteRetries++;
                    routeSearchTask = new RouteSearchTask();
                    // In the off-route case with via points set, the route points still ahead
                    // become the via points when there are any.
                    if (fromOffRoute) {
                        if (viaPoints != null) {
                            List<LatLng> routePoints = collectRoutePoints();
                            if (routePoints != null && routePoints.size() > 0) {
                                routeSearchTask.setViaPoints(routePoints);
                            }
                        }
                        routeSearchTask.setRequestMode(true);
                    } else {
                        if (viaPoints != null) {
                            // Copies the list, so later changes to the caller's list, which
                            // setWayPoints stores as given, do not affect this search.
                            routeSearchTask.setViaPoints(new ArrayList<LatLng>(
                                    viaPoints));
                        }
                        routeSearchTask.setRequestMode(false);
                    }
                    routeSearchTask.execute(new Void[0]);
                }

            }
        }

    }

    /**
     * 获取路况
     *
     */
    class TrafficRequestTask extends
            AsyncTask {
        /**
         * Id of the route the request was made for; it is compared with the current route when the
         * response arrives.
         */
        String routeId = "";

        public TrafficRequestTask(String routeId) {
            this.routeId = routeId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(
                Object[] params) {
            return fetchTrafficData((Void[]) params);
        }

        protected TrafficResponse fetchTrafficData(
                Void... params) {
            TrafficResponse trafficData = null;
            NavLog.log("DriverController TrafficReqTask get trafficdata");
            // A null or empty id sends no request and yields a null response.
            if (routeId != null && !routeId.equals("")) {
                trafficData = naviManager.requestTraffic(routeId);
            }
            return trafficData;
        }

        @Override
        protected void onPostExecute(
                Object trafficData) {
            handleTrafficResult((TrafficResponse) trafficData);
        }

        protected void handleTrafficResult(
                TrafficResponse trafficData) {
            super.onPostExecute(trafficData);
            // Example: a request made for route A comes back after onSelectRoute switched to route
            // B. The ids differ, so the response is dropped.
            if (routeId != null && currentRoute != null
                    && currentRoute.getRouteId() != null
                    && routeId.equals(currentRoute.getRouteId())) {
                onTrafficDataUpdate(trafficData);
            }
        }
    }

    @Override
    public void onStatusUpdate(String id, int errorNo, String errorMsg) {
        NavUtil.logWithTag("navsdk", "DriverController onStatusUpdate:" + errorNo);
        // The status is only logged here and then passed to the manager.
        naviManager.onStatusUpdate(id, errorNo, errorMsg);
    }

    public void onTrafficDataUpdate(TrafficResponse trafficData) {
        // A watchdog that had given up is restarted even when this response is null.
        if (trafficTimedOut) {
            startTrafficWatch();
        }
        if (trafficData != null) {
            // Only non-null responses refresh the timestamp, so null responses still count as
            // misses.
            lastTrafficTime = System.currentTimeMillis();
            applyTrafficEvents(trafficData.routeData);
            // Event data goes to the map whenever the flag is set, including when the array is
            // null.
            if (trafficData.hasEventData) {
                if (trafficData.eventData == null) {
                    NavLog.log("Drivercontroller TrafficEvent setTrafficData 调用 size = 0");
                } else {
                    NavLog.log("Drivercontroller TrafficEvent setTrafficData 调用 size = " + trafficData.eventData.length);
                }
                setTrafficEventData(trafficData.eventData);
            }
        }
    }

    @Override
    public void updateTrafficEvent(TrafficEventInfo trafficEventId) {

        if (naviManager != null)
            naviManager.updateTrafficEvent(trafficEventId);

    }

    @Override
    public void setErrorCallback(NaviErrorCallback errorCallback) {
        naviManager.setErrorCallback(errorCallback);
    }

    @Override
    public void setLastLocation(LocationInfo newLocationInfo) {
        // Copies the fields into its own instance, so later changes to the caller's object are not
        // seen. A null location is ignored.
        if (newLocationInfo != null) {
            if (lastLocationInfo == null) {
                lastLocationInfo = new LocationInfo();
            }
            lastLocationInfo.latitude = newLocationInfo.latitude;
            lastLocationInfo.longitude = newLocationInfo.longitude;
            lastLocationInfo.accuracy = newLocationInfo.accuracy;
            lastLocationInfo.bearing = newLocationInfo.bearing;
            lastLocationInfo.provider = newLocationInfo.provider;
            lastLocationInfo.speed = newLocationInfo.speed;
        }
    }

    @Override
    public void setRoute(final RouteInfo route, final boolean refreshMap) {
        NavUtil.logInfo("driverController: setRoute "
                + route + ", isOffRoute=" + refreshMap);

        // The cast requires a NaviRoute; any other RouteInfo throws ClassCastException.
        currentRoute = (NaviRoute) route;
        naviManager.setRoute((NaviRoute) route, refreshMap);
    }

    @Override
    public void setCacheListener(CacheListener cacheListener) {
        naviManager.setCacheListener(cacheListener);
    }

    @Override
    public void setTravelMode(String mode) {
        travelMode = mode;
    }

    @Override
    public void setWayPoints(List<LatLng> mViaPoints) {
        // Stores the caller's list itself; OffRouteRunnable copies it before each retry.
        viaPoints = mViaPoints;
        if (naviOverlay != null) {
            naviOverlay.setWayPoints(mViaPoints);
        }
    }

    @Override
    public void setRouteLine(List<LatLng> mAllLatLngs, List<PointOffset> offset) {
        if (naviOverlay != null) {
            naviOverlay.setRouteLine(mAllLatLngs, offset);
        }
    }

    @Override
    public void setTrackingEnabled(boolean trackingState) {
        naviManager.setTrackingEnabled(trackingState);
    }

    public void applyTrafficEvents(byte[] data) {
        // Null data is ignored.
        if (naviManager != null && data != null) {
            naviManager.setTrafficData(data);
        }
    }

    @Override
    public boolean isNearRoute(LatLng start) {
        return naviOverlay != null ? naviOverlay.isNearRoute(start) : false;
    }

    @Override
    public float measureRouteLine(List<LatLng> mAllLatLng, List<PointOffset> offset) {
        return naviOverlay != null ? naviOverlay.measureRouteLine(mAllLatLng, offset) : 0f;
    }

    @Override
    public void setSequence(int seq) {
        // Zero and negative values are ignored.
        if (naviOverlay != null && seq > 0) {
            naviOverlay.setSequence(seq);
        }
    }

    public void bindMapView(NavMapView view) {
        if (naviOverlay != null) {
            naviOverlay.bindMapView(view);
        }
    }

    @Override
    public void setDestination(LatLng addr) {
        if (addr != null) {
            // Copies the point, and a null point is ignored; the manager is told so it can react
            // to the new destination.
            currentPosition = new LatLng(addr.latitude, addr.longitude);
            if (naviManager != null) {
                naviManager.onDestinationChanged();
            }
        }
    }

    @Override
    public void updateMarkerOptions(NaviMarkerOptions marker) {
        if (naviOverlay != null) {
            naviOverlay.updateMarkerOptions(marker);
        } else {
            pendingMarker = marker;
        }
    }

    @Override
    public void setPolylineOptions(String polylineOptionsStr) {
        if (naviManager != null) {
            naviManager.setPolylineOptions(polylineOptionsStr);
            //设置后进行log打印
            LogRecorder.record(polylineOptionsStr);
        }
    }

    @Override
    public void setPreferenceEnabled(boolean usePreference) {
        naviManager.setPreferenceEnabled(usePreference);
    }

    public void setTrafficEventData(byte[] data) {
        // Data reaches the map only when the traffic-event feature is on and a map is available.
        if (CommonUtils.isTrafficEventEnabled()) {
            final DidiMap map = getDidiMap();
            if (map != null) {
                map.setTrafficEventData(data);
            }
        }
    }

    @Override
    public synchronized boolean startRouteSearch() {
        boolean started = false;
        if (travelMode.equals("bus") || currentPosition != null) {
            NaviTracker.onSearchStart();

            // Clears any earlier cancelSearch, since a still-cancelled flag would make the new
            // task drop its work.
            enableSearch();
            // This task is not stored in routeSearchTask, and it receives the via points list
            // itself rather than a copy.
            RouteSearchTask task = new RouteSearchTask();
            task.setRequestMode(false);
            task.setViaPoints(viaPoints);
            task.execute(new Void[0]);
            started = true;
        }
        return started;
    }

    @Override
    public void startRoutePlan() {
        // Pending off-route searches are stopped before the manager enters route-plan mode.
        stopOffRoute();
        if (naviManager != null) {
            naviManager.startRoutePlan();
            if (naviOverlay != null) {
                naviManager.setOverlay(naviOverlay);
                naviOverlay.enableCarMarker(true);
            }
        }
    }

    @Override
    public void setRouteChanged(boolean changed) {
        if (naviOverlay != null) {
            naviOverlay.setRouteChanged(changed);
        }
    }

    @Override
    public void stopRoutePlan() {
        if (naviManager != null) {
            naviManager.stopRoutePlan();
        }
    }

    @Override
    public void setMultiRouteEnabled(boolean arrayList) {
        if (naviOverlay != null) {
            naviOverlay.setMultiRouteEnabled(arrayList);
        }
    }

    @Override
    public void startNavi() {
        NavUtil.logInfo("drivercontroller: startNavi");
        NaviTracker.setStage(0);
        stopOffRoute();
        startTrafficWatch();
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.enableCarMarker(true);
            } else {
                NavReporter.reportError("DriverController:naviOverlay == null");
            }
        } else {
            NavReporter.reportError("DriverController:naviManager == null");
        }
        DidiMap map = getDidiMap();
        if (map != null) {
            NaviMapConfig.apply(map);
        }
        startTrafficRefresh();
    }

    @Override
    public void setStyleChanged(boolean changed) {
        if (naviOverlay != null) {
            naviOverlay.setStyleChanged(changed);
        }
    }

    @Override
    public void stopNavi() {
        // Stops searches, polling and the watchdog before the manager stops, so no queued work
        // runs after guidance ends.
        stopOffRoute();
        stopTrafficRefresh();
        stopTrafficWatch();
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.onNaviStopped();
            }
        }
    }

    @Override
    public void setCarTrajectoryEnabled(boolean carTrajectoryEnabled) {
        if (naviOverlay != null) {
            naviOverlay.setCarTrajectoryEnabled(carTrajectoryEnabled);
        }
    }

    @Override
    public long getLeftDistance() {
        return naviManager.getLeftDistance();
    }

    @Override
    public void setLocationLayerEnabled(boolean locationLayerEnabled) {
        if (naviOverlay != null) {
            naviOverlay.setLocationLayerEnabled(locationLayerEnabled);
        }
    }

    @Override
    public RouteInfo getCurrentRoute() {
        return currentRoute;
    }

    @Override
    public void setNormalRouteEnabled(boolean normalRouteEnabled) {
        if (naviOverlay != null) {
            naviOverlay.setNormalRouteEnabled(normalRouteEnabled);
        }
    }

    /**
     * Prefers the current route's time to target and falls back to the manager only when no route
     * is set; it is 0 when neither exists.
     */
    @Override
    public long getLeftTime() {
        long seconds = 0;
        if (currentRoute != null) {
            seconds = currentRoute.getNaviInfo().getTimeToTarget();
        } else if (naviManager != null) {
            seconds = naviManager.getLeftTime();
        }
        return seconds;
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        if (naviOverlay != null) {
            naviOverlay.setVisible(visible);
        }
    }

    @Override
    public void clearRoute() {
        // Traffic polling keeps rescheduling but sends no request until a route is set again.
        currentRoute = null;
        naviManager.clearRoute();
    }

    @Override
    public void setAutoChooseRoute(boolean enabled) {
        autoChooseRoute = enabled;
    }

    @Override
    public void setOffRouteEnabled(boolean offrouteEnable) {
        offRouteEnabled = offrouteEnable;
    }

    @Override
    public boolean hasOverlay() {
        return naviOverlay != null;
    }

    @Override
    public void createOverlay() {
        naviOverlay = new NaviOverlay(naviManager);
        NavLog.log("DirectionMarkerBug", "createOverlay overlay="+naviOverlay);
        if (pendingCameraSet) {
            naviOverlay.setPadding(pendingLeft, pendingTop, pendingRight, pendingBottom);
            pendingCameraSet = false;
        }
        //初始化overlay后，默认不显示车标点
        naviOverlay.setCarMarkerVisible(false);
        //初始化overlay后，overlay放大级别以overlayZoom为准
        naviOverlay.setZoom(overlayZoom);
        if (pendingMarker != null) {
            naviOverlay.setMarkerOptions(pendingMarker);
        }
    }

    /**
     * Called by the drag and compass handlers to pause refresh and by resumeOverlayRunnable to
     * restore it.
     */
    public void setOverlayRefresh(boolean refresh) {
        if (naviOverlay != null) {
            naviOverlay.setRefreshEnabled(refresh);
        }
    }

    @Override
    public void zoomToNaviRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }

    }

    @Override
    public boolean isMandatoryParse() {
        HWLog.print(1, "nv", "drivercontroller nav  parse navi data mandatory ++++ "
                + mandatoryParse);
        return mandatoryParse;
    }

    @Override
    public boolean isAutoCamera() {
        // Reports true when there is no overlay.
        return naviOverlay != null ? naviOverlay.isAutoCamera() : true;
    }

    @Override
    public void onLocationChanged(final LocationInfo location, final int errorCode, final String status) {
        try {
            if (location != null) {
                NavLog
                        .log("hawsdk", "driveController " + location.getLongitude() + ":"
                                + location
                                .getLatitude() + ":" + location.getAccuracy() + ":" + location
                                .provider
                                + ":" + location.getTime());
            } else {
                NavLog.log("hawsdk", "driveController " + "location=null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (location != null) {
                        NavLog
                                .log("hawsdk", "driveController " + location.getLongitude()
                                        + ":"
                                        + location
                                        .getLatitude() + ":" + location.getAccuracy() + ":" + location
                                        .provider
                                        + ":" + location.getTime());

                        // The shared driverLatLng object is mutated in place and then used for the
                        // day/night check.
                        DriverController_V2.this.driverLatLng.latitude = location.getLatitude();
                        DriverController_V2.this.driverLatLng.longitude = location.getLongitude();
                        updateDayNight(driverLatLng);
                        // The fix is forwarded to the manager after the day/night update; a null
                        // location is only logged.
                        naviManager.onLocationChanged(location, errorCode, status);
                    } else {
                        NavLog.log("hawsdk", "driveController " + "location=null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onSearchReplaceRoute(int errorCode, String errorMsg) {
    }

    @Override
    public void onSelectRoute(long routeId, List<Long> unselected) {
        /* 选中路线后，展示选中路线*/
        if (naviManager != null && currentRoute != null && (routeId != Long.valueOf(currentRoute.getRouteId()))) {
            NaviRoute dataRes = naviManager.getRoute(routeId);
            // An id unknown to the manager leaves the current route unchanged.
            if (dataRes == null) {
                return;
            }
            currentRoute = dataRes;
            naviManager.setRoute(dataRes, false);
            naviOverlay.clearOverviewRoute();//清除全览状态模板下路线轨迹
            naviOverlay.setRoute(dataRes, true);

        }
    }

    @Override
    public void zoomToFullRoute() {
        if (naviOverlay != null) {
            naviOverlay.zoomToFullRoute();
        }
    }

    @Override
    public void removeOverlay() {
        if (naviOverlay != null) {
            naviOverlay.release();
        }
    }

    @Override
    public LatLng getCarPosition() {
        return naviOverlay != null ? naviOverlay.getCarPosition() : null;
    }

    @Override
    public OverlayMarker getCarMarker() {
        return naviOverlay != null ? naviOverlay.getCarMarker() : null;
    }

    @Override
    public boolean isRouteVisible() {
        return naviOverlay != null ? naviOverlay.isRouteVisible() : false;
    }

    @Override
    public void enableSearch() {
        cancelled = false;
    }

    @Override
    public void cancelSearch() {
        // The running search is stopped before the flag is set, and any result that still arrives
        // is dropped by isCancel.
        stopOffRoute();
        cancelled = true;
    }

    @Override
    public void pauseGuidance() {
        naviManager.pauseGuidance();
    }

    public void startTrafficWatch() {
        // The first check runs 65 s later; clearing trafficTimedOut keeps the next response from
        // restarting the watchdog again.
        if (handler != null) {
            handler.postDelayed(trafficWatchdog, TRAFFIC_LOGIC_WATCHDOG_MS + 5000);
            trafficTimedOut = false;
        }
    }

    public void stopTrafficWatch() {
        // Removes the queued check but leaves trafficTimeoutCount as it is.
        if (handler != null) {
            handler.removeCallbacks(trafficWatchdog);
        }
    }

    /**
     * Used by initial-mode searches and passes fixed arguments to the manager.
     */
    public RouteSearchResult searchDefaultRoute() {
        return naviManager.searchDefaultRoute(1, 1);
    }
}
