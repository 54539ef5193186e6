/*
 * Runs turn-by-turn car guidance. Location fixes from a LocationProducer are turned into GpsPoint
 * values and passed to a NavigationWrapper2. The matched result is compared with the cached
 * GuidanceState and TurnInfo, and NavCallback is told only about what changed. When the engine
 * reports leaving the route through onWayOut2, a time-limited way-out window opens and
 * NavTaskCallback is asked for a new route. Busy or failed searches are retried through a
 * ReadyChecker, and a found route is installed with resetRoute and applyRoute. Callers set the
 * listener and provider (and, for rerouting, the searcher) before startNav; stopNav drops the
 * provider and searcher, so both must be set again before the next start.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtils;
import com.didi.hawiinav.common.utils.CommonUtils;
import com.didi.hawiinav.common.utils.ReportUtils;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.outer.navigation.NavigationOptions;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.NavLocation;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavVoice;
import com.didi.navi.core.model.segment.RouteSegment;
import com.didi.navi.outer.navigation.NaviMatchState;
import com.didi.navi.outer.wrapper.WrapperFlags;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the engine's event listener (turns, cameras, ETA, way-out, arrival) and as the
 * location sink of the LocationProducer. Both paths update the same cached guidance fields without
 * locking, except for the two calls grouped under syncLock.
 */
public class CarNavEngine implements NavEventListener, NavLocationListener {
    /**
     * Read once at class load and shared by every instance. isWayOut compares the time elapsed
     * since wayOutStartTime against this length.
     */
    private static final long wayOutTimeoutMs = CommonUtils.getWayOutTimeoutMs();
    /**
     * Static, so it holds the most recent engine result from whichever instance handled a fix
     * last. It is overwritten on every pass through handleLocationEvent2 that reaches the engine,
     * including fixes that are then dropped because they have no matched point.
     */
    public static RouteGuidance routeGuidance;
    /**
     * 是否已经退出导航
     */
    private boolean exited = false;
    /**
     * 是否已经启动导航
     */
    private boolean navStarted = false;
    private NavLocation lastLocation;
    // 引导引擎
    private NavigationWrapper2 navEngine;
    /**
     * 是否到达目的地
     */
    private boolean arrived;
    /**
     * 导航时候使用的对象回调
     */
    private NavCallback listener;
    private LocationProducer routeProvider;
    private NavigationSession navConfig;
    private boolean overSpeed;
    /**
     * True while a rerouting search is in flight. doWayOutSearch refuses to start a second search
     * while it is set. It is cleared by a search failure, by resetRoute after a success, on return
     * to the route, and in stopNav.
     */
    private boolean wayOutRecomputing;
    /**
     * Retry task created by startWayOutTask. Its onReady callback runs doWayOutSearch again, and
     * it is cancelled whenever a newer search attempt starts or the vehicle returns to the route.
     */
    private ReadyChecker wayOutSearchTask;
    /**
     * Holds -1 when not off route, otherwise the System.currentTimeMillis() at which way-out
     * began. It is volatile because it is read and written from engine callbacks as well as from
     * the location path.
     */
    private volatile long wayOutStartTime = -1;
    /**
     * Latest fix given to handleLocationEvent2, stored before the engine-null check. After a new
     * route is installed, this fix is replayed so guidance matches against the new geometry
     * straight away.
     */
    private NavLocation pendingLocation;
    private GuidanceState lastGuidance;
    private TurnInfo lastTurnInfo;
    /**
     * Last LocationFix from the engine. passPointStatus.update receives it on each fix, and its
     * matchType chooses whether a route status marker is shown.
     */
    private LocationFix matchedPoint;

    /**
     * Tracks pass-point progress for inertial guidance. While it is active, GPS status changes and
     * reroute-timer timeouts are routed to it first.
     */
    private InertialGuide passPointStatus;
    /**
     * Restarted on every accepted fix in onLocationUpdate. Its timeout calls
     * handlePassPointEvent(1).
     */
    private RerouteTimer rerouteTimer;
    private final Handler mainHandler;
    private LocationTimer voiceDispatcher;
    private NavTaskCallback routeSearcher;
    /**
     * Zero-length array used only as a monitor, so that onUpdateRouteLeftDistance and
     * onUpdateLeftTime are delivered as a pair.
     */
    private byte[] syncLock = new byte[0];
    // 用于回调选择路线的listener
    private RouteListener routeSelectListener = null;
    private long[] turnIconData;
    private GuidanceState latestState = null;
    private NavigationOptions navSettings = null;
    /**
     * Last icon actually delivered to onUpdateTurnIcon. It is kept apart from
     * lastTurnInfo.turnIcon because an icon is remembered only when a listener and route were
     * present to receive it.
     */
    private int lastTurnIcon = -1;
    /**
     * Navigation type last written by the engine into navTypeIn. A change fires the idle, on-route
     * or way-out callback with the previous value, then this field is updated.
     */
    private int navigationType = 0;
    private LocationFix turnPoint;
    private LocationFix segmentPoint;
    private boolean noGpsAngle; // 为true时按无角度方式更新定位点

    private TunnelSimulator sensorManager;

    /**
     * Starts true. It becomes false when a reroute search reports error code 30009, and
     * notifyNearRoad sets it back to true. Each callback fires only on an actual flip.
     */
    boolean nearRoad = true; // 是否靠近道路

    private Route currentRoute;
    /**
     * Navigation type captured on entering way-out. Retries from ReadyChecker and reRefreshUI2
     * reuse it, so every attempt in one way-out episode searches with the same type.
     */
    int wayOutNavType = -1;

    /**
     * Builds helpers that call back into this instance: the reroute timer feeds pass-point
     * handling, and the LocationTimer asks the listener to speak hint 2. A TunnelSimulator is
     * created only when the session supplies a Context, so every later use checks sensorManager
     * for null.
     */
    public CarNavEngine(NavigationSession navConfig) {
        this.navConfig = navConfig;
        this.passPointStatus = new InertialGuide();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.rerouteTimer = new RerouteTimer(new RerouteTimer.Callback() {
            @Override
            public void onTimeout() {
                handlePassPointEvent(1);
            }
        });
        // The status provider returns 1 when no listener is set. Otherwise it builds a type-0,
        // priority-0 voice prompt from hint 2 and returns whatever the listener's onVoiceBroadcast
        // returns.
        this.voiceDispatcher = new LocationTimer(new LocationTimer.StatusProvider() {
            @Override
            public int getStatus() {
                if (listener == null)
                    return 1;
                else {
                    NavVoice info = new VoiceBroadcastInfo();
                    info.type = 0;
                    info.priority = 0;
                    info.text = NavigationSession.getHint(2);
                    return listener.onVoiceBroadcast(info);
                }
            }
        });

        Context context = navConfig.getAppContext();
        if (context != null) {
            sensorManager = new TunnelSimulator(context);
        }
    }

    // 道路名称为空或为"no"时，显示“无名路”
    private void normalizeRoadNames(TurnInfo update) {
        // Turn icons 60, 61 and 62 replace the next road name with the destination name from the
        // route's end info, or with hint 1 when there is none. This happens before the blank-name
        // rules, so an empty end name still never reaches the display.
        if (update.turnIcon == 60
                || update.turnIcon == 61
                || update.turnIcon == 62) {
            if (currentRoute != null && currentRoute.getEndInfo() != null && !StringUtils.isEmpty(currentRoute.getEndInfo().name)) {
                update.nextRoadName = currentRoute.getEndInfo().name;
            } else {
                update.nextRoadName = NavigationSession.getHint(1);
            }
        }

        // A name that is null, empty, or exactly "no" becomes "无名路" for both current and next
        // road. The change checks below therefore never see a blank name.
        if (StringUtils.isEmpty(update.currentRoadName) || update.currentRoadName.compareTo("no") == 0) {
            update.currentRoadName = "无名路";
        }

        if (StringUtils.isEmpty(update.nextRoadName) || update.nextRoadName.compareTo("no") == 0) {
            update.nextRoadName = "无名路";
        }

        // Road signs are pushed only when the next road name differs from the cached lastTurnInfo.
        // The caller runs this before replacing lastTurnInfo, so the comparison is against the
        // previous update. For example, "A" then "A" fires once, and a later "B" fires again.
        if (!StringUtils.isEmpty(update.nextRoadName) && (lastTurnInfo == null || StringUtils.isEmpty(lastTurnInfo.nextRoadName) || !lastTurnInfo.nextRoadName.equals(update.nextRoadName))) {
            if (listener != null && currentRoute != null) {
                listener.onUpdateRoadSigns(currentRoute.getName(), update.nextRoadName);
            }
        }

        if (!StringUtils.isEmpty(update.currentRoadName) && (lastTurnInfo == null || StringUtils.isEmpty(lastTurnInfo.currentRoadName) || !lastTurnInfo.currentRoadName.equals(update.currentRoadName))) {
            if (listener != null && currentRoute != null) {
                listener.onUpdateCurrentRoadName(currentRoute.getName(), update.currentRoadName);
            }
        }
    }

    /**
     * When the route carries its own NavigationWrapper2 as user data, that wrapper becomes the
     * engine and is bound to this listener and session config. Otherwise the route is handed to
     * the current engine with the given source code: 2 after a way-out search, 0 from
     * refreshRoute, and 0 or 1 from startNavRoute depending on the provider type.
     */
    private void applyRoute(Route route, int from) {
        if (route != null) {
            if (route.getUserData() != null && route.getUserData() instanceof NavigationWrapper2) {
                navEngine = (NavigationWrapper2) route.getUserData();
                navEngine.setListener(this);
                navEngine.setListener((NavEventListener) this);
                navEngine.setImageConfig(navConfig);
            } else {
                navEngine.setRoute(route, from);
            }
        }
    }

    /**
     * The value passed on as the source flag is 1 when move is true or when the provider's type is
     * 1, and 0 otherwise. Any exception from the guidance pipeline is logged as a crash and
     * swallowed, so a bad fix does not stop later fixes.
     */
    private void dispatchLocation(NavLocation loc, int source, boolean move) {
        try {
            boolean fusion = false;
            if (move) {
                fusion = true;
            } else {
                fusion = routeProvider == null ? false : routeProvider.getType() == 1;
            }

            handleLocationEvent2(loc, fusion ? 1 : 0, move);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
    }

    /**
     * Returns false without touching lastGuidance when on-route status and matched position are
     * both unchanged. In that case the old state is re-sent through onUpdateGuidance. Otherwise
     * the new state is stored, onUpdateGuidanceDetail is sent, and the result is true.
     */
    private boolean updateGuidanceState(GuidanceState next, TurnInfo turnInfo, boolean rerouteFlag) {
        boolean guidancegt = false;
        if (lastGuidance != null && next.onRoute == lastGuidance.onRoute) {
            if (lastGuidance.matchedPosition != null && next.matchedPosition != null && lastGuidance.matchedPosition.equals(next.matchedPosition)) {
                if (listener != null && currentRoute != null) {
                    listener.onUpdateGuidance(currentRoute.getName(), lastGuidance, rerouteFlag);
                }
                return guidancegt;
            }
            if (next.onRoute && lastGuidance.matchedPosition != null
                    && next.matchedPosition != null && lastGuidance.matchedPosition.equals(next.matchedPosition)
                    && lastGuidance.matchedHeading == next.matchedHeading) {
                if (listener != null && currentRoute != null) {
                    listener.onUpdateGuidance(currentRoute.getName(), lastGuidance, rerouteFlag);
                }
                return guidancegt;
            }
        }

        lastGuidance = next;

        // A detail block is built only when a turn is known and either nothing is cached yet or
        // the new turn has a non-zero guideType. On route it copies the fresh turn. Off route it
        // reuses the cached turn, or sends null when none exists.
        if (turnInfo != null && (lastTurnInfo == null || turnInfo.guideType != 0)) {
            GuidanceUpdate inner = new GuidanceUpdate();
            if (lastGuidance != null && lastGuidance.onRoute) {
                inner.crossingId = turnInfo.crossingId;
                inner.crossingDistance = turnInfo.crossingDistance;
                inner.turnIcon = turnInfo.turnIcon;
                inner.crossingKind = turnInfo.crossingKind;
            } else if (lastTurnInfo == null) {
                inner = null;
            } else {
                // 不在路线上时沿用上次的转向信息
                inner.crossingId = lastTurnInfo.crossingId;
                inner.crossingDistance = lastTurnInfo.crossingDistance;
                inner.turnIcon = lastTurnInfo.turnIcon;
                inner.crossingKind = lastTurnInfo.crossingKind;
            }
            if (listener != null && currentRoute != null) {
                listener.onUpdateGuidanceDetail(currentRoute.getName(), lastGuidance, inner, rerouteFlag);
            }
            guidancegt = true;
        } else {
            if (listener != null && currentRoute != null) {
                listener.onUpdateGuidanceDetail(currentRoute.getName(), lastGuidance, null, rerouteFlag);
            }
            guidancegt = true;
        }
        return guidancegt;
    }

    /**
     * Converts m/s to km/h with an extra factor of 1.05 before rounding. For example, 17 m/s gives
     * 17 × 3.6 × 1.05 = 64.26, which rounds to 64. A missing lastGuidance counts as speed 0.
     */
    private void updateSpeedWarning(TurnInfo turnInfo) {
        // 速度用于监控超速用，取上游数据
        float speed = lastGuidance == null ? 0 : lastGuidance.speed;
        // 速度单位转换：m/s*3.6=km/h
        int car_speed = Math.round(speed * 3.6f * 1.05f);
        if (listener != null && car_speed >= 0) {
            listener.onUpdateCarSpeed(car_speed);
        }
        // 如果最后停留在非导航状态，则使用老数据
        if (lastGuidance == null || !lastGuidance.onRoute || turnInfo == null || turnInfo.guideType == 0) {
            turnInfo = lastTurnInfo;
        } else {
            if (currentRoute != null && (lastTurnInfo == null || lastTurnInfo.speedLimit != turnInfo.speedLimit)) {
                if (listener != null) {
                    listener.onUpdateSpeedLimit(currentRoute.getName(), turnInfo.speedLimit);
                }
            }
        }

        // Works as a two-state latch. Over-speed starts when the limit is positive and the speed
        // exceeds it, and ends when the limit drops to 0 or below or the speed falls to the limit
        // or under. With limit 60, a speed of 64 shows the warning, and a later 60 hides it.
        if (turnInfo != null) {
            if (overSpeed) {
                // 超速状态，如果速度不大于最大速度，就停止超速提示
                if (turnInfo.speedLimit <= 0 || car_speed <= turnInfo.speedLimit) {
                    overSpeed = false;
                    if (listener != null && currentRoute != null) {
                        listener.onHideOverSpeed(currentRoute.getName());
                    }
                }
            } else {
                // 非超速状态，如果速度大于最大速度，就开始超速提示
                if (turnInfo.speedLimit > 0 && car_speed > turnInfo.speedLimit) {
                    overSpeed = true;
                    if (listener != null && currentRoute != null) {
                        listener.onShowOverSpeed(currentRoute.getName());
                    }
                }
            }
        }
    }

    /**
     * The main per-fix pipeline. It converts the fix, runs it through the engine, reports
     * navigation-type changes, updates guidance and speed, ends way-out when back on route, then
     * pushes turn, distance, time and route-status changes. Once exit or arrival is flagged, every
     * fix is ignored.
     */
    private void handleLocationEvent2(NavLocation loc, int source, boolean forward) {
        if (exited || arrived) {
            NavLog.log("mIsExit || mIsDestinationArrival");
            return;
        }

        pendingLocation = loc;
        GpsPoint gps = new GpsPoint();
        gps.mCoorIdx = 0;
        // Degrees are scaled to integer microdegrees, so 39.9 becomes 39900000. The time is
        // divided by 1000 and truncated, so 1500 becomes 1.
        gps.mPoint = new GeoPoint((int) (loc.latitude * 1E06), (int) (loc.longitude * 1E06));
        gps.mAccuracy = (float) loc.accuracy;
        gps.mHeading = (float) loc.heading;
        gps.mSpeed = (float) loc.speed;
        gps.mTimestamp = (long) (loc.time / 1000.0);
        gps.mSource = source;

        if (navEngine == null) {
            NavLog.log("mNavEngine == null");
            return;
        }

        // One-element array that the engine fills with the navigation type. It starts at 0, and
        // the callbacks fire only when the value differs from navigationType. The no-angle update
        // never fills it, so in that mode the value stays 0.
        int[] navTypeIn = new int[]{0};
        if (noGpsAngle) {
            routeGuidance = navEngine.updateGpsPointNoAngle(gps);
            NavLog.d("navsdk", "checkroute----handleLocationEvent this.noGpsAngle");
        } else {
            routeGuidance = navEngine.updateGpsPoint(gps, navTypeIn);
        }
        // A result without a matched point stops processing here, so none of the cached guidance,
        // speed, or way-out state changes for this fix.
        if (routeGuidance == null || routeGuidance.matchedPoint == null) {
            NavLog.log("routeGuidance == null || routeGuidance.matchedPoint == null");
            return;
        }
        if (navigationType != navTypeIn[0]) {
            switch (navTypeIn[0]) {
                case 0:
                    if (listener != null)
                        listener.onNavigationIdle(navigationType);
                    break;
                case 1:
                    if (listener != null)
                        listener.onNavigationOnRoute(navigationType);
                    break;
                case 2:
                    if (listener != null)
                        listener.onNavigationWayOut(navigationType);
                    break;
                default:
                    HWLog.c(1, "CarEngine", "Unknown navigationType " + navTypeIn[0]);
                    break;
            }
            navigationType = navTypeIn[0];
        }

        GuidanceState next = new GuidanceState();
        latestState = next;
        next.point = gps.mPoint;
        next.heading = gps.mHeading;
        // A negative segment index from the engine means off route. In that case the previous
        // segmentIndex is carried forward, so pass-point lookups keep the last on-route position.
        next.onRoute = routeGuidance.matchedPoint.segmentIndex >= 0;
        next.matchedPosition = routeGuidance.matchedPoint.position;
        next.attribute = routeGuidance.matchedPoint.attribute;
        // The matched heading is copied only when no turn is cached or the cached turn has a
        // non-zero guideType. Otherwise it keeps the value a fresh GuidanceState starts with.
        if (lastTurnInfo == null || lastTurnInfo.guideType != 0) {
            next.matchedHeading = routeGuidance.matchedPoint.heading;
        }

        next.time = loc.time;
        next.speed = gps.mSpeed;

        if (next.onRoute) {
            next.segmentIndex = routeGuidance.matchedPoint.segmentIndex;
        } else if (lastGuidance != null) {
            next.segmentIndex = lastGuidance.segmentIndex;
        }

        try {
            boolean result = updateGuidanceState(next, routeGuidance.turnInfo, forward);
            // When the state was unchanged, lastGuidance is kept but given the new speed.
            // updateSpeedWarning reads lastGuidance.speed, so without this the over-speed check
            // would use a stale speed.
            if (!result) {
                if (lastGuidance != null && next != null) {
                    lastGuidance.speed = next.speed;
                }
                updateSpeedWarning(routeGuidance.turnInfo);
                return;
            }
            updateSpeedWarning(routeGuidance.turnInfo);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }

        // Everything below assumes the vehicle is matched to the route. Off-route fixes stop here
        // and do not replace the cached turn or route status.
        if (lastGuidance == null || !lastGuidance.onRoute) {
            return;
        }

        // 回到路线上，结束偏航
        if (isWayOut()) {
            wayOutStartTime = -1;
            NavUtil.logInfo("handleLocationEvent() mIsWayOut = " + isWayOut());
            wayOutRecomputing = false;
            NavUtil.logInfo("handleLocationEvent() mIsRecompute=" + wayOutRecomputing);
            if (routeSearcher != null) {
                routeSearcher.cancel();
            }
            if (wayOutSearchTask != null) {
                wayOutSearchTask.cancel();
            }
            if (listener != null) {
                listener.onRecomputeRouteFinished(true);
            }
        }

        // 更新图标
        TurnInfo turnInfo = routeGuidance.turnInfo;
        if (turnInfo != null && turnInfo.guideType != 0) {
            // The icon is re-sent either when it differs from the cached turn or when it differs
            // from the last icon actually delivered. An icon that was dropped earlier because no
            // listener or route was set is therefore delivered later.
            if (lastTurnInfo == null || lastTurnInfo.turnIcon != turnInfo.turnIcon || lastTurnIcon != turnInfo.turnIcon) {
                if (listener != null && currentRoute != null) {
                    listener.onUpdateTurnIcon(currentRoute.getName(), turnInfo.turnIcon, turnIconData);
                    lastTurnIcon = turnInfo.turnIcon;
                }
            }
            normalizeRoadNames(turnInfo);
            if (lastTurnInfo == null || lastTurnInfo.segmentLeftDistance != turnInfo.segmentLeftDistance) {
                if (listener != null && currentRoute != null) {
                    listener.onUpdateSegmentLeftDistance(currentRoute.getName(), turnInfo.segmentLeftDistance);
                }
            }
            if (currentRoute != null && listener != null && turnInfo != null && syncLock != null) {
                synchronized (syncLock) {
                    listener.onUpdateRouteLeftDistance(currentRoute.getName(), turnInfo.routeLeftDistance);
                    listener.onUpdateLeftTime(currentRoute.getName(), turnInfo.leftTime);
                    HWLog.a(1, "hw", "GangAoTai CarNavEngine:handleLocationEvent:onUpdateLeftTime:timeRemain: " + turnInfo.leftTime);
                }
            }
        }
        // A turn with guideType 0 never replaces a cached turn. Only the very first update may be
        // stored whatever its type, including null.
        if (lastTurnInfo == null || (turnInfo != null && turnInfo.guideType != 0)) {
            lastTurnInfo = turnInfo;
        }

        // 更新匹配点
        IndexedPoint renew = null;
        matchedPoint = routeGuidance.locationFix;
        // Match types 5 and 2 produce an IndexedPoint whose index is the match type. It is shown
        // only when it is not equal to the marker last shown. Any other type hides a marker that
        // was showing.
        if (matchedPoint.matchType == 5 ||
                matchedPoint.matchType == 2) {
            renew = new IndexedPoint();
            renew.index = matchedPoint.matchType;
            renew.point = matchedPoint.point;
            if (listener != null && currentRoute != null && !renew.equals(lastRouteStatus)) {
                listener.onShowRouteStatus(currentRoute.getName(), renew);
            }
        } else {
            if (listener != null && currentRoute != null && lastRouteStatus != null) {
                listener.onHideRouteStatus(currentRoute.getName());
            }
        }
        lastRouteStatus = renew;
    }

    /**
     * Last route status marker shown, or null when none is showing. reRefreshUI2 replays it, and
     * resetRoute and stopNav clear it.
     */
    private IndexedPoint lastRouteStatus;

    /**
     * Tells the UI to reset for the old route and clears every cached guidance and way-out field,
     * then swaps in the new route. Pass-point progress carries over by keeping the same number of
     * pass points still to visit.
     */
    private void resetRoute(Route route) {
        if (listener != null && currentRoute != null) {
            listener.onRefreshCarMarker(currentRoute.getName());
            listener.onRefreshGuidePanel(currentRoute.getName());
            listener.onRefreshLane(currentRoute.getName());
            listener.onHideRouteStatus(currentRoute.getName());
            listener.onResetState(currentRoute.getName());
            listener.onHideOverSpeed(currentRoute.getName());
            if (turnPoint != null) {
                listener.onHideTurnPoint(currentRoute.getName());
            }
            if (segmentPoint != null) {
                listener.onHideSegmentPoint(currentRoute.getName());
            }
        }
        overSpeed = false;
        wayOutStartTime = -1;
        NavUtil.logInfo("resetStatus() mIsWayOut = " + isWayOut());
        wayOutRecomputing = false;
        NavUtil.logInfo("resetStatus() mIsRecompute=" + wayOutRecomputing);
        turnPoint = null;
        segmentPoint = null;
        lastGuidance = null;
        lastTurnInfo = null;
        matchedPoint = null;
        lastRouteStatus = null;

        // update pass point index
        if (currentRoute != null) {
            // New passed index = new pass-point count − (old count − old passed index). For
            // example, old count 3 with index 1 leaves 2 to visit; a new route with 2 pass points
            // then gets index 0.
            int passedIndex = route.getPassPointCount() - (currentRoute.getPassPointCount() - currentRoute
                    .getPassedIndex());
            currentRoute = route;
            currentRoute.setPassedIndex(passedIndex);
        } else {
            currentRoute = route;
        }
        NavUtil.logInfo(String.format("PassPointStatus:  %d/%d",
                this.currentRoute.getPassedIndex() + 1, this.currentRoute.getPassPointCount()));
        passPointStatus.setRoute(route);
        arrived = false;
        if (navEngine != null) {
            navEngine.resume();
        }
    }

    /**
     * Searches only while the way-out window is open. A search already running, or a missing or
     * busy searcher, reports an unsuccessful finish and schedules a retry instead. Otherwise the
     * recompute flag is set before the search is issued.
     */
    private void doWayOutSearch(int type) {
        NavUtil.logInfo("doWayOutSearch 1 mIsWayOut:" + isWayOut());
        if (!isWayOut()) {
            return;
        }
        if (wayOutSearchTask != null) {
            wayOutSearchTask.cancel();
        }

        if (wayOutRecomputing || routeSearcher == null || routeSearcher.isBusy()) {
            startWayOutTask();
            return;
        }

        wayOutRecomputing = true;
        NavUtil.logInfo("stopNav() mIsWayOut = false; mIsRecompute=false");

        OffRouteResult callback = new OffRouteResult() {
            @Override
            public void onSearchErrorCode(int retCode) {
                // Error code 30009 marks the vehicle as not near a road, once per flip. This
                // callback does not clear wayOutRecomputing.
                if (retCode == 30009) {
                    if (nearRoad) {
                        nearRoad = false;
                        listener.onNearRoad(false);
                    }
                }
            }

            @Override
            public void onSearchSuccess(Route route, int routeSource) {
                // Results that arrive after exit or arrival, or that have no points, are
                // discarded. A valid route is reset and applied with source 2. The pending fix is
                // then replayed, and the provider's initial location is used as well when the
                // vehicle is still not on route.
                if (exited || arrived)
                    return;
                if (navEngine == null || route == null || route.points == null || route.points.isEmpty()) {
                    return;
                }

                resetRoute(route);
                applyRoute(route, 2);
                if (listener != null) {
                    listener.onRecomputeRouteFinished(true);
                }

                if (routeProvider != null) {
                    NavLocation loc = pendingLocation;
                    if (loc != null) {
                        dispatchLocation(loc, 0, true);
                    }
                    // 只有没有定位的的时候才采用初始点纠偏
                    if (lastGuidance == null || !lastGuidance.onRoute) {
                        NavLocation initialLocation = routeProvider
                                .getInitialLocation(route);
                        if (initialLocation != null) {
                            dispatchLocation(initialLocation, 1, true);
                        }
                    }
                }
            }

            @Override
            public int getRecentlyPassPointIndex() {
                // Returns -1 until at least one guidance state exists, otherwise the route's
                // passed pass-point index.
                return lastGuidance == null ? -1 : getPassedIndex();
            }

            @Override
            public NavLocation getCurrentLocation() {
                return routeProvider == null ? null :
                        routeProvider.getCurrentLocation();
            }

            @Override
            public void onSearchFailure() {
                // The recompute flag is cleared before the exit check, so even a failure after
                // stopNav leaves the flag consistent. A retry is scheduled only while navigation
                // is still running.
                wayOutRecomputing = false;
                NavUtil.logInfo("onSearchFailure() mIsRecompute=" + wayOutRecomputing);

                if (exited || arrived) {
                    return;
                }
                startWayOutTask();
            }
        };

        routeSearcher.search(type, callback);
        if (listener != null) {
            listener.onRecomputeRouteStarted();
        }
    }

    /**
     * Returns true when the pass-point tracker took the event, and then the caller skips its
     * normal GPS status handling. Status 2 resets a locked tracker. Any other status on an
     * unlocked, active tracker starts inertial guidance, which sends its positions through the
     * normal pipeline with source 1.
     */
    private boolean handlePassPointEvent(int rslType) {
        boolean guide = false;
        if (passPointStatus.isActive()) {
            if (passPointStatus.isLocked()) {
                if (rslType == 2) {
                    passPointStatus.reset();
                }
                guide = true;
            } else if (rslType != 2) {
                this.passPointStatus.startInertial(lastGuidance,
                        new InertialGuide.MatchConverter() {
                            @Override
                            public GuidanceState toMatch(NavLocation loc) {
                                handleLocationEvent2(loc, 1, true);
                                return lastGuidance;
                            }
                        });
                guide = true;
            }
        }
        return guide;
    }

    /**
     * Returns the category from advancePassPoint, or 0 when nothing advanced. With
     * StateHolder.counter equal to 1, the advance happens only while the engine reports idle. With
     * 0 it always advances. Any other value leaves the route unchanged.
     */
    private int markPassedNext() {
        int category = 0;
        if (currentRoute == null) {
            return category;
        }
        if (navEngine == null) {
            return 0;
        }
        if (StateHolder.counter == 1) {
            if (navEngine.isIdle()) {
                category = currentRoute.advancePassPoint();
                NavUtil.logInfo(String.format("PassPointStatus: setPassedNext %d/%d",
                        currentRoute.getPassedIndex() + 1, currentRoute.getPassPointCount()));
            }
        } else if (StateHolder.counter == 0) {
            navEngine.isIdle();
            category = currentRoute.advancePassPoint();
            NavUtil.logInfo(String.format("sPassPointStatus: etPassedNext %d/%d",
                    currentRoute.getPassedIndex() + 1, currentRoute.getPassPointCount()));
        }
        return category;
    }

    /**
     * True only while the window is open. The result stays true for wayOutTimeoutMs after entry
     * and then returns false, even if wayOutStartTime was never reset.
     */
    private boolean isWayOut() {
        if (wayOutStartTime == -1) {
            return false;
        }
        if (System.currentTimeMillis() - wayOutStartTime < wayOutTimeoutMs) {
            return true;
        }
        return false;
    }

    private boolean isNavContextReady() {
        return navConfig.isEnabled();
    }

    /**
     * Passes engine voice prompts to the listener. Without a listener the result is 0.
     */
    @Override
    public int onVoiceBroadcast(NavVoice hint) {
        return listener == null ? 0 : listener.onVoiceBroadcast(hint);
    }

    public RGGPSPoint_t getGpsPoint(long id) {
        return navEngine != null ? navEngine.getRoutePoint(id) : null;
    }

    public void onDisplayItem(RGMapRoutePoint_t point, String routeName, RGDisplayItemHappenKind kind) {
    }

    /**
     * Pausing cancels any reroute search and, when a listener and route exist, restores the
     * near-road flag.
     */
    @Override
    public void onNavPause() {
        if (routeSearcher != null) {
            routeSearcher.cancel();
        }
        if (listener != null && currentRoute != null) {
            notifyNearRoad();
        }
    }

    private void notifyNearRoad() {
        if (!nearRoad) {
            nearRoad = true;
            listener.onNearRoad(true);
        }
    }

    /**
     * 进入偏航回调
     *
     * @param naviType
     */
    @Override
    public void onWayOut2(int naviType) {
        // Runs only when not already in way-out, so repeated engine signals inside the window do
        // not restart the timer or the search. The navigation type and entry time are recorded
        // before the search starts.
        NavUtil.logInfo("onWayOut() shouldrun:" + (!isWayOut() || wayOutSearchTask == null || !wayOutSearchTask.isPending()));
        if (!isWayOut()) {
            wayOutNavType = naviType;
            NavUtil.logInfo("onWayOut() mIsWayOut = true;");
            wayOutStartTime = System.currentTimeMillis();
            navEngine.getRouteCount();
            int passed = lastGuidance == null ? 0
                    : lastGuidance.segmentIndex;
            doWayOutSearch(naviType);
        }
    }

    /**
     * Reports an unsuccessful finish, then creates a ReadyChecker that calls doWayOutSearch again
     * on ready. Replacing the field leaves only the newest retry reachable for cancelling.
     */
    private void startWayOutTask() {
        if (listener != null) {
            listener.onRecomputeRouteFinished(false);
        }
        wayOutSearchTask = new ReadyChecker(navConfig, new ReadyChecker.ReadyListener() {
            @Override
            public void onReady() {
                doWayOutSearch(wayOutNavType);
            }
        });
    }

    /**
     * Setting arrived makes every later fix and search result be dropped. The location provider is
     * stopped only when its type is 0. The engine is paused after the listener is told.
     */
    private void handleDestinationArrival() {
        arrived = true;
        // 停止定位数据输入
        if (routeProvider != null && routeProvider.getType() == 0 && routeProvider != null) {
            routeProvider.stop();
            routeProvider = null;
        }
        if (listener != null && currentRoute != null) {
            // arrival
            listener.onArriveDestination(currentRoute.getName());
        }
        if (navEngine != null) {
            navEngine.pause();
        }
    }

    private int getPassedIndex() {
        return currentRoute != null ? currentRoute.getPassedIndex() : -1;
    }

    /**
     * Route replace and route select events are suppressed entirely when the navigation settings
     * hide route events.
     */
    public void replaceRoute(int index, String routeId) {
        if (navSettings != null && navSettings.routeEventsHidden) {
        } else {
            if (this.routeSelectListener != null) {
                this.routeSelectListener.onSearchReplaceRoute(index, routeId);
            }
        }
    }

    public void selectRoute(long routeId, List<Long> ids) {
        if (navSettings != null && navSettings.routeEventsHidden) {
        } else {
            // The route name is parsed as a long and compared by value. Only a different route is
            // switched to. After switching, the last fix is re-fed with the current time so
            // guidance matches the new route at once.
            if (currentRoute != null && routeId != Long.valueOf(currentRoute.getName())) {
                NaviRoute gRoute = getRouteInfo(routeId);
                if (gRoute != null && gRoute.route != null) {
                    setNavRoute(gRoute.route);
                    // 更新位置信息
                    if (lastLocation != null) {
                        lastLocation.time = System.currentTimeMillis();
                        handleLocationEvent2(lastLocation, 0, true);
                    }
                }
            }

            if (this.routeSelectListener != null) {
                this.routeSelectListener.onSelectRoute(routeId, ids);
            }
        }
    }

    @Override
    public void showCrossingEnlargement(Drawable pic) {
        if (listener != null && pic != null && currentRoute != null) {
            listener.onShowCrossingEnlargement(currentRoute.getName(), pic);
        }
    }

    public void setRouteProvider(LocationProducer provider) {
        this.routeProvider = provider;
    }

    /**
     * The ETA result is reported first. A pointIndex equal to the pass-point count refers to the
     * destination; any other index updates that pass point. For example, with 2 pass points, index
     * 2 updates the destination.
     */
    @Override
    public void onEtaUpdate(EtaInfo info) {
        if (currentRoute != null) {
            int point_index = info.pointIndex;
            ReportUtils.reportEvent(info.eta, info.eda, "hawaii_sdk_nav_etaeda_error");
            if (point_index == currentRoute.getPassPointCount()) {
                currentRoute.updateDestination(info.eta, info.eda);
            } else {
                currentRoute.updatePassPoint(point_index, info.eta, info.eda);
            }
        }
    }

    @Override
    public void updateGuideInfo(GuideInfo info) {
        if (listener != null && info != null && currentRoute != null) {
            listener.onUpdateGuideInfo(currentRoute.getName(), info);
        }
    }

    public void setRouteSearcher(NavTaskCallback routeSearcher) {
        this.routeSearcher = routeSearcher;
    }

    @Override
    public void showElectronicEye(EyePoint eye) {
        if (listener != null && currentRoute != null) {
            listener.onShowElectronicEye(currentRoute.getName(), eye);
        }
    }

    /**
     * The holder must also implement NavCallback, or the cast throws ClassCastException.
     */
    public void setListener(NavListenerHolder listener) {
        this.listener = (NavCallback) listener;
    }

    public void setSearchListener(RouteListener callback) {
        this.routeSelectListener = callback;
    }

    public void setNavSettings(NavigationOptions settings) {
        this.navSettings = settings;
    }

    /**
     * 收到导航定位点
     *
     * @param loc
     */
    @Override
    public void onLocationUpdate(NavLocation loc) {
        // The TunnelSimulator receives every accepted fix. The fix is stored as lastLocation for
        // replay by route selection and the GPS timeout, then processed. Afterwards the pass-point
        // tracker sees the resulting guidance, and the reroute timer is restarted.
        if (!navStarted) {
            navStarted = true;
        }

        if (exited || arrived) {
            NavLog.log("mIsExit || mIsDestinationArrival");
            return;
        }

        if (sensorManager != null) {
            sensorManager.feedLocation(loc);
        }

        lastLocation = loc;
        dispatchLocation(loc, 0, false);
        passPointStatus.update(lastGuidance, matchedPoint);
        rerouteTimer.restart();
    }

    /**
     * 高速入口回调
     *
     * @param name
     */
    public void onHighWayEntry(String name) {
        NavLog.d("navsdk", "高速入口编号" + name);
        if (listener != null) {
            listener.onHighWayEntry(name);
        }
    }

    @Override
    public void onPassPassed(String routeId, int pos) {
        // Handled only when StateHolder.counter is 0 and the position is inside [0, pass-point
        // count) and ahead of the passed index. With passed index 0, a report for position 1
        // advances by one and notifies the listener; a repeated report for position 0 is ignored.
        if (StateHolder.counter == 0) {
            if (currentRoute != null && pos >= 0 && pos < currentRoute.getPassPointCount()) {
                if (pos > currentRoute.getPassedIndex()) {
                    markPassedNext();
                    if (listener != null && currentRoute != null) {
                        listener.onPassPassed(routeId, pos);
                    }
                }
            }
        }
    }

    /**
     * 导航过程中动态接收算路结果
     *
     * @param segments
     */
    public void onRouteDataUpdate(String currentId, ArrayList<RouteSegment> segments, byte[] robJib) {
        // Data is accepted only for the route currently navigated, identified by name. After
        // feeding it to the engine, the provider's last fix is replayed so guidance reflects the
        // new data.
        if (segments == null || segments.isEmpty()) {
            return;
        }
        if (navEngine == null || currentRoute == null
                || StringUtils.isEmpty(currentId) || !currentId.equals(currentRoute.getName())) {
            return;
        }
        navEngine.feedData(robJib);
        if (routeProvider != null) {
            NavLocation last = routeProvider.getProvider().getLastLocation();
            // 如果有匹配点就用，否则用原始定位
            if (last != null) {
                // When both matched coordinates are non-zero, the fix is moved onto the matched
                // point, converted from microdegrees, so 39900000 becomes 39.9. Otherwise the raw
                // position is kept.
                if (NaviMatchState.point.getLatitudeE6() != 0 && NaviMatchState.point.getLongitudeE6() != 0) {
                    last.latitude = NaviMatchState.point.getLatitudeE6() / 1E06;
                    last.longitude = NaviMatchState.point.getLongitudeE6() / 1E06;
                }
                dispatchLocation(last, 1, true);
            }
        }
    }

    /**
     * Installs a route without a way-out search and returns true when it was applied. It returns
     * false after exit or arrival, without an engine, or for a route with no points. After the
     * switch it replays the pending fix, and the initial location if the vehicle is still off
     * route.
     */
    public boolean refreshRoute(Route route) {
        if (exited || arrived) {
            return false;
        }
        if (navEngine == null || route == null || route.points == null || route.points.isEmpty()) {
            return false;
        }

        resetRoute(route);
        applyRoute(route, 0);
        if (routeProvider != null) {
            NavLocation loc = pendingLocation;
            if (loc != null) {
                dispatchLocation(loc, 0, true);
            }

            // 只有没有定位的的时候才采用初始点纠偏
            if (lastGuidance == null || !lastGuidance.onRoute) {
                NavLocation initialLocation = routeProvider
                        .getInitialLocation(route);
                if (initialLocation != null) {
                    dispatchLocation(initialLocation, 1, true);
                }
            }
        }
        return true;
    }

    /**
     * 电子眼的回调
     *
     * @param pics
     */
    @Override
    public void showCameras(ArrayList<EyePoint> pics) {
        // Camera lists are forwarded only when they are non-empty.
        if (listener != null && pics != null && pics.size() > 0 && currentRoute != null) {
            listener.onShowCamera(currentRoute.getName(), pics);
        }
    }

    public void setGuidanceEnabled(boolean guidance) {
        if (navEngine != null) {
            navEngine.setEnabled(guidance);
        }
    }

    public void onParallelRoadChanged(boolean enterLocal, int ifLocalEnabled) {
        if (listener != null) {
            listener.onParallelRoad(enterLocal, ifLocalEnabled);
        }
    }

    /**
     * Synchronized with the other engine setters on this instance, so raw data and state changes
     * do not interleave.
     */
    public synchronized void feedGpsData(byte[] data, int offset, int length) {
        if (navEngine != null) {
            navEngine.feedRawData(data, offset, length);
        }
    }

    public void setTurnIconData(long[] data) {
        this.turnIconData = data;
    }

    /**
     * First copies the engine's matched point for this route into NaviMatchState, so dynamic route
     * drawing starts from the current match. The route name must parse as a long, or
     * Long.parseLong throws NumberFormatException.
     */
    public boolean setNavRoute(Route route) {
        if (navEngine != null) {
            // 同步动态线的匹配点
            long routeId = Long.parseLong(route.getName());
            RGGPSPoint_t result = navEngine.getRoutePoint(routeId);
            if (result != null) {
                RGMapRoutePoint_t point = result.getRouteMapPos();
                RGGeoPoint_t geo = point.getGeoPoint();
                GeoPoint matchPoint = GeoUtils.toGeoPoint(geo.getLng(), geo.getLat());
                LatLng matchLatLng = new LatLng(matchPoint.getLatitudeE6() / 1E06, matchPoint.getLongitudeE6() / 1E06);
                NavLog.d("morgan", "NavigationOverlay-updateDynamicLine Idx=" + point.getCoorIdx() + " gps=" + matchLatLng.toString());
                NaviMatchState.coorIdx = point.getCoorIdx();
                NaviMatchState.updatePoint(matchPoint);
            }
        }

        // Unlike resetRoute, this keeps the route's own passed index and the cached guidance. It
        // clears the exit and arrival flags so the initial location fed below is not dropped, and
        // it returns false on every path.
        this.currentRoute = route;
        NavUtil.logInfo(String.format("PassPointStatus: setNavRoute %d/%d",
                this.currentRoute.getPassedIndex() + 1, this.currentRoute.getPassPointCount()));

        this.passPointStatus.setRoute(route);
        if (routeSearcher != null) {
            routeSearcher.setRoute(currentRoute);
        }
        if (navEngine != null) {
        }
        this.arrived = false;
        this.exited = false;

        pushInitialOutData();

        if (routeProvider != null) {
            NavLocation initialLocation = routeProvider.getInitialLocation(route);
            if (initialLocation != null) {
                GpsPoint gps = new GpsPoint();
                gps.mCoorIdx = 0;
                gps.mPoint = new GeoPoint((int) (initialLocation.latitude * 1E06), (int) (initialLocation.longitude * 1E06));
                gps.mAccuracy = (float) initialLocation.accuracy;
                gps.mHeading = (float) initialLocation.heading;
                gps.mSpeed = (float) initialLocation.speed;
                gps.mTimestamp = (long) (initialLocation.time / 1000.0);
                gps.mSource = 0;
                dispatchLocation(initialLocation, 1, true);
            }
        }
        return false;
    }

    @Override
    public void onNavReady() {
        if (listener != null && currentRoute != null) {
            listener.onRefreshGuidePanel(currentRoute.getName());
        }
    }

    /**
     * Pass-point handling takes priority. Otherwise status 1 is reported to the listener as false
     * and every other status as true, after the voice dispatcher receives the raw status.
     */
    @Override
    public void onGpsStatusChange(int status) {
        if (handlePassPointEvent(status)) {
            return;
        }
        voiceDispatcher.setState(status);
        if (status == 1) {
            if (listener != null) {
                listener.onGpsStatusChanged(false);
            }
        } else {
            if (listener != null) {
                listener.onGpsStatusChanged(true);
            }
        }
    }

    public synchronized void setNavigationType(int type) {
        if (navEngine != null) {
            navEngine.setState(type);
        }
    }

    public synchronized void setLocationTime(long pos) {
        if (navEngine != null) {
            navEngine.removeRoute(pos);
        }
    }

    /**
     * A route carrying its own engine first becomes the current engine. The route name, parsed as
     * a long, is then removed from that engine when removeMode is set, and selected otherwise.
     */
    public synchronized void attachRoute(Route route, boolean removeMode) {
        if (route != null) {
            if (route.getUserData() != null && route.getUserData() instanceof NavigationWrapper2) {
                navEngine = (NavigationWrapper2) route.getUserData();
                navEngine.setListener(this);
                navEngine.setListener((NavEventListener) this);
                navEngine.setImageConfig(navConfig);
            }
            if (removeMode) {
                setLocationTime(Long.valueOf(route.getName()).longValue());
            } else {
                setCurrentRouteId(Long.valueOf(route.getName()).longValue());
            }
        }
    }

    public synchronized void setCurrentRouteId(long routeId) {
        if (navEngine != null) {
            navEngine.selectRoute(routeId);
        }
    }

    public synchronized void setGuideIndex(int index) {
        if (navEngine != null) {
            navEngine.setEngineMode(index);
        }
    }

    public List<Long> getRouteIds() {
        return navEngine != null ?
                navEngine.getRouteIds() : null;
    }

    public boolean isRouteValid(long routeId) {
        return navEngine != null ?
                navEngine.isRouteValid(routeId) : false;
    }

    /**
     * Returns the engine's hasRoute result for this id, or 0 when there is no engine.
     */
    public int getSegmentIndex(long routeId) {
        return navEngine != null ?
                navEngine.hasRoute(routeId) : 0;
    }

    public int getRouteState(long routeId) {
        return navEngine != null ? navEngine.getRouteState(routeId) : -1;
    }

    public List<RouteGuidanceJniWrapper.MarkerSection> getRouteSegments(long segmentId) {
        return navEngine != null ?
                navEngine.getRouteSegments(segmentId) : null;
    }

    @Override
    public void onSegmentChanged() {
        if (listener != null && currentRoute != null) {
            listener.onRefreshLane(currentRoute.getName());
        }
    }

    /**
     * Re-feeds the provider's initial location for the current route through the pipeline with
     * move set, which forces the source flag to 1.
     */
    @Override
    public void onRouteRecompute() {
        if (routeProvider != null) {
            NavLocation lastLocation = routeProvider.getInitialLocation(currentRoute);
            if (lastLocation != null) {
                dispatchLocation(lastLocation, 0, true);
            }
        }
    }

    @Override
    public void onEtaMonitor(int offset) {
        if (listener != null) {
            listener.onEtaMonitor(offset);
        }
    }

    public void onHighWayExit(String name) {
        NavLog.d("navsdk", "高速出口编号" + name);
        if (listener != null) {
            listener.onHighWayExit(name);
        }
    }

    @Override
    public void onGpsSwitched(boolean success) {
        if (listener != null) {
            listener.onGpsSwitched(success);
        }
    }

    /**
     * exited is set first so any late fix or search callback is dropped. The provider and searcher
     * are stopped and released, and the engine reference is dropped. Every cached guidance and
     * route field is cleared, so a new start needs setRouteProvider and, for rerouting,
     * setRouteSearcher again.
     */
    public void stopNav() {
        exited = true;
        if (routeProvider != null) {
            routeProvider.stop();
            routeProvider = null;
        }
        wayOutStartTime = -1;
        wayOutRecomputing = false;
        NavUtil.logInfo("stopNav() mIsWayOut = false; mIsRecompute=false");
        if (routeSearcher != null) {
            routeSearcher.cancel();
            routeSearcher = null;
        }
        passPointStatus.reset();
        if (navEngine != null) {
            navEngine.getRouteCount();
        }
        if (navEngine != null) {
            navEngine = null;
        }
        pendingLocation = null;
        lastGuidance = null;
        lastTurnInfo = null;
        matchedPoint = null;
        lastRouteStatus = null;
        navStarted = false;
        noGpsAngle = false;
        if (sensorManager != null && sensorManager.isRunning()) {
            sensorManager.stop();
        }
        currentRoute = null;
        navigationType = 0;
    }

    public void onCarMode(int routeMode) {
        if (navEngine != null) {
            navEngine.notifyEvent(6);
        }
    }

    /**
     * Needs a listener, a provider and a route; otherwise it reports an error and returns false.
     * The engine is initialised before applyRoute because applyRoute may use it. Exit and arrival
     * flags are cleared before the initial location is fed, and the provider starts last so live
     * fixes follow the initial one.
     */
    public boolean startNavRoute(final Route route) {
        boolean successed = true;
        notifyNearRoad();
        WrapperFlags.arrivedDestination = false;
        if (listener != null && routeProvider != null && route != null) {
            currentRoute = route;
            NavUtil.logInfo(String.format("PassPointStatus: startNav set %d/%d",
                    currentRoute.getPassedIndex() + 1, currentRoute.getPassPointCount()));
            passPointStatus.setRoute(currentRoute);
            if (routeSearcher != null) {
                routeSearcher.setRoute(currentRoute);
            }

            initNavEngine();
            applyRoute(route, routeProvider.getType() == 1 ? 0 : 1);

            arrived = false;
            exited = false;

            pushInitialOutData();

            NavLocation initialLocation = routeProvider.getInitialLocation(route);
            if (initialLocation != null) {
                lastLocation = initialLocation;
                GpsPoint gps = new GpsPoint();
                gps.mCoorIdx = 0;
                gps.mPoint = new GeoPoint((int) (initialLocation.latitude * 1E06), (int) (initialLocation.longitude * 1E06));
                gps.mAccuracy = (float) initialLocation.accuracy;
                gps.mHeading = (float) initialLocation.heading;
                gps.mSpeed = (float) initialLocation.speed;
                gps.mTimestamp = (long) (initialLocation.time / 1000.0);
                gps.mSource = 0;
                // The initial fix goes to the engine directly and then through the full pipeline,
                // so the first UI state is matched before any live fix arrives.
                navEngine.updateGps(gps);
                dispatchLocation(initialLocation, 1, true);
            }
            if (routeProvider != null) {
                routeProvider.start(this);
            }
        } else {
            ReportUtils.reportError("mCallback == null || mProducer == null || route == null");
            successed = false;
        }
        return successed;
    }

    /**
     * The no-angle mode takes effect only when the start succeeded. The tunnel simulator starts
     * either way. Its GPS timeout re-feeds the last fix, with the current time and source 2, on
     * the main thread, so it runs on the same thread as UI callbacks.
     */
    public boolean startNav(final Route route, boolean noGpsAngle) {
        notifyNearRoad();
        boolean result = startNavRoute(route);
        WrapperFlags.arrivedDestination = false;
        if (result) {
            this.noGpsAngle = noGpsAngle;
        }

        if (sensorManager != null) {
            sensorManager.start();
            sensorManager.setGpsListener(new TunnelSimulator.GpsListener() {
                @Override
                public void onGpsTimeout(long timeMills) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (lastLocation != null) {
                                lastLocation.time = System.currentTimeMillis();
                                handleLocationEvent2(lastLocation, 2, true);
                            }
                        }
                    });
                }

                @Override
                public void onGpsStatus(int type) {

                }
            });
        }
        return result;
    }

    /**
     * Left time is set to 1 before arrival is handled. The pass-point advance and arrival happen
     * only when StateHolder.counter is 0.
     */
    @Override
    public void onArrival() {
        if (listener != null && currentRoute != null) {
            listener.onUpdateLeftTime(currentRoute.getName(), 1);
        }
        if (StateHolder.counter == 0) {
            markPassedNext();
            handleDestinationArrival();
        }
    }

    public long getRouteLength(long routeId) {
        return navEngine != null ? navEngine.getRouteDistance(routeId) : -1;
    }

    /**
     * Prefers the engine carried by the current route and keeps an existing one otherwise. A new
     * wrapper is created and reset only when none exists. The engine is always stopped and then
     * bound to this listener and session config.
     */
    private void initNavEngine() {
        if (currentRoute != null && currentRoute.getUserData() != null
                && currentRoute.getUserData() instanceof NavigationWrapper2) {
            navEngine = (NavigationWrapper2) currentRoute.getUserData();
        }
        if (navEngine == null) {
            navEngine = new NavigationWrapper2(navConfig, this);
            navEngine.reset();
        }
        navEngine.stop();
        navEngine.setListener(this);
        navEngine.setListener((NavEventListener) this);
        navEngine.setImageConfig(navConfig);
    }

    /**
     * 初始化导航数据
     */
    private void pushInitialOutData() {
        // Seeds the UI from the engine's intersection info. Each value that is missing or not
        // positive falls back: time becomes the route time × 60 (15 becomes 900), distance becomes
        // the route distance, icon becomes 1, and the segment distance becomes 0. A road name must
        // be longer than one character, or "无名路" is shown.
        if (listener == null) {
            return;
        }
        if (currentRoute == null) {
            return;
        }
        if (navEngine == null) {
            return;
        }
        RouteGuidanceJniWrapper.IntersectionInfo guardInfo = navEngine.getGuideInfo();
        // 剩余时间
        if (guardInfo != null && guardInfo.timeToDestination > 0) {
            listener.onUpdateLeftTime(currentRoute.getName(), guardInfo.timeToDestination);
            NavLog.log("navsdk", "CarNavEngine:initOutData:onUpdateLeftTime:timeRemain: " + guardInfo.timeToDestination);
        } else {
            // 补充初始时间
            listener.onUpdateLeftTime(currentRoute.getName(), currentRoute.time * 60);
            NavLog.log("navsdk", "CarNavEngine:initOutData(guardInfo != null && guardInfo.leftTime > 0):onUpdateLeftTime:timeRemain: " + currentRoute.time * 60);
        }
        // 总里程数
        if (guardInfo != null && guardInfo.distanceToDestination > 0) {
            listener.onUpdateRouteLeftDistance(currentRoute.getName(), guardInfo.distanceToDestination);
        } else {
            // 补充初始距离
            listener.onUpdateRouteLeftDistance(currentRoute.getName(), currentRoute.distance);
        }
        // 下个图标
        if (guardInfo != null && guardInfo.intersectionId > 0) {
            listener.onUpdateTurnIcon(currentRoute.getName(), guardInfo.intersectionId, turnIconData);
        } else {
            listener.onUpdateTurnIcon(currentRoute.getName(), 1, turnIconData);
        }
        // 下一个路名
        if (guardInfo != null && guardInfo.outRoadName != null
                && guardInfo.outRoadName.length() > 1) {
            listener.onUpdateRoadSigns(currentRoute.getName(), guardInfo.outRoadName);
        } else {
            listener.onUpdateRoadSigns(currentRoute.getName(), "无名路");
        }
        if (guardInfo != null && guardInfo.distanceToTarget > 0) {
            listener.onUpdateSegmentLeftDistance(currentRoute.getName(), guardInfo.distanceToTarget);
        } else {
            listener.onUpdateSegmentLeftDistance(currentRoute.getName(), 0);
        }
        listener.onRefreshGuidePanel(currentRoute.getName());
        listener.onRefreshLane(currentRoute.getName());
        listener.onRefreshCarMarker(currentRoute.getName());
    }

    /**
     * Replays the cached guidance, turn data and route status to the listener with the reroute
     * flag set. A cached remaining route distance of 0 or less marks the destination as reached. A
     * way-out retry that is still pending is run immediately when the session is enabled.
     */
    public void reRefreshUI2() {
        if (listener != null && lastGuidance != null && currentRoute != null) {
            try {
                if (lastTurnInfo != null) {
                    GuidanceUpdate inner = new GuidanceUpdate();
                    inner.guideType = lastTurnInfo.guideType;
                    inner.crossingId = lastTurnInfo.crossingId;
                    inner.crossingDistance = lastTurnInfo.crossingDistance;
                    inner.turnIcon = lastTurnInfo.turnIcon;
                    inner.crossingKind = lastTurnInfo.crossingKind;
                    listener.onUpdateTurnIcon(currentRoute.getName(), lastTurnInfo.turnIcon, turnIconData);
                    listener.onUpdateRoadSigns(currentRoute.getName(), lastTurnInfo.nextRoadName);
                    if (lastTurnInfo.routeLeftDistance <= 0) {
                        NavLog.log("navsdk", "reRefreshUI set boArrivedDestination=true");
                        WrapperFlags.arrivedDestination = true;
                    }
                    listener.onUpdateRouteLeftDistance(currentRoute.getName(), lastTurnInfo.routeLeftDistance);
                    listener.onUpdateSegmentLeftDistance(currentRoute.getName(), lastTurnInfo.segmentLeftDistance);
                    listener.onUpdateGuidanceDetail(currentRoute.getName(), lastGuidance, inner, true);
                    NavLog.log("GangAoTai CarNavEngine reRefreshUI()");
                } else {
                    // 没有转向信息时不带转向数据刷新
                    listener.onUpdateGuidanceDetail(currentRoute.getName(), lastGuidance, null, true);
                }
            } catch (Exception e) {
                NavLog.logCrash(e);
            }

            if (lastRouteStatus != null) {
                listener.onShowRouteStatus(currentRoute.getName(), lastRouteStatus);
            } else {
                listener.onHideRouteStatus(currentRoute.getName());
            }
        }
        if (isWayOut() && wayOutSearchTask != null && wayOutSearchTask.isPending()) {
            if (isNavContextReady()) {
                doWayOutSearch(wayOutNavType);
            }
        }
    }

    /**
     * Advances the pass point by hand. Category 2 reports the newly passed index, category 1
     * triggers arrival, and either case returns true. Category 0 returns false.
     */
    public boolean checkPassPoint() {
        boolean successed = false;
        if (currentRoute == null) {
            return false;
        }
        int category = markPassedNext();
        if (category == 2) {
            if (listener != null && currentRoute != null) {
                listener.onPassPassed(null, getPassedIndex());
            }
            successed = true;
        } else if (category == 1) {
            handleDestinationArrival();
            successed = true;
        }
        return successed;
    }

    public int getCurrentPassIndex() {
        return getPassedIndex();
    }

    public List<NaviRoute> getRouteGuides() {
        return navEngine != null ? navEngine.getAllRoutes() : null;
    }

    public NaviRoute getRouteInfo(long id) {
        return navEngine == null ? null : navEngine.getRouteInfo(id);
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getGuardInfo() {
        return navEngine != null ? navEngine.getGuideInfo() : null;
    }
}
