/*
 * Drives the passenger-side route display on a GoogleMap through a DidiPassengerNavigationer that
 * the constructor sets up once. The usual cycle is setOrderInfo, then buildOrderRouteRequest to
 * get protobuf bytes, then the server reply passed to setOrderRouteResponse. That method decodes
 * the reply, replaces the drawn route when the route id changes, and updates the driver position,
 * eta and distance. The navigationer's timestamp holds the current route id: requests report it
 * and responses compare against it. The active flag, cleared by hideRoute and set by start,
 * decides whether decoded points are drawn; searchRoute instead posts a request through
 * RouteRequestTask and reports only to its callback.
 */
package com.didi.map.google;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.google.model.DriverLocation;
import com.didi.map.google.model.OrderInfo;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didi.map.google.proto.PassengerOrderRouteReq;
import com.didi.map.google.proto.RoutePersonalListener;
import com.didi.map.google.proto.RouteMsg;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DidiSCTXRoutePassenger implements RouteSearcher {
    private final Context context;
    private final DidiPassengerNavigationer navigationer;
    private OrderInfo orderInfo;
    /**
     * Gates drawing: parseTrajPoints fills trackPoints either way but only draws them while this
     * is true.
     */
    private boolean active = true;
    private LatLng originPoint = null;
    private LatLng pickupPoint = null;
    private LatLng destinationPoint = null;
    /**
     * A zero or positive value is sent as is; buildOrderRouteRequest replaces a negative value
     * with the order's bizType.
     */
    private int psgBizType;
    /**
     * Holds the last non-negative eta from a response, as does distance below.
     */
    private int eta;
    private int distance;
    private String token;
    private long driverId;
    private String didiVersion;
    private GoogleMap googleMap;
    private Polyline routePolyline;
    private final String phoneNum;
    private RouteListener routeListener = null;
    private AttachPointListener attachPointListener = null;
    private RoutePersonalListener personalMsgListener;
    /**
     * Reused buffer: each parseTrajPoints call clears and refills it, so it holds only the most
     * recently decoded line.
     */
    private ArrayList<LatLng> trackPoints = new ArrayList();
    /**
     * Registered with the navigationer once in the constructor; it forwards to whatever
     * attachPointListener is current, so setAttachPointListener can swap or clear the listener
     * later without registering again.
     */
    private AttachPointListener innerAttachListener = new AttachPointListener() {
        @Override
        public void onUpdateAttachPoint(float bearing, LatLng newPoint, boolean succeed) {
            if (attachPointListener != null) {
                attachPointListener.onUpdateAttachPoint(bearing, newPoint, succeed);
            }
        }
    };
    /**
     * The last driver fix built from a response; getDriverLatLng reads it and reset clears it.
     */
    private DriverLocation lastDriverLocation;

    public DidiSCTXRoutePassenger(Context context, GoogleMap googleMap, String phoneNum) {
        if (context == null) {
            // A null context is only logged and construction goes on, passing it to the
            // navigationer and later to DeviceInfo.
            Log.d("log1", this.getClass().getSimpleName() + " Passenger init context or mapView = null");
        }
        this.context = context;
        this.googleMap = googleMap;
        this.phoneNum = phoneNum;
        this.navigationer = new DidiPassengerNavigationer(this.context);
        this.navigationer.onStatusChanged(phoneNum);
        this.navigationer.setMap(googleMap);
        this.navigationer.setDebugMode(false);
        this.navigationer.setLocationEnabled(false);
        this.navigationer.setNavOverlayVisible(false);
        this.navigationer.setZoomEnabled(false);
        this.navigationer.setCarSmoothEnable(true);
        this.navigationer.setUseDefaultRes(true);
        this.navigationer.setCallback(this.innerAttachListener);
        this.navigationer.logDebug("sctx ver:" + SdkDebugLog.getTag());
    }

    public void setAttachPointListener(AttachPointListener listener) {
        this.attachPointListener = listener;
    }

    public void setPsgBizType(int type) {
        this.psgBizType = type;
    }

    public void setRouteRefreshEnabled(boolean enable) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.navigationer.setPadding(left, top, right, bottom);
    }

    public void setDriverIcon(BitmapDescriptor icon) {
        this.navigationer.setCarMarkerBitmap(icon);
    }

    public void setRouteWidth(int width) {
        this.navigationer.setDisplayMode(width);
    }

    private DidiSctxRouteChangeCallback routeChangeCallback;
    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        this.routeChangeCallback = callback;
    }

    /**
     * An empty orderId is only logged and changes nothing, so the earlier order, token, driver id
     * and points stay. bizType is stored as a decimal string and parsed back with Integer.valueOf
     * when the request is built.
     */
    public void setOrderInfo(String orderId, int bizType, int orderStage,
                             LatLng oPoint, LatLng pickUpPoint, LatLng dPoint, String t, long driverId) {
        if (TextUtils.isEmpty(orderId)) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderProperty orderId is empty");
        } else {
            this.orderInfo = new OrderInfo(orderId, Integer.toString(bizType), orderStage);
            this.token = t;
            this.driverId = driverId;
            this.originPoint = oPoint;
            this.pickupPoint = pickUpPoint;
            this.destinationPoint = dPoint;
            if (this.navigationer != null)
                this.navigationer.onLogMessage(this.token);
        }
    }

    /**
     * Sets active again so points decoded later are drawn, and asks the navigationer to refresh
     * the map.
     */
    public void start() {
        this.active = true;
        this.navigationer.refreshMap();
    }

    /**
     * Stops camera following, removes the polyline held here and clears active. Responses that
     * arrive afterwards still update the route id, driver location, eta and distance, but
     * parseTrajPoints no longer draws.
     */
    public void hideRoute() {
        this.navigationer.logDebug("hide");
        this.navigationer.setFollowCamera(false);
        if (this.routePolyline != null) {
            this.routePolyline.remove();
            this.routePolyline = null;
        }
        this.active = false;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * With no order info, orderId is empty and bizType and stage are 0. curRouteId carries the
     * navigationer's timestamp, which setOrderRouteResponse sets to each accepted route id (0
     * before any).
     */
    public byte[] buildOrderRouteRequest() {
        Log.d("log1", this.getClass().getSimpleName() + " getOrderRouteRequest");

        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                .orderId(orderInfo == null ? "" : orderInfo.orderId)
                .phoneNum(phoneNum == null ? "" : phoneNum)
                .driverId(driverId)
                .curRouteId(navigationer.getTimestamp())
                .bizType(orderInfo == null ? 0 : Integer.valueOf(orderInfo.bizType))
                .orderStage(orderInfo == null ? 0 : orderInfo.orderStage)
                .imei(DeviceInfo.getDeviceId(this.context));

        // The protocol flag picks both the version and whether trajectory points are requested:
        // version 3 without trajectory, version 2 with it.
        builder = NavConfig.useNewProtocol
                ? builder.version("3").isNeedTraj(false)
                : builder.version("2").isNeedTraj(true);

        builder = builder.timestamp(System.currentTimeMillis());

        if (pickupPoint != null) {
            // Coordinates are narrowed to float for the request point.
            builder = builder.pickupEndPoint(new DoublePoint.Builder()
                    .lat((float) pickupPoint.latitude)
                    .lng((float) pickupPoint.longitude)
                    .build());
        }

        if (destinationPoint != null) {
            builder = builder.orderEndPoint(new DoublePoint.Builder()
                    .lat((float) destinationPoint.latitude)
                    .lng((float) destinationPoint.longitude)
                    .build());
        }

        if (token != null) {
            builder = builder.token(token);
        } else {
            Log.d("log1", this.getClass().getSimpleName() + "  getOrderRouteRequest() error: mToken is null");
        }

        // The fallback is written back to the field, so later requests reuse it until
        // setPsgBizType changes it.
        if (psgBizType < 0) {
            psgBizType = orderInfo == null ? 0 : Integer.valueOf(orderInfo.bizType);
        }

        return builder.psgBizType(psgBizType).sdkmaptype("google")
                .didiVersion(didiVersion == null ? "" : didiVersion)
                .build().toByteArray();
    }

    public void setOrderRouteResponse(byte[] bytes) {
        setOrderRouteResponse(bytes, false);
    }

    /**
     * Empty input, a parse failure or a non-zero ret returns early and changes no state.
     */
    public void setOrderRouteResponse(byte[] bytes, boolean fromCache) {

        if (bytes == null || bytes.length == 0) {
            Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse data is null");
            return;
        } else {
            MapPassengeOrderRouteRes res = null;

            try {
                res = new Wire().parseFrom(bytes, MapPassengeOrderRouteRes.class);
            } catch (IOException e) {
                Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb parse exception");
                return;
            }

            if (res.ret != 0) {
                Log.d("log1", this.getClass().getSimpleName() + " Passenger setOrderRouteResponse pb ret = " + res.ret);
                return;
            } else {
                Log.d("log1", this.getClass().getSimpleName() + "d = " + res.direction + ",res.getRouteId()= "
                        + res.routeId + "。res.getTrajPoints()= " + res.trajPoints + "。res.getRoutePoints()= " + (res.routePoints != null));
                // A non-zero route id that differs from the current one replaces the route.
                // Otherwise, if no route is held yet (timestamp 0), only the trajectory points are
                // decoded and drawn. In both cases driver location, eta and distance are updated
                // afterwards.
                if (res.routeId != null && res.routeId != 0l && res.routeId != navigationer.timestamp) {
                    LatLng trajStartPoint = null;
                    // 清除routePolyLine
                    if (navigationer.timestamp != 0 && routePolyline != null) {
                        routePolyline.remove();
                        routePolyline = null;
                    }

                    // Returns the first decoded route point, or null when routePoints are absent.
                    trajStartPoint = parseTrajPoints(res.routePoints);

                    // set routePoints to navigationer
                    boolean success = navigationer.setRouteFromResponse(res);

                    // The start point passed is the first decoded route point, falling back to the
                    // navigationer's own start when routePoints were absent.
                    if (success && routeChangeCallback != null) {
                        LatLng p5 = trajStartPoint != null ? trajStartPoint : navigationer.getRouteStartPoint();
                        routeChangeCallback.onRouteComing(p5,
                                navigationer.getFirstRoutePoint(), navigationer.getRouteEndPoint());
                    }

                    // Only the first message of type 1 or 2 is delivered; the break skips any
                    // later ones.
                    if (res.naviMsgs.size() > 0 && personalMsgListener != null) {
                        for (int i = 0; i < res.naviMsgs.size(); i++) {
                            RouteMsg msg = res.naviMsgs.get(i);
                            if (msg != null && (msg.type == 1 || msg.type == 2)) {
                                personalMsgListener.onRoutePersonalResult(msg.type, msg.msgStr);
                                break;
                            }
                        }
                    }
                    // Recorded even when setRouteFromResponse returned false, so a repeat of the
                    // same response skips this branch.
                    navigationer.timestamp = res.routeId;
                } else if (navigationer.timestamp == 0 && res.trajPoints != null && res.trajPoints.base != null) {
                    // 清除routePolyLine
                    if (routePolyline != null) {
                        routePolyline.remove();
                        routePolyline = null;
                    }
                    parseTrajPoints(res.trajPoints);
                }

                // Runs on every response that passes the ret check, whichever branch ran.
                handleDriverLocation(res);

                // A negative eta or distance keeps the previous value: eta -1 arriving after 300
                // leaves getEta at 300.
                if (res.eta >= 0) {
                    eta = res.eta;
                }

                if (res.distance >= 0) {
                    distance = res.distance;
                }
            }
        }
    }

    /**
     * Builds a synthetic fix: position only when driverPoint is present (otherwise
     * DriverLocation's defaults stay), the response direction, the current time, and fixed speed
     * 3.0, accuracy 10 and provider gps. It is passed to the navigationer, then kept for
     * getDriverLatLng.
     */
    private void handleDriverLocation(MapPassengeOrderRouteRes res) {
        DriverLocation loc = new DriverLocation();

        if (res.driverPoint != null) {
            loc.latitude = res.driverPoint.lat;
            loc.longitude = res.driverPoint.lng;
        }

        loc.direction = res.direction;
        loc.time = System.currentTimeMillis();
        loc.speed = 3.0f;
        loc.accuracy = 10;
        loc.provider = "gps";

        navigationer.onDriverLocationUpdated(loc, 0, "");
        lastDriverLocation = loc;

        Log.d("log1",
                this.getClass().getSimpleName() + " driver location >> handleLocation >> " + loc.latitude + " " + loc.longitude);
    }

    public long getCurrentRouteId() {
        navigationer.logDebug("getCurrentRouteId :" + navigationer.getTimestamp());
        return navigationer.getTimestamp();
    }

    /**
     * The scene is the order stage, or 0 with no order info.
     */
    public int getScene() {
        int scene;
        if (orderInfo == null) {
            scene = 0;
        } else {
            navigationer.logDebug("scene :" + orderInfo.orderStage);
            scene = orderInfo.orderStage;
        }
        return scene;
    }

    public LatLng getDriverLatLng() {
        // Null before the first response and after reset; otherwise a new LatLng on each call.
        return lastDriverLocation == null ? null : new LatLng((double) lastDriverLocation.latitude, (double) lastDriverLocation.longitude);
    }

    /**
     * Decodes delta-encoded points. base is in units of 1e-5 degrees, and each dlat/dlng delta is
     * in hundredths of that unit, added to a running total. Example: base lat 3990000 gives 39.9;
     * a delta of 150 adds 1.5, giving 3990001.5 and 39.900015. If the two delta lists differ in
     * length, only the base point is kept.
     */
    private LatLng parseTrajPoints(DiffGeoPoints trajPoints) {
        if (trajPoints == null || trajPoints.base == null) {
            return null;
        } else {
            trackPoints.clear();
            double lat = (double) trajPoints.base.lat;
            double lng = (double) trajPoints.base.lng;
            LatLng pnt = new LatLng(lat / 100000.0D, lng / 100000.0D);
            trackPoints.add(pnt);
            if (trajPoints.dlats.size() == trajPoints.dlngs.size()) {
                for (int i = 0; i < trajPoints.dlats.size(); ++i) {
                    lat += (double) trajPoints.dlats.get(i).intValue() / 100.0D;
                    lng += (double) trajPoints.dlngs.get(i).intValue() / 100.0D;
                    trackPoints.add(new LatLng(lat / 100000.0D, lng / 100000.0D));
                }
            }
            // Points are decoded and stored even when inactive; only the drawing is skipped.
            if (active) {
                drawTrackRoute();
            }
            // Returns the base point, which setOrderRouteResponse uses as the route start.
            return pnt;
        }
    }

    private void drawTrackRoute() {
        Log.d("log1", this.getClass().getSimpleName() + " showDriveTrackRoute mTrackPoints.size = " + this.trackPoints.size() + " line = " + routePolyline);
        navigationer.drawRoutePolylines(trackPoints);
    }

    /**
     * hideRoute runs after the navigationer reset, so active ends false and start must be called
     * before points are drawn again.
     */
    public void reset() {
        navigationer.reset();
        hideRoute();
        lastDriverLocation = null;
    }

    public int getEta() {
        return eta;
    }

    public int getDistance() {
        return distance;
    }

    @Deprecated
    public void clearLegacy() {
    }

    /**
     * Returns the driver marker of the passenger SDK.
     */
    public Marker getDriverMarker() {
        return navigationer.getCarMarker();
    }

    /**
     * Zoom points are set before zooming; mapElements may be null, as zoomToRoute(List) passes.
     */
    public void zoomToNaviRoute2(List<LatLng> points, List<LatLng> mapElements) {
        navigationer.logDebug("zoomToNaviRoute(points, mapElements)");
        navigationer.setZoomPoints(points, mapElements);
        navigationer.zoomToRoute(true);
    }

    public void zoomToRoute(List<LatLng> points) {
        zoomToNaviRoute2(points, null);
    }

    /**
     * Zooms to the zoom points already set.
     */
    public void zoomToRoute() {
        navigationer.zoomToRoute(true);
    }

    public void setRouteListener(RouteListener listener) {
        this.routeListener = listener;
    }

    public void setOverlayEnabled(boolean enabled) {
    }

    public void setPersonalMsgListener(RoutePersonalListener listener) {
        this.personalMsgListener = listener;
    }

    public void setDidiVersion(String version) {
        didiVersion = version;
    }

    /**
     * Anything other than a PassengerOrderRouteReq is rejected synchronously with a null result
     * and an invalid-parameter message. A valid request is serialized and posted by
     * RouteRequestTask as a passenger request. The reply reaches only the callback; this object's
     * route state is not updated.
     */
    @Override
    public void searchRoute(SearchRequest request, SearchCallback callback) {
        if (request == null || !(request instanceof PassengerOrderRouteReq)) {
            if (callback != null) {
                callback.onFinishToSearch(null, "请求参数非法");
            }
            return;
        }
        PassengerOrderRouteReq req = (PassengerOrderRouteReq) request;
        new RouteRequestTask(false, callback)
                .execute(req.toByteArray());
    }

    /**
     * Called each time a new route id is accepted and setRouteFromResponse succeeds. It receives
     * the start point (the first decoded route point or the navigationer's start), the
     * navigationer's first route point and the route end.
     */
    public interface DidiSctxRouteChangeCallback {
        void onRouteComing(LatLng realRoutePoint, LatLng secPassRoutePoint, LatLng routeEndPoint);
    }
}
