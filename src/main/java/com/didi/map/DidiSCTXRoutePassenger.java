/*
 * Drives the passenger-side map display for one order. Callers set the order details, build a
 * serialized route request with getOrderRouteRequest2, send it themselves and pass the reply bytes
 * to setOrderRouteResponse. That method draws or replaces the route through a RouteController,
 * decodes an optional trajectory polyline, moves the driver marker and updates ETA and distance.
 * show and hide toggle the drawn state, and a decoded trajectory is cached so show can redraw it
 * later. An inner traffic downloader lets the controller fetch traffic for a route id. Carpool
 * orders, marked by a non-empty travelId, change request versions and can switch driver-marker
 * updates to a sliding renderer.
 */
package com.didi.map;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.net.NetRequestManager;
import com.didi.map.net.NetRequestSender;
import com.didi.map.proto.DiffGeoPoints;
import com.didi.map.proto.DoublePoint;
import com.didi.map.proto.MapPassengeOrderRouteRes;
import com.didi.map.proto.OdPoint;
import com.didi.map.proto.PassengerOrderRouteReq;
import com.didi.map.proto.RouteMsg;
import com.didi.map.proto.TrafficItem;
import com.didi.map.proto.TrafficStatusReq;
import com.didi.map.proto.TrafficStatusRes;
import com.didi.map.slidingdowngrade.api.SlidingRenderer;
import com.didi.map.slidingdowngrade.api.SlidingRendererFactory;
import com.didi.map.slidingdowngrade.model.CoordinatePoint;
import com.didi.map.slidingdowngrade.model.DriverCollection;
import com.didi.map.slidingdowngrade.model.DriverEntry;
import com.didi.map.slidingdowngrade.model.RenderParams;
import com.didi.map.slidingdowngrade.model.RenderStrategy;
import com.didi.map.slidingdowngrade.model.VectorCoordinateList;
import com.squareup.wire.Wire;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.travel.PassengerTrafficDownloader;
import com.tencent.map.travel.PassengerTrafficItem;
import com.tencent.map.travel.callback.AttachRouteCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.navisdk.navigation.Global;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.Order;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 滴滴SCTX乘客端路径绘制类
 */

public class DidiSCTXRoutePassenger {
    private Context context = null;
    private MapView mapView = null;
    private RouteController routeController = null;
    /**
     * Sent as the token of route requests and as the ticket of traffic requests; a null token is
     * only logged when the route request is built.
     */
    private String token;
    /**
     * Replaced whole by each call to setOrderProperty or setOrderPropertyEx2 with a non-empty
     * order id; null until then, and show refuses to draw while it is null.
     */
    private Order order = null;
    /**
     * Keeps show from running twice, and decides whether a newly parsed trajectory is drawn at
     * once or only cached.
     */
    private boolean isShown = false;
    private String phoneNum;
    private long driverId;
    /**
     * A non-empty value switches route and traffic requests to their carpool versions and makes
     * the sliding downgrade path possible.
     */
    private String travelId = null;//拼车id

    /**
     * Trajectory line drawn directly on the map, separate from the route the controller draws; it
     * is removed before each redraw so at most one exists.
     */
    private Polyline routePolyline = null;
    /**
     * startPoint is given to the controller on show and is sent as the passenger end point in
     * stage-3 carpool traffic requests; getOnPoint and destPoint go into route requests.
     */
    private LatLng startPoint = null;
    private LatLng getOnPoint = null;
    private LatLng destPoint = null;
    /**
     * Last non-negative ETA and distance from a successful reply; 0 until one arrives.
     */
    private int eta;
    private int distance;
    /**
     * Decoded trajectory with the base point first; hide keeps it, so a later show can redraw it.
     */
    private List<LatLng> trajectoryPoints = null;
    /**
     * Last driver location built from a reply; null until the first reply passes the ret check.
     */
    private GpsLocation driverLocation = null;

    private DidiSctxRouteChangeCallback routeChangeCallback = null;
    private DidiSctxRoutePassPointInfoCallback passPointInfoCallback = null;
    private RouteMsgCallback routeMsgCallback = null;
    private String didiVersion = null;
    private NavLogger logger = null;
    /**
     * Starts at -1. The first route request copies the order's bizType into it unless a caller
     * already set a non-negative value, and later orders do not change it unless setPsgBizType is
     * called again.
     */
    private int psgBizType = -1;
    /**
     * Database route id from the server. It is sent back in carpool route requests and is reset
     * when setOrderPropertyEx2 changes the order stage.
     */
    private long routeDbId = 0;
    /**
     * True only while the last parsed reply had a non-zero routeDbId and the order has a travelId;
     * it makes the driver marker slide instead of taking the normal controller update.
     */
    private boolean isDownGrade = false;
    /**
     * Created lazily by getSlidingDownGradeHandler and released in destroy2.
     */
    private SlidingRenderer slidingDownGradeHandler = null; //降级挪动点 handler

    /**
     * Each flag is cleared the first time its event is recorded, so the analytics maps carry
     * first_time 1 only on that first occurrence for this instance.
     */
    private boolean firstRouteRequest = true;
    private boolean firstRouteResponse = true;
    private boolean firstErrorResponse = true;
    /**
     * -1 before any reply, or after a reply fails to parse or has a non-zero ret; 0 after a reply
     * passes both checks. An empty reply leaves the previous value unchanged.
     */
    private int responseStatus = -1;
    /**
     * Client callback; it may be null, in which case attach-point updates are dropped.
     */
    private AttachRouteCallback attachRouteCallback = null;

    /**
     * 绑路结果回调
     */

    private AttachRouteCallback attachRouteForwarder = new AttachRouteCallback() {
        @Override
        public void onUpdateAttachPoint(float distance, LatLng point, boolean navi) {
            // Reads the client field each time an update arrives, so a callback set or cleared
            // later takes effect on the next update.
            if (attachRouteCallback != null) {
                attachRouteCallback.onUpdateAttachPoint(distance, point, navi);
            }
        }
    };

    /**
     * 构造函数
     *
     * @param context
     * @param mapView 地图控件
     */
    public DidiSCTXRoutePassenger(Context context, MapView mapView, String passengerPhoneNumber) {
        // A null context or map view is reported to the statistics counter, but the check does not
        // return, so construction goes on.
        if (context == null || mapView == null) {
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        firstRouteRequest = true;
        firstRouteResponse = true;
        firstErrorResponse = true;
        this.context = context;
        this.mapView = mapView;
        this.phoneNum = passengerPhoneNumber;

        // The phone number and context are stored through static DriverSession setters, so they
        // are shared with anything else that reads DriverSession.
        initPassengerSdk(this.phoneNum);
        // Global.context is static and receives the application context, not the passed one.
        Global.context = this.context.getApplicationContext();

        routeController = new RouteController(this.context);
        routeController.setPhoneNum(passengerPhoneNumber);
        // trafficDownloader is a field initializer, and Java runs field initializers before the
        // constructor body, so it is already non-null here even though it is declared near the end
        // of the class.
        routeController.setTrafficDownloader(trafficDownloader);
        routeController.setMapView(mapView);
        // The controller is set up for a passenger view: no camera following, lane display,
        // direction arrows or compass, but animated routes and automatic zoom are on.
        routeController.setFollowEnabled(false);
        routeController.setNaviLane(false);
        routeController.setDrawArrow(false);
        routeController.setCompassEnabled(false);
        routeController.setRouteAnimEnabled(true);
        routeController.setAutoZoom(true);
        // The controller is given the forwarder, not the client callback, so
        // setAttachRouteCallback can replace or clear the client callback later without touching
        // the controller.
        routeController.setAttachRouteCallback(attachRouteForwarder);

        // These are static fields, so every instance and any other user of GlobalNavConfig sees
        // the values written by the most recent constructor.
        GlobalNavConfig.curNaviMapMODE = 2;
        GlobalNavConfig.curRoutType = 1;
        GlobalNavConfig.isShowNaviLane = false;
        GlobalNavConfig.isShowCamera = false;

        routeController.debugLog("sctx ver:" + RouteLogger.getVersion());
        // The network request manager is initialised with the application context each time an
        // instance is constructed.
        NetRequestManager.getInstance().init(this.context.getApplicationContext());

        routeController.logMessage("DidiSCTXRoutePassenger init called, passengerPhoneNumber(" + passengerPhoneNumber +
                ")", true);
    }

    /**
     * 设置绑路事件回调
     */
    public void setAttachRouteCallback(AttachRouteCallback callback) {
        // May be null to stop forwarding; the forwarder reads this field on every update.
        attachRouteCallback = callback;
    }

    private void initPassengerSdk(String phoneNumber) {
        DriverSession.setPhoneNum(phoneNumber);
        DriverSession.setContext(context);
    }

    public void setPsgBizType(int bizType) {
        // A non-negative value is sent as psgBizType in place of the order's bizType.
        psgBizType = bizType;
    }

    /**
     * 设置地图上缩放范围，左上右下
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        routeController.setMapPadding(left, top, right, bottom);
    }

    /**
     * 设置车标图标
     *
     * @param car 车标
     */
    public void setCarIcon(BitmapDescriptor car) {
        routeController.setCarIcon(car);
    }

    /**
     * 设置z轴索引值
     *
     * @param zIndex z轴
     */
    public void setMarkerZIndex(int zIndex) {
        routeController.setMarkerZIndex(zIndex);
    }

    /**
     * 设置路径变化回调
     * @param callback {@link DidiSctxRouteChangeCallback}
     */
    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        this.routeChangeCallback = callback;
    }

    public void setPassPointInfoCallback(DidiSctxRoutePassPointInfoCallback callback) {
        this.passPointInfoCallback = callback;
    }

    /**
     * 设置订单数据
     *
     * @param orderId          订单id
     * @param bizType          业务类型
     * @param scene            订单阶段，3为司机->普通起点，4为普通起点->终点
     * @param orderStartPosition 当前用户位置
     * @param orderGetonPosition 上客点位置
     * @param orderDestPosition  目的地
     * @param token            用户token
     * @param driverId         司机id
     */
    public void setOrderProperty(String orderId, int bizType, int scene, LatLng orderStartPosition,
                                 LatLng orderGetonPosition, LatLng orderDestPosition, String token, long driverId) {
        // An empty id returns early, leaving the previous order, token, driver id and points
        // untouched.
        if (StringUtil.isEmpty(orderId)) {
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }
        // bizType is stored as a string and parsed back with Integer.valueOf when requests are
        // built. Unlike setOrderPropertyEx2, this method keeps the existing travelId and the drawn
        // route, so a carpool id set earlier stays in effect.
        order = new Order(orderId, Integer.toString(bizType), scene);
        this.token = token;
        this.driverId = driverId;
        this.startPoint = orderStartPosition;
        this.getOnPoint = orderGetonPosition;
        this.destPoint = orderDestPosition;
        if (routeController != null) {
            routeController.setToken(token);
        }

        routeController.logMessage(
                "setOrderProperty-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + scene + ")",
                true);
        routeController.logMessage(
                "setOrderProperty-orderStartPosition(" + orderStartPosition
                        + "),orderGetonPostion(" + orderGetonPosition
                        + "),orderDestPosition(" + orderDestPosition + ")",
                true);
        routeController.logMessage(
                "setOrderProperty-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")",
                true);
    }

    /**
     * 设置订单数据
     *
     * @param orderId          订单id
     * @param bizType          业务类型
     * @param scene            订单阶段，3为司机->普通起点，4为普通起点->终点
     * @param orderStartPosition 当前用户位置
     * @param orderGetonPosition 上客点位置
     * @param orderDestPosition  目的地
     * @param token            用户token
     * @param driverId         司机id
     * @param travelId         拼车id
     */
    public void setOrderPropertyEx2(String orderId, int bizType, int scene, LatLng orderStartPosition,
                                    LatLng orderGetonPosition, LatLng orderDestPosition, String token, long driverId, String travelId) {
        if (StringUtil.isEmpty(orderId)) {
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }
        // When an existing order moves to stage 3 or 4, the drawn route and routeDbId are
        // discarded, so the next request does not carry the old stage's database id. A first call
        // with no order, or a repeat of the same stage, keeps both.
        if (order != null && order.scene != scene) {
            if (scene == 3 || scene == 4) { //订单阶段变化 直接清空路径和routeDbId
                routeController.clearRoute();
                routeDbId = 0;
                if (routeController != null) {
                    routeController.logMessage("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                }
            }
        }
        order = new Order(orderId, Integer.toString(bizType), scene);
        this.token = token;
        this.driverId = driverId;
        // travelId is always overwritten, so passing null or an empty string turns carpool
        // handling off.
        this.travelId = travelId;
        this.startPoint = orderStartPosition;
        this.getOnPoint = orderGetonPosition;
        this.destPoint = orderDestPosition;
        if (routeController != null) {
            routeController.setToken(token);
        }

        routeController.logMessage(
                "setOrderPropertyEX-called, orderid(" + orderId + "),bizType(" + bizType + "),orderStage(" + scene + "),travelId(" + travelId + ")",
                true);
        routeController.logMessage(
                "setOrderPropertyEX-orderStartPosition(" + orderStartPosition
                        + "),orderGetonPostion(" + orderGetonPosition
                        + "),orderDestPosition(" + orderDestPosition + ")",
                true);
        routeController.logMessage(
                "setOrderPropertyEX-token(" + (token == null ? "null" : "***") + "),driverId(" + driverId + ")",
                true);
    }

    public void show() {
        routeController.debugLog("show mIsShown:" + isShown);
        // All four conditions must hold. A second call while already shown only logs, and the else
        // branch then skips the statistics report because isShown is true.
        if (order != null && !StringUtil.isEmpty(order.orderId) && !StringUtil.isEmpty(order.bizType) && !isShown) {
            routeController.setRouteShown(true);
            routeController.setStartPoint(startPoint);
            // Trajectory points may have arrived while hidden; parseTrajectory draws only when
            // isShown is true, so any cached points are drawn here.
            if (trajectoryPoints != null && trajectoryPoints.size() > 0) {
                drawTrajectory();
            }
            routeController.setAutoUpdate(false);
            // A route id of 0 means no route yet; the first route is then drawn later by
            // setOrderRouteResponse.
            if (routeController.getCurrentRouteId() != 0) {
                routeController.showCurrentRoute();
            }
            isShown = true;
            routeController.startUpdating();
        } else {
            if (order == null) {
                routeController.debugLog("show mOrder: null");
            } else {
                routeController.debugLog("show orderId:" + order.orderId + " bizType:" + order.bizType);
            }
            //订单信息无效且未显示时上报统计
            if (!isShown) {
                NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
            }
        }
    }

    public void hide() {
        routeController.logMessage("hide", true);
        // The controller's marker, overlays and markers are cleared first. routePolyline is the
        // trajectory line that this class drew itself, so it is removed separately.
        if (null != routeController && null != routeController.getRouteMarker()) {
            routeController.getRouteMarker().remove();
        }
        routeController.clearOverlay();
        routeController.setRouteShown(false);
        routeController.removeMarkers();//删除起始点终点

        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }

        // trajectoryPoints is kept, so a later show can redraw the trajectory.
        isShown = false;
    }

    public boolean isShown() {
        return isShown;
    }

    /**
     * 构造乘客订单路线请求
     *
     * @return 序列化后的请求
     */
    public byte[] getOrderRouteRequest2() {
        routeController.debugLog("getOrderRouteRequest");
        // With no order set, orderId becomes empty and bizType and stage become 0. curRouteId
        // tells the server which route is already on the map.
        PassengerOrderRouteReq.Builder requestBuilder = new PassengerOrderRouteReq.Builder()
                .orderId(order == null ? "" : order.orderId)
                .phoneNum(phoneNum == null ? "" : phoneNum)
                .driverId(driverId)
                .curRouteId(routeController.getCurrentRouteId())
                .bizType(order == null ? 0 : Integer.valueOf(order.bizType))
                .orderStage(order == null ? 0 : order.scene)
                .imei(Global.getImei());

        // Under the new history-track protocol, version 3 requests no trajectory, and
        // parseTrajectory ignores any that arrives; otherwise version 2 asks for one.
        requestBuilder = HistoryTrackConfig.newProtocol ? requestBuilder.version("3").isNeedTraj(false) : requestBuilder.version("2").isNeedTraj(true);
        requestBuilder = requestBuilder.isCarpool(false);
        // A carpool order overrides the version to 4, whichever branch above ran, and adds the
        // travelId with isCarpool true.
        if (!TextUtils.isEmpty(travelId)) { //是拼车订单
            if (routeController != null) {
                routeController.logMessage("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + travelId + " ******", true);
            }
            requestBuilder = requestBuilder.version("4");
            //拼车订单降级时带上routeDbId
            if (routeDbId != 0) {
                // routeDbId is sent only for carpool orders, and only after a reply supplied a
                // non-zero value.
                if (routeController != null) {
                    routeController.logMessage("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + routeDbId + " ******", true);
                }
                requestBuilder = requestBuilder.routeDbId(routeDbId);
            }
            requestBuilder = requestBuilder.travelId(travelId).isCarpool(true);
        }
        requestBuilder = requestBuilder.timestamp(System.currentTimeMillis());
        if (getOnPoint != null) {
            // Coordinates are narrowed to float for DoublePoint, so any precision beyond float is
            // lost in the request.
            DoublePoint pickUpPoint = new DoublePoint.Builder().lat((float) getOnPoint.latitude).lng((float) getOnPoint.longitude).build();
            requestBuilder = requestBuilder.pickupEndPoint(pickUpPoint);
        }
        if (destPoint != null) {
            DoublePoint orderEndpoint = new DoublePoint.Builder().lat((float) destPoint.latitude).lng((float) destPoint.longitude).build();
            requestBuilder = requestBuilder.orderEndPoint(orderEndpoint);
        }

        // A null token leaves the field unset; the request is still built and returned.
        if (token != null) {
            requestBuilder = requestBuilder.token(token);
        } else {
            routeController.logMessage("getOrderRouteRequest() error: mToken is null", true);
        }

        // Example: with psgBizType still -1 and order bizType "260", 260 is stored and then sent
        // on this request and every later one, even after the order changes.
        if (psgBizType < 0) {
            psgBizType = order == null ? 0 : Integer.valueOf(order.bizType);
        }
        requestBuilder = requestBuilder.psgBizType(psgBizType);
        requestBuilder = requestBuilder.sdkmaptype("soso");
        requestBuilder = requestBuilder.didiVersion(didiVersion == null ? "" : didiVersion);

        // Returns Wire-serialized bytes; the caller sends them and passes the reply to
        // setOrderRouteResponse.
        return requestBuilder.build().toByteArray();
    }

    /**
     * Maps the order stage to the trip_step value used in analytics: stage 3 gives 0, stage 4
     * gives 2, and any other stage or no order gives -1.
     */
    private int getTripStep() {
        int tripStep = -1;
        if (order != null) {
            if (order.scene == 3) {
                tripStep = 0;
            } else if (order.scene == 4) {
                tripStep = 2;
            }
        }
        return tripStep;
    }

    public void setOrderRouteResponse(byte[] data) {
        setOrderRouteResponse(data, false);
    }

    /**
     * 处理订单路线回包
     *
     * @param data
     */
    public void setOrderRouteResponse(byte[] data, boolean isPremise) {
        // Both analytics maps are created, and their first_time flags used up, before the data
        // check, so an empty first reply still consumes first_time 1.
        Map<String, Object> map_com_map_PassengerGetRoute = new HashMap<>();
        map_com_map_PassengerGetRoute.put("order_id", order != null ? order.orderId : "order is null");
        if (firstRouteRequest) {
            firstRouteRequest = false;
            map_com_map_PassengerGetRoute.put("first_time", 1);
        } else {
            map_com_map_PassengerGetRoute.put("first_time", 0);
        }

        Map<String, Object> map_com_map_PassengerDrawRoute = new HashMap<>();
        map_com_map_PassengerDrawRoute.put("order_id", order != null ? order.orderId : "order is null");

        if (firstRouteResponse) {
            firstRouteResponse = false;
            map_com_map_PassengerDrawRoute.put("first_time", 1);
        } else {
            map_com_map_PassengerDrawRoute.put("first_time", 0);
        }

        // Empty data returns without touching responseStatus, the route or the driver location.
        if (data == null || data.length == 0) {
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            routeController.logMessage("setOrderRouteResponse error 1", true);
            return;
        }

        responseStatus = -1;
        MapPassengeOrderRouteRes res = null;
        try {
            // Wire parses the protobuf reply. An IOException logs, reports and returns with
            // responseStatus left at -1.
            res = new Wire().parseFrom(data, MapPassengeOrderRouteRes.class);

            // When the field is present it replaces routeDbId, even with 0; when it is absent,
            // routeDbId keeps its old value but isDownGrade becomes false. Example: routeDbId 57
            // with travelId "t1" gives true, and the same reply without a travelId gives false.
            if (res != null && res.routeDbId != null) {
                routeDbId = res.routeDbId;
                if (routeDbId != 0 && !TextUtils.isEmpty(travelId)) {  //isCarpool && 出现轮训降级
                    isDownGrade = true;
                    if (routeController != null) {
                        routeController.logMessage("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + routeDbId +
                                " | mTravelId = " + travelId + "***************", true);
                    }
                } else {
                    isDownGrade = false;
                }
            } else {
                isDownGrade = false;
            }
            // A reply without a route id is recorded as an analytics event with the driver point,
            // ret and msg, each replaced by placeholder text when missing. This runs before the
            // ret check, so failed replies are recorded too.
            if (res != null && (res.routeId == null || res.routeId == 0)) {
                Map event_map2 = new HashMap<String, Object>();
                event_map2.put("travel_id", TextUtils.isEmpty(travelId) ? "" : travelId);
                event_map2.put("order_id", order != null ? order.orderId : "");
                if (firstErrorResponse) {
                    firstErrorResponse = false;
                    event_map2.put("first_time", 1);
                } else {
                    event_map2.put("first_time", 0);
                }
                event_map2.put("map_type", "soso");
                event_map2.put("trip_step", order != null ? order.scene : "order is null");
                if (res != null && res.driverPoint != null) {
                    event_map2.put("lat", res.driverPoint.lat);
                    event_map2.put("lng", res.driverPoint.lng);
                } else {
                    event_map2.put("lat", "res or res.driverPoint is null");
                    event_map2.put("lng", "res or res.driverPoint is null");
                }
                if (res != null && res.ret != null) {
                    event_map2.put("errorcode", res.ret);
                } else {
                    event_map2.put("errorcode", "res or res.ret is null");
                }
                if (res != null && res.msg != null) {
                    event_map2.put("errmsg", res.msg);
                } else {
                    event_map2.put("errmsg", "res or res.msg is null");
                }
                com.didichuxing.omega.sdk.a_2.a("com_home_carpool_sctx_passenger_response", event_map2);
            }

        } catch (IOException ex) {
            routeController.logMessage("setOrderRouteResponse error 2", true);
            ex.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        }

        // Wire.get turns a missing ret into -1, so a reply with no ret is also treated as a
        // failure.
        if (Wire.get(res.ret, -1) != 0) {
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb ret!=0");
            routeController.logMessage("setOrderRouteResponse error 3, [ res.ret=" + Wire.get(res.ret, -1), true);
            return;
        }
        responseStatus = 0;
        routeController.logMessage("setOrderRouteResponse routeid =" + res.routeId + ", curRouteId = " + routeController.getCurrentRouteId(), true);

        // The list is built, and the callback invoked, on every successful reply, even when the
        // list is empty.
        List<PassPointInfo> passPointInfoList = new ArrayList<>();
        if (res != null && res.odPoints != null) {
            for (int i = 0; i < res.odPoints.size(); i++) {
                // The last odPoint is never turned into a PassPointInfo. Example: three odPoints
                // yield at most two entries, and fewer if an entry or its point is null.
                if (i == res.odPoints.size() - 1) break;
                OdPoint odPoint = res.odPoints.get(i);
                if (odPoint == null || odPoint.point == null) continue;
                PassPointInfo passPointInfo = new PassPointInfo();
                passPointInfo.setOrderId(odPoint.orderId);
                passPointInfo.setOdType(odPoint.odType);
                passPointInfo.setLat(odPoint.point.lat);
                passPointInfo.setLng(odPoint.point.lng);
                passPointInfoList.add(passPointInfo);
            }
        }
        if (passPointInfoCallback != null) {
            passPointInfoCallback.onPassPointInfoUpdate(passPointInfoList);
        }

        // Set when a new route was drawn and the controller now has a current route; the driver
        // location is then applied 50 ms later on a separate thread.
        boolean isDelay = false;
        // Runs only for a non-zero route id that differs from the controller's current one. A
        // repeated route id skips all redrawing, and only the driver, ETA and distance below are
        // updated.
        if (res.routeId != null && res.routeId != routeController.getCurrentRouteId() && res.routeId != 0) {
            // The old trajectory is always removed. The old route is torn down only if a route was
            // already current.
            if (routePolyline != null) {
                routePolyline.remove();
                routePolyline = null;
            }
            if (routeController.getCurrentRouteId() != 0) {
                routeController.resetRoute();
            }
            //get route effectiveness埋点
            map_com_map_PassengerGetRoute.put("route_id", res.routeId);
            map_com_map_PassengerGetRoute.put("effectiveness", 1);
            map_com_map_PassengerGetRoute.put("map_type", 0);
            map_com_map_PassengerGetRoute.put("trip_step", getTripStep());
            map_com_map_PassengerGetRoute.put("timestamp", System.currentTimeMillis());
            com.didichuxing.omega.sdk.a_2.a("com_map_PassengerGetRoute_sw", map_com_map_PassengerGetRoute);

            //draw route 埋点
            map_com_map_PassengerDrawRoute.put("route_id", res.routeId);
            map_com_map_PassengerDrawRoute.put("success", 1);
            map_com_map_PassengerDrawRoute.put("fail_info", "no fail info");
            map_com_map_PassengerDrawRoute.put("map_type", 0);
            map_com_map_PassengerDrawRoute.put("trip_step", getTripStep());
            map_com_map_PassengerDrawRoute.put("timestamp", System.currentTimeMillis());
            com.didichuxing.omega.sdk.a_2.a("com_map_PassengerDrawRoute_sw", map_com_map_PassengerDrawRoute);

            // parseTrajectory runs before drawRoute and returns the decoded base point, which
            // onRouteComing receives in preference to the controller's own driver point.
            LatLng passPoint = parseTrajectory(res.trajPoints);
            boolean isDrawn = routeController.drawRoute(res, false);
            if (isDrawn && routeChangeCallback != null) {
                LatLng driverPoint = passPoint != null ? passPoint : routeController.getDriverPoint();
                routeChangeCallback.onRouteComing(driverPoint, routeController.getRouteStart(), routeController.getRouteEnd());
            }
            // Auto-update is switched off only when drawRoute reports success.
            if (isDrawn) {
                routeController.setAutoUpdate(false);
            }
            if (routeController.getCurrentRouteId() != 0) {
                isDelay = true;
                routeController.refreshRoute();
            }

            // Only the first message of type 1 or 2 is forwarded, and only when a RouteMsgCallback
            // is set.
            if (res != null && res.naviMsgs.size() > 0) {
                if (routeMsgCallback != null) {
                    for (int i = 0; i < res.naviMsgs.size(); i++) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (msg != null) {
                            if (msg.type == 1 || msg.type == 2) {
                                routeMsgCallback.onRoutePersonalResult(msg.type, msg.msgStr);
                                break;
                            }
                        }
                    }
                }
            }
        } else if ((res.routeId == null || res.routeId == 0)
                && routeController.getCurrentRouteId() == 0 && res.trajPoints != null && res.trajPoints.base != null) {
            // Neither the reply nor the controller has a route, but a trajectory arrived, so only
            // the trajectory is redrawn. When a route already exists and no new id came, the
            // trajectory is left as it was.
            routeController.debugLog("setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize());
            if (routePolyline != null) {
                routePolyline.remove();
                routePolyline = null;
            }
            parseTrajectory(res.trajPoints);
        }

        // Stored in a final local so the delayed thread can read it.
        final MapPassengeOrderRouteRes response = res;
        if (isDelay) {
            new Thread() {
                public void run() {
                    try {
                        // The wait runs on a new thread, so in the delayed case
                        // handleDriverLocation and its controller calls run off the caller's
                        // thread. An interrupt ends the wait early, and the location is still
                        // applied.
                        Thread.sleep(50); //延迟50ms刷新司机车标位置
                    } catch (InterruptedException ex) {
                    }
                    handleDriverLocation(response);
                }
            }.start();
        } else {
            handleDriverLocation(response);
        }

        // ETA and distance are updated only when they are non-negative, after a missing field
        // defaults to the message default; a negative value keeps the previous figure.
        if (Wire.get(res.eta, MapPassengeOrderRouteRes.DEFAULT_ETA) >= 0) {
            eta = Wire.get(res.eta, MapPassengeOrderRouteRes.DEFAULT_ETA);
        }
        if (Wire.get(res.distance, MapPassengeOrderRouteRes.DEFAULT_DISTANCE) >= 0) {
            distance = Wire.get(res.distance, MapPassengeOrderRouteRes.DEFAULT_DISTANCE);
        }
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    private void handleDriverLocation(MapPassengeOrderRouteRes res) {
        // When the reply has no driver point, latitude and longitude are left as GpsLocation sets
        // them.
        GpsLocation location = new GpsLocation();
        if (res.driverPoint != null) {
            location.latitude = res.driverPoint.lat;
            location.longitude = res.driverPoint.lng;
        }
        location.direction = Wire.get(res.direction, MapPassengeOrderRouteRes.DEFAULT_DIRECTION);
        location.time = System.currentTimeMillis();
        // Speed, accuracy and provider are fixed values, not taken from the reply; only position,
        // direction and the local clock change between updates.
        location.velocity = 3;
        location.accuracy = 10;
        location.provider = "gps";
        // The controller handles the location normally unless this is a carpool order in
        // downgrade, in which case the marker slides instead.
        if (!isDownGrade || TextUtils.isEmpty(travelId)) {
            routeController.handleLocation(location, 0, "");
        } else { //降级使用sliding平滑动画效果来显示车标位置更新
            if (routeController != null) {
                routeController.logMessage("****** handleLocation-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******", true);
            }
            slideDownGradeLocation(location);
        }
        // driverLocation is updated on both paths, so getDriverPosition returns the latest reply's
        // position either way.
        driverLocation = location;
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order != null ? order.orderId : "order is null");
        // The route_id recorded is the controller's current id after any drawing done above.
        map.put("route_id", routeController != null ? routeController.getCurrentRouteId() : "routeId is null");
        map.put("map_type", 0);
        map.put("trip_step", getTripStep());
        map.put("timestamp", System.currentTimeMillis());
        map.put("lat", location.latitude);
        map.put("lng", location.longitude);
        com.didichuxing.omega.sdk.a_2.a("com_map_PassengerReceiveDriverLocUpdate_sw", map);
        logDebug("driver location >> handleLocation >> " + location.longitude + " " + location.latitude);
    }

    private void slideDownGradeLocation(GpsLocation location) {
        long currentTime = System.currentTimeMillis();
        // Builds a collection holding one driver, keyed by driverId, with one point; the renderer
        // is asked to move the controller's route marker.
        DriverEntry driverEntry = new DriverEntry(String.valueOf(driverId));
        CoordinatePoint coordinatePoint = new CoordinatePoint(location.latitude, location.longitude, location.direction, currentTime);
        VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
        vectorCoordinateList.add(coordinatePoint);
        driverEntry.setCoordinates(vectorCoordinateList);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driverEntry);
        SlidingRenderer renderer = getSlidingDownGradeHandler();
        if (renderer != null) {
            // The slide lasts 4000 ms, and the same currentTime stamps both the point and the
            // render call.
            RenderParams renderParams = new RenderParams.Builder().setAngleSensitive(true).setDriverCollection(driverCollection).setRenderStrategy(RenderStrategy.SLIDE).setSlidingTimeMillis(4000).setTimeStamp(currentTime).create();
            renderer.render(routeController.getRouteMarker(), renderParams);
        }
    }

    private SlidingRenderer getSlidingDownGradeHandler() {
        // Created once from the map view's map. It stays null when there is no map view, and
        // slideDownGradeLocation then renders nothing.
        if (slidingDownGradeHandler == null) {
            if (mapView != null) {
                slidingDownGradeHandler = SlidingRendererFactory.create(mapView.getMap());
            }
        }
        return slidingDownGradeHandler;
    }

    public long getCurrentRouteId() {
        routeController.debugLog("getCurrentRouteId :" + routeController.getCurrentRouteId());
        return routeController.getCurrentRouteId();
    }

    public int getScene() {
        // Returns 0 when there is no order, a value that getTripStep does not map to a step.
        if (order == null) {
            return 0;
        }
        routeController.debugLog("scene :" + order.scene);
        return order.scene;
    }

    public LatLng getDriverPosition() {
        // Null until a reply has been handled; after that, a new LatLng built from the last
        // location.
        if (driverLocation == null) {
            return null;
        }
        routeController.debugLog("getCurrentDriverPosition");
        return new LatLng(driverLocation.getLatitude(), driverLocation.getLongitude());
    }

    /**
     * 解析轨迹点
     *
     * @param trajPoints 轨迹点数据
     * @return 司机位置
     */
    private LatLng parseTrajectory(DiffGeoPoints trajPoints) {
        // Returns null, leaving trajectoryPoints as it was, when there is no base point or the new
        // protocol is on.
        if (trajPoints == null || trajPoints.base == null || HistoryTrackConfig.newProtocol) {
            return null;
        }
        this.trajectoryPoints = new ArrayList<>();
        double cLat = (double) trajPoints.base.lat;
        double cLng = (double) trajPoints.base.lng;

        // The base values are divided by 100000, and each delta is divided by a further 100 before
        // being added to the running sum. Example: base lat 3990000 gives 39.9; a delta of 1000
        // adds 10, giving 3990010, which becomes 39.9001.
        LatLng driverPoint = new LatLng(cLat / 100000.0, cLng / 100000.0);
        this.trajectoryPoints.add(driverPoint);

        // If the two delta lists differ in length, only the base point is kept.
        if (trajPoints.dlats.size() == trajPoints.dlngs.size()) {
            for (int index = 0; index < trajPoints.dlats.size(); index++) {
                cLat += (double) trajPoints.dlats.get(index) / 100.0;
                cLng += (double) trajPoints.dlngs.get(index) / 100.0;
                LatLng latLng = new LatLng(cLat / 100000.0, cLng / 100000.0);
                this.trajectoryPoints.add(latLng);
            }
        }

        if (isShown) {
            drawTrajectory();
        }

        return driverPoint;
    }

    /**
     * 绘制轨迹
     */
    private void drawTrajectory() {
        // Without a map nothing is drawn, but trajectoryPoints stays available for a later show.
        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(this.trajectoryPoints);
        routePolyline = mapView.getMap().addPolyline(polylineOptions);
        // One colour entry is applied from the first point through the last point index, so the
        // whole line is drawn in a single style.
        routePolyline.setColors(new int[]{0}, new int[]{this.trajectoryPoints.size() - 1});
        routePolyline.setArrow(true);
    }

    /**
     * 订单完成后应及释放此实例
     */
    public void destroy2() {
        routeController.debugLog("destroy()");
        // hide runs first, so overlays and the trajectory line are removed before the controller
        // is torn down.
        hide();
        routeController.destroy();
        if (slidingDownGradeHandler != null) {
            slidingDownGradeHandler.destroy();
        }
    }

    /**
     * 获取eta
     */
    public int getEta() {
        return eta;
    }

    /**
     * 获取距离
     */
    public int getDistance() {
        return distance;
    }

    /*
     * 获取路径Marker对象
     */
    public Marker getRouteMarker() {
        return routeController.getRouteMarker();
    }

    /**
     * 平移地图到当前当前路线的中心，若无路线，则平移到默认的中心点
     */
    @Deprecated
    public void zoomToRoute() {
        routeController.debugLog("zoomToNaviRoute()");
        // Uses getCurrentRouteId, which also writes a debug line.
        if (getCurrentRouteId() != 0) {
            routeController.zoomToRouteBounds();
        } else {
            routeController.zoomToDefault();
        }
    }

    /**
     * 平移地图到指定路线
     *
     * @param zoomPoints    点
     * @param zoomElements 部分包含的Lat/LngBounds
     */
    public void zoomToNaviRoute2(List<LatLng> zoomPoints, List<IMapElement> zoomElements) {
        routeController.debugLog("zoomToNaviRoute(points, mapElements)");
        routeController.setZoomPoints(zoomPoints, zoomElements);
        routeController.zoomToFit(true);
    }

    public void zoomToPoints(List<LatLng> zoomPoints) {
        zoomToNaviRoute2(zoomPoints, null);
    }

    public void setZoomPointsElements(List<LatLng> zoomPoints, List<IMapElement> zoomElements) {
        // Only stores the points and elements for the controller; unlike zoomToNaviRoute2, it does
        // not zoom.
        routeController.debugLog("setZoomPointsElements p-" + (zoomPoints == null ? 0 : zoomPoints.size())
                + ", v-" + (zoomElements != null ? zoomElements.size() : 0));
        routeController.setZoomPoints(zoomPoints, zoomElements);
    }

    public void setZoomPoints(List<LatLng> zoomPoints) {
        setZoomPointsElements(zoomPoints, null);
    }

    public void setLogger(NavLogger logger) {
        this.logger = logger;
        // Kept locally for logDebug and also handed to the controller.
        routeController.setLogger(logger);
    }

    /**
     * 设置路况是否可用
     *
     * @param enable
     */
    public void setTrafficEnabled(boolean enable) {
        if (null != routeController) {
            // Turning traffic off passes null; turning it on restores the same downloader instance
            // that the constructor set.
            if (enable) {
                routeController.setTrafficDownloader(trafficDownloader);
            } else {
                routeController.setTrafficDownloader(null);
            }
        }
    }

    private PassengerTrafficDownloader trafficDownloader = new PassengerTrafficDownloader() {
        @Override
        public List<PassengerTrafficItem> doTrafficPost(String routeId) {
            // Called with a route id and returns traffic segments, or null on any failure. The
            // request is sent and the reply awaited on the calling thread.
            byte[] data = getTrafficRequest(routeId);
            if (data == null) {
                return null;
            }
            TrafficStatusRes tsr = null;
            try {
                // Any Throwable from sending or parsing returns null.
                byte[] resData = NetRequestSender.send(ServerConfig.getInstance().getTrafficUrl(), data);
                if (resData == null || resData.length == 0) {
                    return null;
                }
                tsr = new Wire().parseFrom(resData, TrafficStatusRes.class);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }

            // A non-zero ret or an empty traffic list returns null rather than an empty list.
            if (tsr == null || tsr.ret != 0) {
                return null;
            }
            List<TrafficItem> trafficList = tsr.traffic;
            if (trafficList == null || trafficList.isEmpty()) {
                return null;
            }
            List<PassengerTrafficItem> pti = new ArrayList<PassengerTrafficItem>();
            for (TrafficItem ti : trafficList) {
                PassengerTrafficItem item = new PassengerTrafficItem();
                item.status = ti.status;
                item.startIndex = ti.startIndex;
                item.endIndex = ti.endIndex;
                // Each segment is converted one to one; status and indices are copied unchanged.
                item.startPoint = new LatLng(ti.startPoint.lat, ti.startPoint.lng);
                item.endPoint = new LatLng(ti.endPoint.lat, ti.endPoint.lng);
                pti.add(item);
            }
            return pti;
        }

        private byte[] getTrafficRequest(String unitRouteId) {
            // An empty route id stops the download before any network call; a non-empty id is
            // parsed with Long.valueOf.
            if (StringUtil.isEmpty(unitRouteId)) {
                return null;
            }
            TrafficStatusReq.Builder request = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(unitRouteId))
                    .sdkmaptype("soso")
                    .version("2");
            // Carpool requests use version 7 and add the travelId and, depending on the stage, the
            // passenger end point: stage 3 sends startPoint, not getOnPoint, and stage 4 sends
            // destPoint; other stages or null points send none.
            if (!TextUtils.isEmpty(travelId)) {  //拼车订单
                request = request.version("7").routeEngineType("soso").travelId(travelId);
                if (order != null) {
                    if (order.scene == 3 && startPoint != null) { //接驾 传接驾终点
                        request = request.passengerEndPoint(new DoublePoint.Builder().lat((float) startPoint.latitude).lng((float) startPoint.longitude).build());
                    } else if (order.scene == 4 && destPoint != null) { //送驾 传送驾终点
                        request = request.passengerEndPoint(new DoublePoint.Builder().lat((float) destPoint.latitude).lng((float) destPoint.longitude).build());
                    }
                }

            }
            // The token goes in as the ticket, with role 2, on every traffic request, carpool or
            // not.
            request = request.ticket(token).role(2).phoneNum(phoneNum == null ? "" : phoneNum).imei(Global.getImei());

            return request.build().toByteArray();
        }
    };

    /**
     * Called after a new route is drawn successfully, with the driver point chosen in
     * setOrderRouteResponse and the controller's route start and end.
     */
    public interface DidiSctxRouteChangeCallback {
        public void onRouteComing(LatLng driverPosition,
                                  LatLng startPosition,
                                  LatLng endPosition);
    }

    /**
     * Receives the pass-point list built from odPoints on every successful reply.
     */
    public interface DidiSctxRoutePassPointInfoCallback {
        public void onPassPointInfoUpdate(List<PassPointInfo> odPoints);
    }

    public void setRouteMsgCallback(RouteMsgCallback callback) {
        this.routeMsgCallback = callback;
    }

    public void setDidiVersion(String didiVersion) {
        this.didiVersion = didiVersion;
    }

    /**
     * 设置乘客端可见性
     * @param visible
     */
    public void setRouteVisible(boolean visible) {
        if (null != routeController) {
            routeController.setRouteVisible(visible);
        }
    }

    public void setAutoZoom(boolean autoZoom) {
        if (null != routeController) {
            routeController.setAutoZoom(autoZoom);
        }
    }

    /**
     * 获取导航是否就绪
     * @return 导航是否就绪
     */
    public boolean isRouteReady() {
        // Returns true when there is no controller.
        return routeController != null ? routeController.isNaviReady() : true;
    }

    public void logDebug(String info) {
        // Logs at level 1 only when a logger is set; otherwise the message is dropped.
        if (logger != null) {
            logger.onLog(1, info);
        }
    }
}
