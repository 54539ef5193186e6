/*
 * Drives one order's route display and tracking on a map view through a SctxNavigator, and gives
 * that navigator a downloader that builds order route requests, posts them to the route server and
 * returns the route-engine payload or a classified error. Events from the navigator pass through
 * three forwarding callbacks to whatever callbacks the caller registered, with a few side effects:
 * remaining time is cached, arrival triggers a background route refresh, and a finished search
 * starts real or simulated navigation. The expected order is construct, set driver property and
 * start/destination, then startSctx, whose calculateRoute search result starts navigation; stop2
 * ends it and releases the navigator. pauseForNavigation hands the route and downloader to an
 * external TencentNavigationManager, and resumeAfterNavigation2 takes the route back. isNavigating
 * and isCameraIdle are static, so every instance reads and writes the same two flags.
 */
package com.didi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.map.net.NetRequestManager;
import com.didi.map.net.NetRequestSender;
import com.didi.map.proto.DoublePoint;
import com.didi.map.proto.DriverConfig;
import com.didi.map.proto.DriverOrderRouteReq;
import com.didi.map.proto.DriverOrderRouteRes;
import com.didi.map.proto.DynamicRouteReq;
import com.squareup.wire.Wire;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.TravelSearchParam;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchResultData;
import com.tencent.tencentmap.net.exception.NetCustomException;
import com.tencent.tencentmap.net.exception.NetUnavailableException;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Public lifecycle methods are synchronized on the instance, but the downloader and the forwarding
 * callbacks read the same fields without that lock, on whatever thread the navigator or the
 * refresh thread calls them.
 */
public class DidiSCTXRouteDriver {

    private Context context;
    private MapView mapView;

    /**
     * Set by setStartDestinationPosition and replaced by modifyDestination; each route request
     * reads its coordinates directly, so it must be set before the first request is built.
     */
    private LatLng destination;
    /**
     * Start point used by every request that has no search parameter, including each refreshRoute
     * post and each dynamic request.
     */
    private GpsLocation startLocation;

    /**
     * Background thread of the latest refreshRoute call; the thread clears this field itself when
     * its post returns or fails.
     */
    private Thread routeRefreshThread;

    /**
     * Sent as driverId in each route request; stays 0 until setDriverProperty supplies one.
     */
    private long driverId = 0;

    //当前订单
    private Order currentOrder;

    /**
     * 模拟导航的Flag。须在startSctx之前设置
     */
    public boolean simulateNavi = false;

    /**
     * Phone and ticket come from setDriverProperty and go into every request builder; both stay
     * null until then.
     */
    private String driverPhone;
    private String driverTicket;

    /**
     * 首次请求路线
     */
    public boolean isFirstRouteRequest = true;

    /**
     * Pushed to the navigator on each startSctx.
     */
    private boolean naviInfoVisible = true;

    /**
     * Remembered so startSctx can reapply margins set before it ran; hasMargins tells explicitly
     * set zeros apart from margins that were never set.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    private int marginTop = 0;
    private int marginBottom = 0;
    private boolean hasMargins = false;

    /**
     * Shared by all instances. True from startSctx or a successful resume until pause or stop;
     * gates location and route-event forwarding, getSctxState, modifyDestination and the lightNavi
     * value sent for route type 2.
     */
    static boolean isNavigating = false;
    /**
     * Set false when pausing or stopping, and true again when startSctx runs or when the camera
     * animation back from external navigation finishes or is cancelled.
     */
    static boolean isCameraIdle = true;

    /**
     * True from a successful startSctx until stop2; a second startSctx is ignored while it is set.
     */
    private boolean sctxOpened = false;

    /**
     * Remembered so startSctx can reapply the last visibility chosen through
     * setMarkerOverlayVisible.
     */
    private boolean markerOverlayVisible = true;

    /**
     * The trip time left, as the navigator last reported it.
     */
    private int remainTime = 0;

    /**
     * Attached to each route request only when non-null; built by setDriverConfig.
     */
    private DriverConfig driverConfig;

    /**
     * Sent with each request, as an empty string while null.
     */
    private String didiVersion;

    /**
     * Caller-supplied targets of the search forwarders; either may be null, in which case that
     * event is not relayed.
     */
    private SearchRouteCallback searchRouteCallback;
    private SearchOffRouteCallback searchOffRouteCallback;

    private Handler mainHandler;

    /**
     * Field initializers, including the downloader and the three forwarders, have already run when
     * this body starts, so they can be handed to the navigator here. A null mapView is recorded in
     * usage statistics but not rejected.
     */
    public DidiSCTXRouteDriver(Context context, MapView mapView) {

        mainHandler = new Handler(Looper.getMainLooper());

        searchRouteCallback = null;
        searchOffRouteCallback = null;

        driverConfig = null;

        didiVersion = null;

        naviCallback = null;
        this.context = null;
        this.driverId = 0;
        this.currentOrder = null;
        this.simulateNavi = false;
        isFirstRouteRequest = true;

        marginLeft = 0;
        marginRight = 0;
        marginTop = 0;
        marginBottom = 0;
        hasMargins = false;
        sctxOpened = false;
        markerOverlayVisible = true;

        this.mapView = null;
        navigator = null;
        this.context = context;
        this.mapView = mapView;
        // Global.context is static, so the most recently constructed instance sets it for all code
        // reading it.
        Global.context = this.context.getApplicationContext();
        DriverSession.init(this.context.getApplicationContext());
        // The navigator receives this class's downloader and forwarders rather than the caller's
        // callbacks, so every event passes through the forwarders below first.
        navigator = new SctxNavigator(this.context);
        navigator.setMapView(mapView);
        navigator.setRouteDownloader(routeDownloader);
        navigator.setSearchRouteCallback(searchRouteForwarder);
        navigator.setSearchOffRouteCallback(searchOffRouteForwarder);
        navigator.setNaviCallback(naviEventForwarder);
        if (mapView == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.init, "driver init mapview = null");
        }
        // The network manager is initialised here because the downloader posts through
        // NetRequestSender.
        NetRequestManager.getInstance().init(context.getApplicationContext());
    }

    /**
     * Does nothing; all setup runs in the constructor.
     */
    public void init() {
    }

    /**
     * Relays each navigator event to naviCallback when one is set and drops it otherwise. Two
     * methods differ: onSetTimeTotalLeft only stores its value, and onArriveDestination also
     * starts a route refresh.
     */
    private TencentNaviCallback naviEventForwarder = new TencentNaviCallback() {
        public void onShowCameraEnlargement(String roadName, Drawable cameraPicture) {
            if (naviCallback != null) {
                naviCallback.onShowCameraEnlargement(roadName, cameraPicture);
            }
        }

        public void onHideCameraEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCameraEnlargement();
            }
        }

        public void onShowLanePicture(String name, LaneInfo laneInfo) {
            if (naviCallback != null) {
                naviCallback.onShowLanePicture(name, laneInfo);
            }
        }

        public void onHideLanePicture() {
            if (naviCallback != null) {
                naviCallback.onHideLanePicture();
            }
        }

        public void onGpsStatusChanged(boolean isLocating) {
            if (naviCallback != null) {
                naviCallback.onGpsStatusChanged(isLocating);
            }
        }

        public void onSetNextRoadName(String nextRoadName) {
            if (naviCallback != null) {
                naviCallback.onSetNextRoadName(nextRoadName);
            }
        }

        public void onUpdateMapView(String currentRoadName, AttachedPoint carPoint, EventPoint nextEventPoint) {
            if (naviCallback != null) {
                naviCallback.onUpdateMapView(currentRoadName, carPoint, nextEventPoint);
            }
        }

        public void onTurnStart() {
            if (naviCallback != null) {
                naviCallback.onTurnStart();
            }
        }

        public void onTurnCompleted() {
            if (naviCallback != null) {
                naviCallback.onTurnCompleted();
            }
        }

        public void onSetTimeTotalLeft(int timeLeft) {
            // Stored for getRemainTime and not relayed, so naviCallback never receives this event.
            remainTime = timeLeft;
        }

        public void onSetDistanceTotalLeft(int distanceLeft) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceTotalLeft(distanceLeft);
            }
        }

        public void onSetDistanceToNextEvent(int distanceLeft) {
            if (naviCallback != null) {
                naviCallback.onSetDistanceToNextEvent(distanceLeft);
            }
        }

        public void showTrafficEvent() {
            if (naviCallback != null) {
                naviCallback.showTrafficEvent();
            }
        }

        public void onTurnDirection(int dir) {
            if (naviCallback != null) {
                naviCallback.onTurnDirection(dir);
            }
        }

        public void onOffRoute() {
            if (naviCallback != null) {
                naviCallback.onOffRoute();
            }
        }

        public void onArriveDestination() {
            if (naviCallback != null) {
                naviCallback.onArriveDestination();
            }
            // Runs after the caller has been told of arrival; refreshRoute posts on its own
            // thread, so this callback returns without waiting for the network.
            refreshRoute();
        }

        public void onRecomputeRouteStarted() {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteStarted();
            }
        }

        public void onRecomputeRouteFinished(boolean isSuccess) {
            if (naviCallback != null) {
                naviCallback.onRecomputeRouteFinished(isSuccess);
            }
        }

        public void onGpsSwitched(boolean isSuccess) {
            if (naviCallback != null) {
                naviCallback.onGpsSwitched(isSuccess);
            }
        }

        public void onSatelliteValidCountChanged(int count) {
            if (naviCallback != null) {
                naviCallback.onSatelliteValidCountChanged(count);
            }
        }

        public void onUpdateTraffc(ArrayList<Integer> trafficStates, ArrayList<LatLng> trajectoryPoints) {
            if (naviCallback != null) {
                naviCallback.onUpdateTraffc(trafficStates, trajectoryPoints);
            }
        }

        public void onEnterMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onEnterMountainRoad();
            }
        }

        public void onExitMountainRoad() {
            if (naviCallback != null) {
                naviCallback.onExitMountainRoad();
            }
        }

        public void onShowCamera(String roadName, ArrayList<ElectronicEye> cameras) {
            if (naviCallback != null) {
                naviCallback.onShowCamera(roadName, cameras);
            }
        }

        public void onHideCamera() {
            if (naviCallback != null) {
                naviCallback.onHideCamera();
            }
        }

        public void onShowCrossingEnlargement(String roadName,
                                              Drawable crossingPicture) {
            if (naviCallback != null) {
                naviCallback.onShowCrossingEnlargement(roadName, crossingPicture);
            }
        }

        public void onHideCrossingEnlargement() {
            if (naviCallback != null) {
                naviCallback.onHideCrossingEnlargement();
            }
        }

        public void onShowServiceInfo(ServicePoint servicePoint) {
            if (naviCallback != null) {
                naviCallback.onShowServiceInfo(servicePoint);
            }
        }

        public void onHideServiceInfo() {
            if (naviCallback != null) {
                naviCallback.onHideServiceInfo();
            }
        }

        public void onShowWarningSchool(LatLng point) {
            if (naviCallback != null) {
                naviCallback.onShowWarningSchool(point);
            }
        }

        public void onHideWarningSchool() {
            if (naviCallback != null) {
                naviCallback.onHideWarningSchool();
            }
        }

        public void onVoiceBroadcast(String voiceText) {
            if (naviCallback != null) {
                naviCallback.onVoiceBroadcast(voiceText);
            }
        }

        public void onUpdateDrivingRoadName(String roadName) {
            if (naviCallback != null) {
                naviCallback.onUpdateDrivingRoadName(roadName);
            }
        }

        public void onPassPassed(String time, int congestion, int distance) {
            if (naviCallback != null) {
                naviCallback.onPassPassed(time, congestion, distance);
            }
        }

        public void onUpdateNextPass(int index) {
            if (naviCallback != null) {
                naviCallback.onUpdateNextPass(index);
            }
        }
    };

    /**
     * Relays search start and finish to searchRouteCallback, then decides what the navigator does
     * with the result: null routes stop there, otherwise simulated or real navigation starts. For
     * example startSctx calls calculateRoute, whose successful search ends here and calls
     * startNavi.
     */
    private SearchRouteCallback searchRouteForwarder = new SearchRouteCallback() {

        public void onBeginToSearch() {
            if (navigator != null) {
                navigator.writeLog("driver searchRouteCallback onBeginToSearch start -1", true);
            }
            if (searchRouteCallback != null) {
                searchRouteCallback.onBeginToSearch();
            }
        }

        public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError errorInfo) {
            navigator.writeLog("driver searchRouteCallback onFinishToSearch start -1", true);
            if (navigator != null) {
                // The navigator's search is marked finished before the caller sees the result.
                navigator.finishSearch();
            }
            if (searchRouteCallback != null) {
                navigator.writeLog("driver searchRouteCallback onFinishToSearch call outSearchRouteCallback -2", true);
                searchRouteCallback.onFinishToSearch(routes, errorInfo);
            }
            // Only null counts as failure here; an empty, non-null list still reaches simulateNavi
            // or startNavi.
            if (routes == null) {
                navigator.writeLog("driver searchRouteCallback onFinishToSearch error return -3", true);
            } else if (simulateNavi) {
                navigator.writeLog("driver searchRouteCallback onFinishToSearch simulateNavi() -4", true);
                navigator.simulateNavi();
            } else {
                navigator.writeLog("driver searchRouteCallback onFinishToSearch startNavi() -5", true);
                navigator.startNavi();
            }
        }
    };

    /**
     * Relays search start and successful finish to searchOffRouteCallback; a null route list is
     * only logged, and retry failure and fence events are ignored.
     */
    private SearchOffRouteCallback searchOffRouteForwarder = new SearchOffRouteCallback() {
        public void onOffRouteRetryFail() {
        }

        public void onNavigationFence() {
        }

        public void onBeginToSearch() {
            if (navigator != null) {
                navigator.writeLog("driver searchOffRouteCallback onBeginToSearch start -1", true);
            }
            if (searchOffRouteCallback != null) {
                searchOffRouteCallback.onBeginToSearch();
            }
        }

        public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError searchError) {
            navigator.writeLog("driver searchOffRouteCallback onFinishToSearch start -1", true);
            if (routes == null) {
                navigator.writeLog("driver searchOffRouteCallback onFinishToSearch error return -2", true);
            } else {
                if (searchOffRouteCallback != null) {
                    searchOffRouteCallback.onFinishToSearch(routes, searchError);
                }
            }
        }
    };

    /**
     * Builds the server request for every route the navigator or the external navigation manager
     * asks for. Route type 4 uses the dynamic request when the order scene is 4; every other type
     * builds a full order request whose result or error is packed into a RouteSearchResultData.
     */
    private RouteDataDownloader routeDownloader = new RouteDataDownloader() {

        public RouteSearchResultData doRoutePost(int routeType, byte[] data, TravelSearchParam param) throws Exception {

            RouteLogger.log("route doRoutePost start");
            RouteSearchResultData resultData = new RouteSearchResultData();

            // For route type 4 with scene 4, data stays null when getDynamicRoute throws or
            // returns null, and no error is set in either case.
            if (routeType == 4) {
                if (currentOrder != null && currentOrder.scene == 4) {
                    byte[] netresult = null;
                    try {
                        netresult = getDynamicRoute(data, param);
                        resultData.data = netresult;
                    } catch (Exception e) {
                        RouteLogger.log(e.getMessage());
                    }
                    RouteLogger.log("route dynamic ok");
                } else {
                    // Route type 4 outside scene 4 returns null to the caller instead of an empty
                    // result.
                    resultData = null;
                }
            } else {
                RouteSearchError errorCodeInfo;
                // Without a current order the request carries an empty order id and stage 0;
                // bizType is turned back into an int from the string stored in the Order.
                DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                        .orderId(currentOrder == null ? "" : currentOrder.orderId)
                        .phoneNum(driverPhone)
                        .orderStage(currentOrder == null ? 0 : currentOrder.scene)
                        .bizType(Integer.valueOf(currentOrder == null ? "" : currentOrder.bizType));
                // Coordinates are narrowed from double to float, speed and direction are truncated
                // to int, and accuracy is scaled by 100 and truncated, e.g. an accuracy of 12.345
                // is sent as 1234.
                if (param != null) {
                    builder.startPoint(new DoublePoint.Builder().lat((float) param.fromPoint.latitude).lng((float) param.fromPoint.longitude).build())
                            .startPointSpeed((int) param.dromVelocity)
                            .startPointDirection((int) param.fromAngle)
                            .startPointAccuracy((int) (param.fromAccuracy * 100.0));

                } else {
                    // A null param, as refreshRoute passes, makes the start point come from
                    // startLocation, so setStartDestinationPosition must have run.
                    builder.startPoint(new DoublePoint.Builder().lat((float) startLocation.latitude).lng((float) startLocation.longitude).build())
                            .startPointSpeed((int) startLocation.velocity)
                            .startPointDirection((int) startLocation.direction)
                            .startPointAccuracy((int) (startLocation.accuracy * 100.0));
                }
                builder.endPoint(new DoublePoint.Builder().lat((float) destination.latitude).lng((float) destination.longitude).build());
                int eventType = 4;
                // Route type 2 sends event type 1, type 3 (the refreshRoute case) sends 4, and any
                // other type sends 0 until a successful response clears isFirstRouteRequest, then
                // 2. E.g. startSctx resets the flag, so its first request sends 0 and the next one
                // of the same type sends 2.
                switch (routeType) {
                    case 2: {
                        eventType = 1;
                        break;
                    }
                    case 3: {
                        eventType = 4;
                        break;
                    }
                    default: {
                        eventType = (isFirstRouteRequest ? 0 : 2);
                        break;
                    }
                }

                // lightNavi is 1 in every case except route type 2 while not navigating; after
                // pauseForNavigation clears isNavigating, the manager's type 2 requests send 0.
                builder.lightNavi(1);
                if (routeType == 2) {
                    if (isNavigating) {
                        builder.lightNavi(1);
                    } else {
                        builder.lightNavi(0);
                    }
                }
                // The engine's own request bytes travel unchanged inside routeEngineReqPack;
                // version and sdkmaptype are fixed strings.
                builder.eventType(eventType)
                        .timestamp(System.currentTimeMillis())
                        .imei(Global.getImei())
                        .routeEngineReqPack(ByteString.of(data))
                        .version("4")
                        .ticket(driverTicket)
                        .sdkmaptype("soso")
                        .didiVersion(didiVersion == null ? "" : didiVersion)
                        .driverId(driverId);
                if (driverConfig != null) {
                    builder.config(driverConfig);
                }
                DriverOrderRouteReq req = builder.build();

                byte[] result = null;

                // The error object is returned on every outcome of this branch; its type and code,
                // not its presence, tell success from failure.
                errorCodeInfo = new RouteSearchError();
                errorCodeInfo.domain = "RouteSearchErrorDomainSCTX";

                // On a post failure data is null and the method returns at once: type 3 for an
                // unavailable network, otherwise type 4 with the network code copied when the
                // exception is a NetCustomException.
                try {
                    result = NetRequestSender.post(ServerConfig.getInstance().getRouteUrl(), req.toByteArray());
                } catch (Exception e) {
                    result = null;
                    if (e instanceof NetUnavailableException) {
                        errorCodeInfo.type = 3;
                    } else {
                        errorCodeInfo.type = 4;
                        if (e instanceof NetCustomException) {
                            errorCodeInfo.code = ((NetCustomException) e).getNetCode();
                        }
                    }
                    resultData.data = null;
                    resultData.error = errorCodeInfo;
                    RouteLogger.log("route Exception on post, error:" + errorCodeInfo.type);
                    return resultData;
                }

                DriverOrderRouteRes res = null;
                try {
                    // A response that fails to parse gives type 2 with code 99999, is counted in
                    // the usage statistics and resets the navigator's error code to 0.
                    res = new Wire().parseFrom(result, DriverOrderRouteRes.class);
                } catch (Exception e) {
                    navigator.setErrorCode(0);
                    navigator.writeLog("driver mDownloader doRoutePost error exception e=" + e.toString() + " -1", true);
                    NavUserDataManager.getInstance().accumulateSctxNav(NavUserDataManager.RouteSearchOp.CAR_ONLINE_SEARCH_EXCEPTION, NavUserDataManager.ErrorDetail.pb_parse_fail.toString(), routeType == 2, 0L);
                    errorCodeInfo.type = 2;
                    errorCodeInfo.code = 99999;
                    resultData.data = null;
                    resultData.error = errorCodeInfo;
                    RouteLogger.log("route Exception on parse, error:" + errorCodeInfo.type);
                    return resultData;
                }
                // A non-zero server ret gives type 2 with code equal to ret, and the same ret is
                // stored as the navigator's error code.
                if (res.ret != 0) {
                    navigator.setErrorCode(res.ret);
                    navigator.printLog("driver doRoutePost error ret:" + res.ret);
                    NavUserDataManager.getInstance().accumulateSctxNav(NavUserDataManager.RouteSearchOp.CAR_ONLINE_SEARCH_EXCEPTION, NavUserDataManager.ErrorDetail.didi_ret_error.toString(), routeType == 2, 0L);
                    errorCodeInfo.type = 2;
                    errorCodeInfo.code = res.ret;
                    resultData.data = null;
                    resultData.error = errorCodeInfo;
                    RouteLogger.log("route Exception on server, error:" + errorCodeInfo.type);
                } else {
                    navigator.setErrorCode(0);
                    isFirstRouteRequest = false;
                    navigator.printLog("driver doRoutePost ok");
                    errorCodeInfo.type = 2;
                    resultData.data = res.routeEngineResPack.toByteArray();
                    resultData.error = errorCodeInfo;
                }
                return resultData;
            }
            // Reached only from the route type 4 branch.
            return resultData;
        }
    };

    /**
     * Interrupts any earlier refresh thread without waiting for it, then posts route type 3 on a
     * new thread with a one-byte placeholder payload and a null param. The returned result is
     * discarded; the outer catches cover failures while creating or starting the thread.
     */
    private void refreshRoute() {
        try {
            if (routeRefreshThread != null) {
                routeRefreshThread.interrupt();
                routeRefreshThread = null;
            }
            routeRefreshThread = new Thread(new Runnable() {

                public void run() {
                    if (routeDownloader != null) {
                        try {
                            byte[] data = new byte[1];
                            TravelSearchParam param = null;
                            routeDownloader.doRoutePost(3, data, param);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    routeRefreshThread = null;
                }
            });
            routeRefreshThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Returns the engine bytes of a dynamic route, or null in every other case: null param, failed
     * post, unparsable response, non-zero ret, or a validTime of -1.
     */
    private byte[] getDynamicRoute(byte[] data, TravelSearchParam param) throws Exception {
        byte[] result = null;
        Global.navKeyLog("dynamic driver downloader getDynamicRequest");
        if (navigator != null) {
            navigator.writeLog("driver-getDynamicRequest() start -1", true);
        }
        if (param == null) {
            Global.navKeyLog("dynamic driver downloader attached null");
            if (navigator != null) {
                navigator.writeLog("driver-getDynamicRequest() param is null,return null -2", true);
            }
        } else {
            // Same order fields as the full request, but the start point comes from startLocation
            // even though param is non-null here, and event type is fixed at 5.
            DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                    .orderId(currentOrder == null ? "" : currentOrder.orderId)
                    .phoneNum(driverPhone)
                    .orderStage(currentOrder == null ? 0 : currentOrder.scene)
                    .bizType(Integer.valueOf(currentOrder == null ? "" : currentOrder.bizType))
                    .startPoint(new DoublePoint.Builder().lat((float) startLocation.latitude).lng((float) startLocation.longitude).build())
                    .startPointSpeed((int) startLocation.velocity)
                    .startPointDirection((int) startLocation.direction)
                    .startPointAccuracy((int) (startLocation.accuracy * 100.0))
                    .endPoint(new DoublePoint.Builder().lat((float) destination.latitude).lng((float) destination.longitude).build())
                    .eventType(5)
                    .timestamp(System.currentTimeMillis())
                    .imei(Global.getImei())
                    .routeEngineReqPack(ByteString.of(data))
                    .version("4")
                    .ticket(driverTicket)
                    .sdkmaptype("soso")
                    .didiVersion(didiVersion == null ? "" : didiVersion)
                    .driverId(driverId);
            if (driverConfig != null) {
                builder.config(driverConfig);
            }
            // The dynamic part carries the point the car was last attached to, the current route
            // id and a segment index one below the attached one.
            DynamicRouteReq dynamicRequest = new DynamicRouteReq.Builder()
                    .curPoint(new DoublePoint.Builder()
                            .lat((float) param.lastAttached.attached.latitude)
                            .lng((float) param.lastAttached.attached.longitude).build())
                    .routeid(Long.valueOf(param.curRouteid))
                    .segmentIndex(param.lastAttached.segmentIndex == -1 ? 0 : param.lastAttached.segmentIndex - 1)
                    .isForceRoute(false)
                    .status("")
                    .background(-1)
                    .build();
            builder.dynamicRouteReq(dynamicRequest);
            DriverOrderRouteReq req = builder.build();
            byte[] respData = null;
            try {
                // A failed post is only logged; respData stays null and the parse below then
                // throws, which takes the return-null path.
                respData = NetRequestSender.post(ServerConfig.getInstance().getRouteUrl(), req.toByteArray());
            } catch (Exception e) {
                RouteLogger.log("exception on dynamic post");
                respData = null;
            }
            DriverOrderRouteRes res = null;
            try {
                res = new Wire().parseFrom(respData, DriverOrderRouteRes.class);
            } catch (Exception e) {
                e.printStackTrace();
                if (navigator != null) {
                    navigator.writeLog("driver-getDynamicRequest() exception ,return null -3", true);
                }
                return result;
            }

            if (res.ret != 0) {
                if (navigator != null) {
                    navigator.writeLog("driver-getDynamicRequest() getRet() != 0 ,return null -4", true);
                }
            } else {
                Global.navKeyLog("dynamic driver downloader res.getRet()=0,res.getDynamicRouteRes().getValidTime()=" + res.dynamicRouteRes.validTime);
                // A validTime of -1 is passed on to Global.setDynamicTime and no route bytes are
                // returned, even when the response carries some.
                if (res.dynamicRouteRes.validTime == -1) {
                    Global.setDynamicTime(-1);
                } else {
                    result = res.routeEngineResPack == null ? null : res.routeEngineResPack.toByteArray();
                }
            }
        }
        return result;
    }

    /**
     * A null callback stops relaying of navigation events; the forwarder checks it on each event.
     */
    public void setNaviCallback(TencentNaviCallback naviCallback) {
        this.naviCallback = naviCallback;
    }

    /**
     * Declared after the anonymous forwarders that read it; that works because they read it only
     * when their methods run, not during initialization.
     */
    private TencentNaviCallback naviCallback = null;

    /**
     * Created in the constructor; most public methods dereference it without a null check.
     */
    private SctxNavigator navigator = null;

    public void setSearchRouteCallback(SearchRouteCallback searchRouteCallback) {
        this.searchRouteCallback = searchRouteCallback;
    }

    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
        this.searchOffRouteCallback = searchOffRouteCallback;
    }

    /**
     * A null property is ignored and previous values stay; otherwise phone, ticket and id feed
     * every later request, and the phone is also given to the navigator and to DriverSession.
     */
    public void setDriverProperty(DriverProperty driverProperty) {
        if (driverProperty != null) {
            this.driverPhone = driverProperty.driverPhoneNumber;
            navigator.setDriverPhone(driverProperty.driverPhoneNumber);
            this.driverTicket = driverProperty.driverTicket;
            driverId = driverProperty.driverId;
            DriverSession.setPhoneNumber(driverPhone);
        }
    }

    /**
     * Applied to the navigator at once and remembered, so startSctx reapplies the same margins
     * when it configures the navigator.
     */
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        navigator.printLog("driver setNavigationLineMargin left:" + left + " right:" + right + " top:" + top + " bom:" + bottom);
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
        hasMargins = true;
        navigator.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
    }


    /**
     * Remembered so the next startSctx restores this visibility rather than a default.
     */
    public void setMarkerOverlayVisible(boolean visible) {
        navigator.printLog("driver setMarkerOvelayVisible visible:" + visible);
        markerOverlayVisible = visible;
        navigator.setMarkerOverlayVisible(markerOverlayVisible);
    }

    /**
     * Both points are required; if either is null nothing changes and the call is only counted in
     * statistics. A zero latitude or longitude is counted too but still accepted.
     */
    public synchronized void setStartDestinationPosition(GpsLocation start, LatLng end) {
        if (start != null && end != null) {
            if (start.getLatitude() == 0 || start.getLongitude() == 0) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start getLatitude=" + start.getLatitude() + ",getLongitude=" + start.getLongitude());
            }
            if (end.latitude == 0 || end.longitude == 0) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start latitude=" + end.latitude + ",longitude=" + end.longitude);
            }
            navigator.writeLog("driver setMarkerOvelayVisible start:" + start.latitude + "," + start.longitude + "dest:" + end.latitude + "," + end.longitude, true);
            startLocation = start;
            navigator.setStartPosition(startLocation);
            destination = end;
            navigator.setDestinationPosition(destination);
        } else {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.setStartEnd, "driver setStartDestinationPosition start or end = null");
        }

    }

    public void setLocationListener(TencentLocationChangedListener listener) {
        navigator.setLocationListener(listener);
    }

    public boolean isSctxOpened() {
        return sctxOpened;
    }

    /**
     * Ignored when orderId is empty or Sctx is already open. Otherwise it flattens the camera,
     * configures the navigator for a 2D car view, creates the order, marks the state opened and
     * navigating, and starts the route search.
     */
    public synchronized void startSctx(String orderId, int bizType, int orderStage) {

        navigator.writeLog("driver start orderId:" + orderId + " bizType:" + bizType + " orderStage:" + orderStage + " -1", true);
        //如果已经开始，就不再开始了
        if (StringUtil.isEmpty(orderId) || sctxOpened) {
            if (StringUtil.isEmpty(orderId)) {
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.start, "driver start orderid = null");
            }
        } else {
            if (mapView != null) {
                TencentMap tencentMap = mapView.getMap();
                CameraPosition curPosition = tencentMap.getCameraPosition();
                // Keeps the current target and zoom and sets the other two camera values to 0
                // before disabling tilt gestures.
                CameraPosition newPositon = new CameraPosition(
                        curPosition.target,
                        curPosition.zoom,
                        0,
                        0);
                tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(newPositon));
                setTiltEnabled(false);
            }
            // Reset so the first route request of this order sends event type 0.
            isFirstRouteRequest = true;
            navigator.set3D(false);
            navigator.setAutoChangeLevel(true);
            navigator.setShowCamera(false);
            navigator.setShowNaviLane(false);
            navigator.setMarkerOverlayVisible(markerOverlayVisible);
            navigator.setShowRoute(true);
            navigator.setShowCrossingEnlargement(false);
            navigator.setFollowCar(true);
            navigator.setNaviInfoVisible(naviInfoVisible);
            navigator.setVehicleType("car");
            // GlobalNavConfig values are static; stop2 and pauseForNavigation set them back.
            GlobalNavConfig.curNaviMapMODE = 2;
            GlobalNavConfig.isShowNaviLane = false;
            GlobalNavConfig.isShowCamera = false;

            // bizType is stored as a string and converted back with Integer.valueOf when requests
            // are built.
            this.currentOrder = new Order(orderId, Integer.toString(bizType), orderStage);
            navigator.setOrder(this.currentOrder);
            if (hasMargins) {
                navigator.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
            }

            // Flags are set before calculateRoute so location and route events arriving during the
            // first search are already forwarded to the navigator.
            sctxOpened = true;
            isNavigating = true;
            isCameraIdle = true;
            navigator.writeLog("driver start mNavigationer.calculateRoute()", true);
            // The search result arrives in searchRouteForwarder, which starts navigation;
            // navigator.start runs without waiting for it.
            navigator.calculateRoute();
            navigator.start();
            Global.setIsSctx(true);
        }
    }

    /**
     * Ignored when dest is null or has a zero coordinate, or when Sctx is not open or is paused.
     * Otherwise the old route, markers, status and traffic are cleared and a new search starts,
     * whose result restarts navigation through searchRouteForwarder.
     */
    public synchronized void modifyDestination(LatLng dest) {
        if (navigator != null) {
            navigator.writeLog("modifyDestination-> start", true);
        }
        if (!(dest == null || dest.latitude == 0 || dest.longitude == 0 || !isNavigating || !sctxOpened || navigator == null)) {
            destination = dest;
            navigator.setDestinationPosition(destination);
            navigator.stopNavi();
            navigator.clearRoute();
            navigator.clearMarkers();
            navigator.resetStatus();
            navigator.clearTraffic();
            navigator.calculateRoute();
            navigator.writeLog("modifyDestination->  start calculate new route", true);
        }
    }

    /**
     * Undoes startSctx: re-enables tilt, stops the navigator and its search, clears all three
     * flags, restores the global display settings, and releases the navigator.
     */
    public synchronized void stop2() {
        navigator.writeLog("driver stop()", true);
        setTiltEnabled(true);
        navigator.stop();
        navigator.finishSearch();
        sctxOpened = false;
        isNavigating = false;
        isCameraIdle = false;
        GlobalNavConfig.curNaviMapMODE = 1;
        GlobalNavConfig.isShowNaviLane = true;
        GlobalNavConfig.isShowCamera = true;
        navigator.release();
        Global.setIsSctx(false);
    }

    /**
     * Hands the order over to an external navigation manager. isCameraIdle is cleared on every
     * call; the rest runs only while Sctx is open and navigating. With a null manager tilt is
     * re-enabled but the method returns with navigation still active.
     */
    public synchronized void pauseForNavigation(TencentNavigationManager navigationManager) {
        navigator.writeLog("driver pause4Navigation() mIsSctxOpened:" + sctxOpened + " -1", true);

        isCameraIdle = false;
        if (sctxOpened && isNavigating) {
            setTiltEnabled(true);
            if (navigationManager == null) {
                navigator.writeLog("driver pause4Navigation() - return  -2", true);
                NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.pause4Navi, "driver pause4Navigation TencentNavigationManager = null");
                return;
            }
            // The navigator is stopped and cleared before the manager is configured, so the two
            // never draw or navigate at the same time.
            navigator.stop();
            isNavigating = false;
            navigator.stopNavi();
            navigator.clearRoute();
            navigator.clearMarkers();
            GlobalNavConfig.curNaviMapMODE = 1;
            GlobalNavConfig.isShowCamera = true;
            navigator.clearOverlays();

            navigationManager.set3D(true);
            navigationManager.setStartPosition(startLocation);
            navigationManager.setDestinationPosition(destination);
            // Once the destination has been passed, the manager gets no route and no downloader;
            // otherwise its later route requests also go through doRoutePost.
            if (!navigator.isDestinationPassed()) {
                navigationManager.setNaviRoute4Sctx(navigator.getCurrentRoute());
                RouteLogger.log("route downloader is set, downloader:" + routeDownloader);
                navigationManager.setRouteDownloader(routeDownloader);
                navigator.writeLog("driver pause4Navigation() - setNaviRoute4Sctx() and setRouteDownloader() -2", true);
            }
        }
    }

    /**
     * Takes the order back from the external manager; runs only when Sctx is open and currently
     * paused. A null manager is logged and leaves it paused, with tilt gestures disabled.
     */
    public synchronized void resumeAfterNavigation2(TencentNavigationManager naviManager) {
        navigator.writeLog("driver resumeAfterNavigation() mIsSctxOpened:" + sctxOpened + " -1", true);
        if (!sctxOpened || isNavigating) {
            return;
        }
        setTiltEnabled(false);
        if (naviManager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.resume4Sctx, "driver resumeAfterNavigation TencentNavigationManager = null");
            navigator.writeLog("driver resumeAfterNavigation() manager is null -2", true);
        } else {
            animateCameraBack(naviManager);
            // Detaching the downloader stops the manager from sending further requests through
            // doRoutePost.
            naviManager.setRouteDownloader(null);
            GlobalNavConfig.curNaviMapMODE = 2;
            GlobalNavConfig.isShowCamera = false;
            isNavigating = true;
            // Runs before the destination-passed checks below, which read the navigator's state
            // after this call.
            if (Global.isNavArrivedDest()) {
                navigator.arriveDestination();
                navigator.writeLog("driver resumeAfterNavigation()-arriveDestination() -3", true);
            }
            // The manager's current route is adopted only while the destination is still ahead;
            // otherwise the Sctx route is cleared.
            if (!navigator.isDestinationPassed()) {
                navigator.setCurrentRoute(naviManager.getCurrentRoute());
                navigator.setNaviRoute4Sctx(naviManager.getCurrentRoute());
                navigator.writeLog("driver resumeAfterNavigation()-setNaviRoute4Sctx(manager.getCurrentRoute()) -4", true);
            } else {
                navigator.setNaviRoute4Sctx((NaviRoute) null);
                navigator.writeLog("driver resumeAfterNavigation()-setNaviRoute4Sctx(null) -5", true);
            }

            // Navigation restarts only with a non-zero route id and the destination still ahead,
            // but the navigator itself is started in either case.
            if (navigator.getCurrentRouteId() != 0 && !navigator.isDestinationPassed()) {
                navigator.startNavi();
                navigator.writeLog("driver resumeAfterNavigation()-mNavigationer.startNavi() -6", true);
            }
            navigator.start();
        }
    }

    /**
     * Animates the camera over 100 ms to the same target and zoom with the other two camera values
     * set to 0, then takes the manager out of 3D and marks the camera idle. Without a map the
     * camera is reset at once instead; with a null manager isCameraIdle is left unchanged.
     */
    private void animateCameraBack(final TencentNavigationManager manager) {
        if (mapView == null || mapView.getMap() == null || manager == null) {
            resetCameraPosition();
            if (manager != null) {
                manager.set3D(false);
                isCameraIdle = true;
            }
            return;
        }
        TencentMap tencentMap = mapView.getMap();
        if (tencentMap != null) {
            CameraPosition curPosition = tencentMap.getCameraPosition();
            CameraPosition target = new CameraPosition(curPosition.target, curPosition.zoom, 0, 0);
            tencentMap.animateCamera(CameraUpdateFactory.newCameraPosition(target), 100, new TencentMap.CancelableCallback() {
                public void onFinish() {
                    manager.set3D(false);
                    isCameraIdle = true;
                }

                public void onCancel() {
                    // A cancelled animation snaps the camera to the flat position so the view
                    // still ends in the same state as a finished one.
                    resetCameraPosition();
                    manager.set3D(false);
                    isCameraIdle = true;
                }
            });
        }
    }

    /**
     * Instant counterpart of the animation above; does nothing without a map view or map.
     */
    private void resetCameraPosition() {
        if (mapView != null) {
            TencentMap tencentMap = mapView.getMap();
            if (tencentMap != null) {
                CameraPosition curPosition = tencentMap.getCameraPosition();
                CameraPosition target = new CameraPosition(curPosition.target, curPosition.zoom, 0, 0);
                tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(target));
            }
        }
    }

    /**
     * Takes effect only when the host application's package name equals the fixed string below and
     * a map exists; rotation gestures are then enabled and tilt follows the argument. Called with
     * false while this class drives the map and true when control passes elsewhere.
     */
    private void setTiltEnabled(boolean enabled) {
        if (context != null) {
            if ("com.sdu.didi.gsui".equals(context.getApplicationContext().getPackageName()) && mapView != null && mapView.getMap() != null) {
                UiSettings uiSetting = mapView.getMap().getUiSettings();
                uiSetting.setRotateGesturesEnabled(true);
                uiSetting.setTiltGesturesEnabled(enabled);
            }
        }
    }

    /**
     * Same four conditions startSctxNavi2 checks before it hands over to external navigation.
     */
    public synchronized boolean canStartSctxNavi() {
        return sctxOpened && navigator.getCurrentRoute() != null && navigator.getCurrentRouteId() != 0 && !navigator.isDestinationPassed();
    }

    /**
     * Returns null when Sctx is not open, there is no route or route id, the destination is
     * passed, or the manager is null. Otherwise it pauses Sctx, starts the manager's navigation
     * and returns a one-element list holding the current route.
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi2(TencentNavigationManager manager) {
        ArrayList<NaviRoute> routes = null;
        navigator.writeLog("driver-startSctxNavi-method-begin-1", true);
        if (!sctxOpened || navigator.getCurrentRoute() == null || navigator.getCurrentRouteId() == 0 || navigator.isDestinationPassed()) {
            navigator.writeLog("driver-startSctxNavi-method-return-mIsSctxOpened:" + sctxOpened + "-mNavigationer.getCurrentRoute()==null:" + (navigator.getCurrentRoute() == null) + "-mNavigationer.getCurrentRouteId()=" + navigator.getCurrentRouteId() + "-mNavigationer.isDestinationPassed():" + navigator.isDestinationPassed(), true);
        } else if (manager == null) {
            NavUserDataManager.getInstance().accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam.startSctxNavi, "driver startSctxNavi TencentNavigationManager = null");
            navigator.writeLog("driver-startSctxNavi-method-manager is null-3", true);
        } else {
            // If Sctx is already paused, this pause changes only isCameraIdle, and the manager is
            // started anyway.
            pauseForNavigation(manager);
            manager.resumeCalcuteRouteTaskStatus();
            manager.startNavi();
            navigator.writeLog("driver-startSctxNavi()-manager.startNavi()-4", true);
            routes = new ArrayList<>();
            routes.add(navigator.getCurrentRoute());
        }
        return routes;
    }

    public boolean isDestinationPassed() {
        return navigator != null && navigator.isDestinationPassed();
    }

    /**
     * Dropped while paused or stopped, so the navigator sees no positions during external
     * navigation.
     */
    public synchronized void onGpsLocationUpdate(GpsLocation gpsLocation, int locationType, String info) {
        if (isNavigating) {
            navigator.onLocationChanged(gpsLocation, locationType, info);
        }
    }

    public synchronized void onRouteEvent(String event, int similarity, String reference) {
        if (isNavigating) {
            navigator.onStatusUpdate(event, similarity, reference);
        }
    }

    /**
     * Last value reported through onSetTimeTotalLeft; 0 before any report, and it is not reset by
     * stop2.
     */
    public int getRemainTime() {
        return remainTime;
    }

    /**
     * Returns 0 whenever not navigating, which includes the paused state.
     */
    public int getSctxState() {
        return isNavigating ? navigator.getState() : 0;
    }

    /**
     * Its string form is the key stored as defaultNaviEngine in the driver config built by
     * setDriverConfig.
     */
    public enum DriverNavType {

        AMAP_THIRD("amap-third"),
        SOSO_THIRD("soso-third"),
        BAIDU_THIRD("baidu-third"),
        SOSO_NATIVE("soso-native"),
        AMAP_NATIVE("amap-native");

        private final String type;

        DriverNavType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    public Marker getNaviMarker() {
        return navigator.getNaviMarker();
    }

    public void setNavLogger(NavLogger logger) {
        navigator.setNavLogger(logger);
    }

    public void setCarIcon(BitmapDescriptor icon) {
        navigator.setCarIcon(icon);
    }

    public void setStartIcon(BitmapDescriptor icon) {
        // Unlike the neighbouring setters, this one tolerates a missing navigator.
        if (navigator != null) {
            navigator.setStartIcon(icon);
        }
    }

    public void setMapLevel(int level) {
        navigator.setMapLevel(level);
    }

    /**
     * Stores the points, zooms once, then enables automatic zooming to the route.
     */
    public void zoomToNaviRouteWithElements(List<LatLng> points, List<IMapElement> elements) {
        if (navigator != null) {
            navigator.printLog("Driver zoomToNaviRoute with outPonits and mapElements");
            navigator.setZoomPoints(points, elements);
            navigator.zoomToNaviRoute();
            navigator.setZoomToRouteEnabled(true);
        }
    }

    public void zoomToNaviRoute(List<LatLng> points) {
        zoomToNaviRouteWithElements(points, null);
    }

    /**
     * Null lists are logged as size 0; the points are only stored and no zoom happens here.
     */
    public void setZoomPoints(List<LatLng> points, List<IMapElement> elements) {
        navigator.printLog("setZoomPointsElements p-" + (points == null ? 0 : points.size()) + ", v-" + (elements != null ? elements.size() : 0));
        navigator.setZoomPoints(points, elements);
    }

    public void setZoomPoints(List<LatLng> points) {
        setZoomPoints(points, null);
    }

    /**
     * Replaces any earlier config; a null type is sent as an empty engine string. The new config
     * goes into the next route request that is built.
     */
    public void setDriverConfig(boolean autoStartNavi, DriverNavType driverNavType) {
        if (driverConfig != null) {
            driverConfig = null;
        }
        String type = null;
        if (driverNavType != null) {
            type = driverNavType.toString();
        }
        driverConfig = new DriverConfig.Builder()
                .autoStartNavi(autoStartNavi)
                .defaultNaviEngine(type == null ? "" : type)
                .build();
    }

    /**
     * A null version is sent as an empty string.
     */
    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }
}
