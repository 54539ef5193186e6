/*
 * Adapts the shared navigation interface to a Google map, and only route search and route-line
 * drawing do real work; every other override is empty or returns false, zero or null. A search
 * goes through calculateRoute or startExtraRouteSearch and takes one of two paths. The SCTX path
 * builds a driver or passenger protobuf request and hands it to a RouteSearcher bound to the
 * GoogleMap. The other path hands plain coordinates to RouteSearchApi. Either way the raw result
 * is wrapped in a NaviRoute list for the caller. addRoute numbers each search with mRouteId and
 * draws only the newest result, and it shares mLines and mRemoveLineIds with removeRoute, so a
 * route removed before its result arrives is not drawn.
 */
package com.didi.common.navigation.adapter.googleadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.googlemapadapter.converter.GoogleMapConverter;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.listener.DayNightModeChangeCallback;
import com.didi.common.navigation.callback.listener.DynamicRouteListener;
import com.didi.common.navigation.callback.listener.GetLatestLocationListener;
import com.didi.common.navigation.callback.listener.NaviCallback;
import com.didi.common.navigation.callback.listener.OverSpeedListener;
import com.didi.common.navigation.callback.listener.RouteSearchCallback;
import com.didi.common.navigation.callback.listener.SearchOffRouteCallback;
import com.didi.common.navigation.callback.listener.TtsListener;
import com.didi.common.navigation.core.base.BaseNavigation;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.DriverReqParam;
import com.didi.common.navigation.data.ExtraStatisticalInfo;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviRouteData;
import com.didi.common.navigation.data.NaviSummary;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.PassengerReqParam;
import com.didi.common.navigation.data.TraverInfo;
import com.didi.map.google.DidiPassengerNavigationer;
import com.didi.map.google.DidiSCTXRouteDriver;
import com.didi.map.google.DidiSCTXRoutePassenger;
import com.didi.map.google.RouteSearcher;
import com.didi.map.google.SearchCallback;
import com.didi.map.google.SearchRequest;
import com.didi.map.google.model.RouteInfo;
import com.didi.map.google.proto.DriverOrderRouteReq;
import com.didi.map.google.proto.PassengerOrderRouteReq;
import com.didi.sdk.log.Logger;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;
import com.didichuxing.routesearchsdk.RouteSearchApi;
import com.didichuxing.routesearchsdk.RouteSearchListener;
import com.didichuxing.routesearchsdk.RouteSearchParam;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Implements BaseNavigation on top of a GoogleMap, which is pulled out of the common Map wrapper
 * when the object is built.
 */
@Keep
public class GoogleNavigation extends BaseNavigation {
    /**
     * Searcher used by the most recent SCTX search; each SCTX call replaces it with a new driver
     * or passenger instance.
     */
    private RouteSearcher orderRouteBiz;
    /**
     * Common map wrapper that route lines are added to and removed from; addRoute skips drawing
     * when it is null.
     */
    private Map mMap;
    /**
     * Native Google map taken from the map view's tag; it is passed to every SCTX searcher and to
     * the passenger navigationer.
     */
    private GoogleMap googleMap;
    /**
     * Created and given the map in the constructor; no other method here uses it.
     */
    private DidiPassengerNavigationer mPassengerNavigationer;
    /**
     * Drawn lines keyed by the route id that addRoute returned; created lazily the first time a
     * result is drawn.
     */
    private SparseArray<Line> mLines;
    /**
     * Line drawn by the newest accepted result; set to null when that result was not drawn.
     */
    private Line curLine;
    /**
     * Counter for addRoute ids. It is pre-incremented, so the first id is 1, and a pending result
     * counts only while its id still equals this value.
     */
    private int mRouteId;//手动设置路线
    /**
     * Ids passed to removeRoute, kept so that a search finishing after its removal is not drawn;
     * entries are never taken out.
     */
    private ArrayList<Integer> mRemoveLineIds;

    /**
     * Precondition: map.getMapView() must be a MapContainer whose tag is the GoogleMap, otherwise
     * the casts below throw ClassCastException.
     */
    public GoogleNavigation(Context context, Map map) {
        this.mContext = context;
        this.mMap = map;
        googleMap = (GoogleMap) ((com.didi.common.map.adapter.googlemapadapter.CustomView.MapContainer) mMap.getMapView())
                .getTag();
        // The navigationer needs the GoogleMap, so it is bound right after creation and before any
        // other call.
        mPassengerNavigationer = new DidiPassengerNavigationer(context);
        mPassengerNavigationer.setMap(googleMap);
    }

    /**
     * Route type is ignored by this adapter.
     */
    @Override
    public void setNaviRouteType(int routeType) {

    }

    /**
     * Reports day mode unconditionally, since no day/night tracking exists here.
     */
    @Override
    public boolean isNowNightMode() {
        return false;
    }

    /**
     * The listener setters in this block store nothing, so the listeners passed in are never
     * called back.
     */
    @Override
    public void setDynamicRouteListener(DynamicRouteListener dynamicRouteListener) {

    }

    /**
     * Dynamic route selection has no effect with this adapter.
     */
    @Override
    public void choseDaynamicRoute() {

    }

    @Override
    public void setDayNightModeChangeCallback(DayNightModeChangeCallback callback) {

    }

    @Override
    public void setExtraStatisticalInfo(ExtraStatisticalInfo info) {

    }

    @Override
    public void setOverSpeedListener(OverSpeedListener listener) {

    }

    @Override
    public void setTtsListener(TtsListener listener) {

    }

    /**
     * Start and destination setters are ignored; searches take their endpoints from the options
     * objects instead.
     */
    @Override
    public void setStartPosition(LatLng latLng) {

    }

    @Override
    public void setDestinationPosition(LatLng latLng) {

    }

    /**
     * Returns false to signal that simulation did not start.
     */
    @Override
    public boolean simulateNavi() {
        return false;
    }

    @Override
    public void stopSimulateNavi() {

    }

    /**
     * Turn-by-turn navigation is not supported, so false tells the caller that nothing started.
     */
    @Override
    public boolean startNavi() {
        return false;
    }

    @Override
    public void stopNavi() {
    }

    @Override
    public void setNaviCallback(NaviCallback naviCallback) {

    }

    @Override
    public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {

    }

    @Override
    public void setUseDefaultRes(boolean useDefaultResource) {

    }

    /**
     * Returns false when options, start or destination are missing, or when the parameter object
     * for the chosen driver or passenger side is null. Otherwise it returns true as soon as the
     * search is dispatched, and the result comes later through callback.
     */
    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions options,
                                  RouteSearchCallback callback) {
        boolean isSuccess = false;
        if (options != null && options.start != null && options.destination != null) {
            // SCTX branch: the request type and the searcher class both depend on isDriverReq.
            if (options.isSctx) {//使用sctx接口
                SearchRequest request = null;
                if (options.isDriverReq) {
                    // A driver search needs driverReqParam; without it nothing is sent and no
                    // callback fires.
                    if (options.driverReqParam == null) {
                        return isSuccess;
                    }
                    request = buildReqModel(options);
                    // A new searcher is built for every call, so orderRouteBiz always belongs to
                    // the latest SCTX search.
                    orderRouteBiz = new DidiSCTXRouteDriver(mContext, googleMap);
                } else {
                    // A passenger search needs passengerReqParam, and the passenger searcher also
                    // takes the phone number.
                    if (options.passengerReqParam == null) {
                        return isSuccess;
                    }
                    request = buildReqModel(options);
                    orderRouteBiz = new DidiSCTXRoutePassenger(mContext, googleMap,
                            options.phoneNumber);
                }
                // buildReqModel returns null only when endpoints are missing, which was already
                // ruled out above.
                if (request != null) {
                    SearchCallback searchCb = new SearchCallback() {
                        @Override
                        public void onBeginToSearch() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        // An empty list with the error string is delivered when routeInfo or its
                        // point list is null; otherwise the list holds exactly one wrapped route.
                        @Override
                        public void onFinishToSearch(RouteInfo routeInfo, String error) {
                            if (callback != null) {
                                ArrayList<NaviRoute> resultList = new ArrayList<>();
                                if (routeInfo != null && routeInfo.getPoints() != null) {
                                    resultList.add(
                                            new NaviRoute(new SctxRouteModelWrapper(routeInfo)));
                                }
                                callback.onFinishToSearch(resultList, error);
                            }
                        }
                    };
                    orderRouteBiz.searchRoute(request, searchCb);
                    isSuccess = true;
                }
            } else {
                // Non-SCTX branch: both endpoints go through the map converter, then are split
                // into latitude and longitude for doRouteSearch.
                doRouteSearch(
                        GoogleMapConverter.toDidiLatLng(options.start).latitude,
                        GoogleMapConverter.toDidiLatLng(options.start).longitude,
                        GoogleMapConverter.toDidiLatLng(options.destination).latitude,
                        GoogleMapConverter.toDidiLatLng(options.destination).longitude,
                        options.token,
                        callback);
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * Builds a DriverOrderRouteReq or a PassengerOrderRouteReq from the search options, and
     * returns null only when options or an endpoint is missing. Both endpoints are converted into
     * DoublePoint values first.
     */
    private SearchRequest buildReqModel(DidiNavigation.RouteSearchOptions options) {
        SearchRequest request = null;
        if (options != null && options.start != null && options.destination != null) {
            DoublePoint startPoint = new DoublePoint.Builder()
                    .lat((float) options.start.latitude)
                    .lng((float) options.start.longitude)
                    .build();
            DoublePoint endPoint = new DoublePoint.Builder()
                    .lat((float) options.destination.latitude)
                    .lng((float) options.destination.longitude)
                    .build();
            // Driver request: the token goes into the ticket field, and the driver fields come
            // from driverReqParam or from a default-constructed DriverReqParam when it is null.
            if (options.isDriverReq) {//司机
                DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                        .startPoint(startPoint)
                        .endPoint(endPoint)
                        .ticket(options.token);

                DriverReqParam driverReqParam;
                if (options.driverReqParam == null) {
                    driverReqParam = new DriverReqParam();
                } else {
                    driverReqParam = options.driverReqParam;
                }
                request = builder
                        .bizType(driverReqParam.getBizType())
                        .driverId(driverReqParam.getDriverId())
                        .eventType(driverReqParam.getEventType())
                        .orderId(driverReqParam.getOrderId())
                        .orderStage(driverReqParam.getOrderStage())
                        .timestamp(driverReqParam.getTimestamp())
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .startPointSpeed(0)
                        .startPointDirection(0)
                        .startPointAccuracy(0)
                        .imei("")
                        .routeEngineReqPack(ByteString.decodeBase64(""))
                        .version("")
                        .build();
            } else {//乘客
                // Passenger request: the search start becomes the pickup end point and the
                // destination becomes the order end point.
                PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                        .pickupEndPoint(startPoint)
                        .orderEndPoint(endPoint);
                PassengerReqParam passengerReqParam;
                if (options.passengerReqParam == null) {
                    passengerReqParam = new PassengerReqParam();
                } else {
                    passengerReqParam = options.passengerReqParam;
                }
                // Order fields come from passengerReqParam; the token and phone number fall back
                // to empty strings, driverId and curRouteId are zero, and the timestamp is the
                // current wall-clock time in milliseconds.
                request = builder
                        .orderId(passengerReqParam.getOrderId())
                        .bizType(passengerReqParam.getBizType())
                        .orderStage(passengerReqParam.getOrderStage())
                        .isNeedTraj(false)
                        .version("")
                        .token(TextUtils.isEmpty(options.token) ? "" : options.token)
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .driverId(0l)
                        .curRouteId(0l)
                        .imei("")
                        .timestamp(System.currentTimeMillis())
                        .build();
            }
        }

        return request;
    }

    /**
     * Same flow and return rules as calculateRoute, but the endpoints come from options.from and
     * options.to of the extra-search options.
     */
    @Override
    public boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions options,
                                         RouteSearchCallback callback) {
        boolean isSuccess = false;
        if (options != null && options.from != null && options.to != null) {
            if (options.isSctx) {//使用sctx接口
                SearchRequest request = null;
                if (options.isDriverReq) {
                    // The rule is the same as in calculateRoute: a missing parameter object for
                    // the chosen side returns false before any searcher is created.
                    if (options.driverReqParam == null) {
                        return isSuccess;
                    }
                    request = buildReqModel(options);
                    orderRouteBiz = new DidiSCTXRouteDriver(mContext, googleMap);
                } else {
                    if (options.passengerReqParam == null) {
                        return isSuccess;
                    }
                    request = buildReqModel(options);
                    orderRouteBiz = new DidiSCTXRoutePassenger(mContext, googleMap,
                            options.phoneNumber);
                }
                if (request != null) {
                    // Converts the SCTX RouteInfo the same way calculateRoute does: at most one
                    // route, with an empty list when there are no points.
                    SearchCallback searchCb = new SearchCallback() {
                        @Override
                        public void onBeginToSearch() {
                            if (callback != null) {
                                callback.onBeginToSearch();
                            }
                        }

                        @Override
                        public void onFinishToSearch(RouteInfo routeInfo, String error) {
                            if (callback != null) {
                                ArrayList<NaviRoute> resultList = new ArrayList<>();
                                if (routeInfo != null && routeInfo.getPoints() != null) {
                                    resultList.add(
                                            new NaviRoute(new SctxRouteModelWrapper(routeInfo)));
                                }
                                callback.onFinishToSearch(resultList, error);
                            }
                        }
                    };
                    orderRouteBiz.searchRoute(request, searchCb);
                    isSuccess = true;
                }
            } else {
                // The non-SCTX extra search shares doRouteSearch with calculateRoute, so both
                // paths send the same TAIWAN business type.
                doRouteSearch(
                        GoogleMapConverter.toDidiLatLng(options.from).latitude,
                        GoogleMapConverter.toDidiLatLng(options.from).longitude,
                        GoogleMapConverter.toDidiLatLng(options.to).latitude,
                        GoogleMapConverter.toDidiLatLng(options.to).longitude,
                        options.token,
                        callback);
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * Overload for ExtraRouteSearchOptions; from maps to the start point and to maps to the end
     * point, and all other fields follow the RouteSearchOptions version.
     */
    private SearchRequest buildReqModel(DidiNavigation.ExtraRouteSearchOptions options) {
        SearchRequest request = null;
        if (options != null && options.from != null && options.to != null) {
            DoublePoint startPoint = new DoublePoint.Builder()
                    .lat((float) options.from.latitude)
                    .lng((float) options.from.longitude)
                    .build();
            DoublePoint endPoint = new DoublePoint.Builder()
                    .lat((float) options.to.latitude)
                    .lng((float) options.to.longitude)
                    .build();
            if (options.isDriverReq) {//司机
                DriverOrderRouteReq.Builder builder = new DriverOrderRouteReq.Builder()
                        .startPoint(startPoint)
                        .endPoint(endPoint)
                        .ticket(options.token);

                DriverReqParam driverReqParam;
                if (options.driverReqParam == null) {
                    driverReqParam = new DriverReqParam();
                } else {
                    driverReqParam = options.driverReqParam;
                }
                request = builder
                        .bizType(driverReqParam.getBizType())
                        .driverId(driverReqParam.getDriverId())
                        .eventType(driverReqParam.getEventType())
                        .orderId(driverReqParam.getOrderId())
                        .orderStage(driverReqParam.getOrderStage())
                        .timestamp(driverReqParam.getTimestamp())
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .startPointSpeed(0)
                        .startPointDirection(0)
                        .startPointAccuracy(0)
                        .imei("")
                        .routeEngineReqPack(ByteString.decodeBase64(""))
                        .version("")
                        .build();
            } else {//乘客
                // The passenger pickup end point is options.from and the order end point is
                // options.to.
                PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                        .pickupEndPoint(startPoint)
                        .orderEndPoint(endPoint);
                PassengerReqParam passengerReqParam;
                if (options.passengerReqParam == null) {
                    passengerReqParam = new PassengerReqParam();
                } else {
                    passengerReqParam = options.passengerReqParam;
                }
                request = builder
                        .orderId(passengerReqParam.getOrderId())
                        .bizType(passengerReqParam.getBizType())
                        .orderStage(passengerReqParam.getOrderStage())
                        .isNeedTraj(false)
                        .version("")
                        .token(TextUtils.isEmpty(options.token) ? "" : options.token)
                        .phoneNum(TextUtils.isEmpty(options.phoneNumber) ? "" : options.phoneNumber)
                        .driverId(0l)
                        .curRouteId(0l)
                        .imei("")
                        .timestamp(System.currentTimeMillis())
                        .build();
            }
        }

        return request;
    }

    /**
     * Sends coordinates and token through the RouteSearchApi singleton for this context. The
     * listener converts a RoutePlanRes into a one-element NaviRoute list, or an empty list when it
     * is null.
     */
    private void doRouteSearch(double fromLat, double fromLng, double toLat, double toLng,
                               String token,
                               final RouteSearchCallback callback) {
        // The business type is fixed to TAIWAN for every search made through this path.
        RouteSearchParam param = new RouteSearchParam.Builder(RouteSearchParam.BizType.TAIWAN,
                fromLat, fromLng, toLat, toLng, token)
                .build();

        RouteSearchApi.getInstance(mContext).search(param, new RouteSearchListener() {
            @Override
            public void onBeginToSearch() {
                if (callback != null) {
                    callback.onBeginToSearch();
                }
            }

            @Override
            public void onFinishToSearch(RoutePlanRes routePlanRes, String error) {
                // With a null callback the result is dropped; with a non-null callback the error
                // string is passed on unchanged, even when a route is present.
                if (callback != null) {
                    ArrayList<NaviRoute> resultList = new ArrayList<>();
                    if (routePlanRes != null) {
                        resultList.add(new NaviRoute(new RoutePlanResWrapper(routePlanRes)));
                    }
                    callback.onFinishToSearch(resultList, error);
                }
            }
        });
    }

    /**
     * Overlay and config setters have no effect with this adapter.
     */
    @Override
    public void setNavOverlayVisible(boolean visible) {

    }

    @Override
    public void setConfig(NaviConfig config) {
    }

    @Override
    public void setNaviRoute(NaviRoute route) {

    }

    /**
     * Returns null because no current route is kept; callers must handle that case.
     */
    @Override
    public NaviRoute getCurrentRoute() {
        return null;
    }

    /**
     * Destination id, bar height, remaining time and navigation time below all report zero.
     */
    @Override
    public long getNaviDestinationId() {
        return 0;
    }

    @Override
    public void setAutoChooseNaviRoute(boolean auto) {

    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {

    }

    @Override
    public int getNaviBarHight() {
        return 0;
    }

    @Override
    public void setNaviBarHighAndBom(int bom, int high) {

    }

    /**
     * Margins, line width, car marker and waypoints are ignored; addRoute takes its line style
     * from the search options instead.
     */
    @Override
    public void setNavigationLineMargin(int mTopLargePadding, int mLeftDefaultPadding,
                                        int mRightDefaultPadding, int mBottomDefaultPadding) {
    }

    @Override
    public void setNavigationLineWidth(int width) {

    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {

    }

    @Override
    public void setWayPoints(List<LatLng> points) {

    }

    @Override
    public void setVehicle(String mapType) {

    }

    @Override
    public int getRemainTime() {
        return 0;
    }

    @Override
    public int getNaviTime() {
        return 0;
    }

    @Override
    public void setKeDaXunFei(boolean enable) {

    }

    @Override
    public void animateToCarPosition() {

    }

    /**
     * Car position and reported car position are unavailable and return null.
     */
    @Override
    public LatLng getCarPosition() {
        return null;
    }

    @Override
    public LatLng getReportCarPosition() {
        return null;
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {

    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {

    }

    @Override
    public void setGetLatestLocationListener(GetLatestLocationListener listener) {

    }

    /**
     * Status and location updates are received but discarded.
     */
    @Override
    public void onStatusUpdate(String status, int errno, String msg) {

    }

    @Override
    public void onLocationChanged(NaviRouteData naviRouteData, int errorno, String msg) {

    }

    @Override
    public void set3D(boolean flag) {

    }

    @Override
    public void setNaviFixingProportion(float x, float y) {

    }

    @Override
    public void setNaviFixingProportion2D(float x, float y) {

    }

    /**
     * Nothing is released here; lines drawn by addRoute stay on the map until removeRoute removes
     * them.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public void setNavigationOverlayEnable(boolean enable) {

    }

    @Override
    public void setBusUserPoints(List<LatLng> points) {

    }

    @Override
    public void setOffRouteEnable(boolean enable) {

    }

    @Override
    public void setNavLogger(NavLogger navLogger) {

    }

    @Override
    public void setZoomToRouteAnimEnable(boolean enable) {

    }

    /**
     * Navigation type, lane, camera and map-type settings are ignored.
     */
    @Override
    public void setNaviType(NaviTypeEnum naviType) {

    }

    @Override
    public void setIsShowNaviLane(boolean show) {

    }

    @Override
    public void setIsShowCamera(boolean show) {

    }

    @Override
    public void setNaviMapType(NaviMapTypeEnum naviMapType) {

    }

    @Override
    public void setTraverId(boolean flag, NaviSummary naviSummary,
                            TraverInfo traverInfo) {

    }

    @Override
    public void setDidiOrder(DidiOrder order) {
    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNum) {
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum naviDayNightMode) {

    }

    /**
     * Info windows for the car marker are not shown or hidden, since this adapter draws no car
     * marker.
     */
    @Override
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter infoWindowAdpater) {

    }

    @Override
    public void hideCarMarkerInfoWindow() {

    }

    @Override
    public void setUserAttachPoints(List<NaviRouteData> points) {

    }

    /**
     * Pending searches are not cancelled; their callbacks still fire, and addRoute filters out
     * stale ones by comparing ids.
     */
    @Override
    public void stopCalcuteRouteTask() {

    }

    @Override
    public void showNaviOverlay(boolean visible) {

    }

    @Override
    public void removeNavigationOverlay() {

    }

    /**
     * Searches a route and draws it as a line; only the result of the latest request is drawn.
     */
    @Override
    public int addRoute(final DidiNavigation.RouteSearchOptions searchOptions) {
        int result = -1;
        final int ROUTE_ID;
        if (searchOptions != null && searchOptions.start != null && searchOptions.destination != null) {
            // routeStart is filled from the options but is not read afterwards.
            NaviRouteData routeStart = new NaviRouteData();
            routeStart.latitude = searchOptions.start.latitude;
            routeStart.longitude = searchOptions.start.longitude;
            routeStart.direction = searchOptions.direction;

            // Example: two calls in a row return 1 and then 2, and if the result for 1 arrives
            // after 2 was issued, it is ignored.
            ROUTE_ID = ++mRouteId;
            result = ROUTE_ID;
            Logger.log("zl map call addRoute -  routeId: " + ROUTE_ID);

            RouteSearchCallback routeSearchCallback = new RouteSearchCallback() {
                @Override
                public void onBeginToSearch() {

                }

                @Override
                public void onFinishToSearch(ArrayList<NaviRoute> routes, String error) {
                    // Drops any result whose id is no longer the latest, so an older search
                    // finishing late cannot overwrite a newer line.
                    if (ROUTE_ID != mRouteId) {
                        Logger.log("zl map call onFinishToSearch -  routeId: " + ROUTE_ID
                                + ", not the latest request, ignore");
                        return;
                    }
                    Logger.log("zl map call onFinishToSearch -  routeId: " + ROUTE_ID + ", is the latest request");

                    LineOptions options = null;
                    Line line = null;
                    // A route is drawn only when the first route exists and has at least two
                    // points; otherwise nothing changes and searchOptions.callback is not called.
                    if (routes != null && routes.size() != 0 && routes.get(0) != null
                            && routes.get(0).getPoints() != null
                            && routes.get(0).getPoints().size() >= 2) {
                        List<LatLng> naviPoints = routes.get(0).getPoints();
                        LatLng endLatlng = null;
                        // The width falls back to 6 when there is no context; otherwise it is 3dp
                        // in pixels, for example 6px on a screen with density 2.0.
                        float lineWidth = 6;
                        if (mContext != null) {
                            lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                    3, mContext.getResources().getDisplayMetrics());
                        }
                        options = new LineOptions();
                        // Any non-zero value counts as set; zero falls back to the default color.
                        if (searchOptions.lineColor != 0) {
                            options.color(searchOptions.lineColor);
                        } else {
                            options.color(Color.parseColor("#262B2E"));
                        }
                        // A positive lineWidth in the options overrides the computed width, and
                        // zero or a negative value keeps it.
                        if (searchOptions.lineWidth > 0) {
                            options.width(searchOptions.lineWidth);
                        } else {
                            options.width(lineWidth);
                        }

                        for (int i = 0; i < naviPoints.size(); i++) {
                            LatLng p = naviPoints.get(i);
                            // Points that are null or have a zero latitude or zero longitude are
                            // skipped. endLatlng is set only when the last point survives this
                            // filter.
                            if (p != null && p.latitude != 0 && p.longitude != 0) {
                                if (i == naviPoints.size() - 1) {
                                    endLatlng = p;
                                }
                                options.add(p);
                            }
                        }
                        // Appends the requested destination when the last kept point differs from
                        // it, so the line reaches the exact destination. No point is appended when
                        // the last point was filtered out.
                        if (endLatlng != null
                                && (endLatlng.latitude != searchOptions.destination.latitude ||
                                endLatlng.longitude != searchOptions.destination.longitude)) {
                            options.add(searchOptions.destination);
                        }

                        if (mMap != null) {
                            // The previous line is removed only if it is still in mLines, meaning
                            // removeRoute has not already taken it off the map.
                            if (curLine != null && mLines.indexOfValue(curLine) != -1) {
                                mMap.removeLine(curLine);
                                Logger.log("zl map call onFinishToSearch -  routeId: " + ROUTE_ID
                                        + ", remove old line");
                            }
                            if (mLines == null) {
                                mLines = new SparseArray<>();
                            }

                            // Routes removed before their search finished are not drawn
                            if (mRemoveLineIds == null || !mRemoveLineIds.contains(ROUTE_ID)) {
                                Logger.log("zl map call onFinishToSearch -  routeId: " + ROUTE_ID + ", addLine");
                                line = mMap.addLine("tag_route_plan", options);
                                mLines.put(ROUTE_ID, line);
                            }
                        }
                        // Set even when line is null, such as for a removed id or a missing map,
                        // so a later result will not try to remove a stale line.
                        curLine = line;

                        // The caller's own callback receives the unfiltered route list, and only
                        // for the latest request with a usable route.
                        if (searchOptions.callback != null) {
                            searchOptions.callback.onFinishToSearch(routes, error);
                        }
                    }
                }
            };
            // Both methods have empty bodies in this class, so here they have no effect before the
            // search starts.
            setAutoChooseNaviRoute(false);
            setNavOverlayVisible(false);
            // The boolean result is ignored; addRoute returns the id whether or not a search was
            // dispatched.
            calculateRoute(searchOptions, routeSearchCallback);
        }
        return result;
    }

    /**
     * Records the id before touching the map. This keeps a search still in flight from drawing
     * later, and the same id may be recorded more than once.
     */
    @Override
    public void removeRoute(int routeId) {
        if (mRemoveLineIds == null) {
            mRemoveLineIds = new ArrayList<>();
        }
        mRemoveLineIds.add(routeId);

        Logger.log("zl map call removeRoute -  routeId: " + routeId);
        // Removes the line only when one was drawn for this id; an unknown id or a missing map
        // only leaves the id recorded.
        if (mMap != null && mLines != null && mLines.get(routeId) != null) {
            Logger.log("zl map call removeRoute -  routeId: " + routeId + ", remove success");
            Line line = mLines.get(routeId);
            mMap.removeLine(line);
            // Removing the entry from mLines also makes addRoute skip removing this line again
            // through curLine.
            mLines.remove(routeId);
        }
    }

    /**
     * Route switching is not supported, so both choose methods do nothing.
     */
    @Override
    public void chooseNewRoute() {

    }

    @Override
    public void chooseOldRoute() {

    }

    /**
     * Returns zero for any routeId, since no per-route progress is tracked.
     */
    @Override
    public int getRemainTime(int routeId) {
        return 0;
    }

    /**
     * The remaining distance is likewise zero for every id.
     */
    @Override
    public int getRemainDistance(int routeId) {
        return 0;
    }

    /**
     * Returns false to report that the pass-point mode was not applied.
     */
    @Override
    public boolean setPassPointNavMode(int passPointsNavMode) {
        return false;
    }

    /**
     * Pass-point, dynamic-route and guide-line controls below have no effect.
     */
    @Override
    public void forcePassNext() {

    }

    @Override
    public void setDynamicRouteState(boolean isOpen) {

    }

    @Override
    public void setCurrentPasspointIndex(int index) {

    }

    @Override
    public void setIsPassNavi(boolean ispass) {

    }

    @Override
    public void setGuideLineOpen(boolean isOk) {

    }

    @Override
    public void setGuidelineDest(LatLng latlng) {

    }

    @Override
    public void switchToRoadType(boolean isOk) {

    }

    /**
     * Traffic icons and the 3D offset margins are ignored.
     */
    @Override
    public void setTrafficIconPosition(int direction, String content, LatLng latLng) {

    }

    @Override
    public void setNavigationLineMargin3DOffset(int left, int top, int right, int bottom) {


    }

    /**
     * Returns false, meaning no manual voice prompt was played.
     */
    @Override
    public boolean playMannalVoice() {
        return false;
    }
}
