/*
 * Connects a native route-guidance engine to the app. As an EngineCallback it receives the
 * engine's display, behavior, voice, analysis-log, VDR, route-discard and add-route callbacks and
 * turns them into calls on a NavEventListener and a CarNavEngine. Its public methods feed GPS
 * fixes, route data and traffic data into the engine. setListener must run before guidance starts,
 * because it stores the listener the handlers call and registers this object as the engine's
 * callback. setRoute records the start, end, pass points and timestamp that getOrCreateRoute later
 * copies onto each route it builds from engine ids, and allRoutes caches those wrappers between
 * route discards.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.CommonUtils;
import com.didi.hawiinav.common.utils.NavTraceUtils;
import com.didi.hawiinav.common.utils.ThreadUtils;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RouteLocation;
import com.didi.hawiinav.route.data.RoutePassPoint;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGHintKindEnum;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.core.model.VoiceText;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.util.NavLog;
import com.didi.vdr.VDRUtils;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.omega.sdk.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NavigationWrapper2 extends EngineCallback {

    /**
     * Holds the Route given to setRoute; its route field is what showEnlargeBitmap,
     * notifyPassPoint and the enlargement preload pass on or read the route id from.
     */
    private class RouteHolder {
        public Route route;
        public ArrayList<LocationFix> cameras = new ArrayList<>();
    }

    /**
     * Metadata captured by setRoute for a type-1 route and stamped onto every Route that
     * getOrCreateRoute later builds from an engine id, so alternative routes share the same start,
     * end, pass points and start time.
     */
    private long routeTimestamp;
    private int routeKind;
    private RouteLocation startRouteData;
    private RouteLocation endRouteData;
    private RouteHolder currentRoute;
    private List<RoutePassPoint> routes;

    /**
     * Created eagerly with the wrapper. Almost every public method delegates to this engine
     * instance.
     */
    private RouteGuidanceJniWrapper engine = new RouteGuidanceJniWrapper();
    /**
     * Set by pause and cleared by resume and stop.
     */
    private boolean pendingDiscard = false;
    private NavEventListener listener;

    private RoutePicLoader imageRenderer;
    /**
     * Cached NaviRoute wrappers. cacheRoute rebuilds it and getOrCreateRoute appends to it.
     * getAllRoutes returns this same list, so callers see later changes.
     */
    private List<NaviRoute> allRoutes = new ArrayList<>();
    /**
     * Written only by updateGpsPointNoAngle.
     */
    RouteGuidance lastResult = null;
    /**
     * These flags make a hide event reach the listener only after a matching show, so a hide
     * arriving with nothing shown is swallowed.
     */
    boolean enlargeShown = false;
    boolean laneShown = false;
    /**
     * Cameras currently reported as shown. It is cleared whenever a route is selected or removed
     * and whenever notifyEvent runs, so stale cameras never outlive a route change.
     */
    ArrayList<EyePoint> activeCameras = new ArrayList<>();
    private CarNavEngine guideListener;
    /**
     * Turn and destination state updated by display callbacks; each GPS update returns a copy of
     * it rather than the live object.
     */
    private TurnInfo guideInfo;

    /**
     * The listener stays null until setListener is called, and the handlers call it without a null
     * check, so callbacks must not arrive before then.
     */
    public NavigationWrapper2(NavigationSession session, CarNavEngine guardListener) {

        routes = new ArrayList<RoutePassPoint>();
        imageRenderer = new RoutePicLoader(session);
        guideListener = guardListener;
        guideInfo = new TurnInfo();
    }

    /**
     * Trims allRoutes to the ids in idList, then moves the entry for routeId to the end. Example:
     * cached ids [5, 7, 9], idList [9, 5], routeId 5: 7 is removed, giving [5, 9], and 5 at index
     * 0 is moved last, giving [9, 5].
     */
    private void removeFromRouteList(long routeId, List<Long> idList){
        if(allRoutes == null || idList == null){
            return;
        }
        NavLog.d("alden", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + allRoutes.size() );
        for (Iterator<NaviRoute> iterator = allRoutes.iterator(); iterator.hasNext();){
            NaviRoute naviRoute = iterator.next();
            // Null entries and routes whose id is still listed are kept. The String id is boxed to
            // Long for the lookup, so idList must hold Long values.
            if(naviRoute  == null  || idList.contains(Long.valueOf(naviRoute.getRouteId()))){
                continue;
            }else {
                NavLog.d("alden", "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + naviRoute.getRouteId() );
                iterator.remove();
            }
        }
        int destIndex = 0;
        for (int i = 0; i < allRoutes.size(); i ++){
            if(allRoutes.get(i) != null) {
                NavLog.d("alden", "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]=" + allRoutes.get(i).getRouteId());
                // getRouteId is a String, so it is parsed before comparing. If several entries
                // match, the last index wins.
                if(Long.valueOf(allRoutes.get(i).getRouteId()).longValue() == routeId){
                    destIndex = i;
                }
            }
        }
        // Only moves when the match is not already last, which avoids a pointless remove and
        // re-add.
        if(destIndex < allRoutes.size() - 1){
            NaviRoute route = allRoutes.get(destIndex);
            allRoutes.remove(destIndex);
            allRoutes.add(route);
        }
        NavLog.d("alden", "removeFromRouteList allRouteListe 最终size=" + allRoutes.size() );
    }

    /**
     * Asks the image loader to fill two bitmaps for the current route and stacks them into one
     * LayerDrawable. Layer 1 is drawn over layer 0, and both use zero insets so they cover the
     * same bounds. Nothing is shown when fetchBitmaps returns false or there is no current route.
     */
    private void showEnlargeBitmap(RouteImageInfo info) {
        if (info == null) return;
        if (currentRoute == null) return;
        Drawable[] arrayDrawable = new Drawable[2];
        Bitmap[] arrays = new Bitmap[2];
        if (imageRenderer.fetchBitmaps(currentRoute.route, info, arrays)) {
            arrayDrawable[0] = new BitmapDrawable(arrays[0]);
            arrayDrawable[1] = new BitmapDrawable(arrays[1]);
            LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);
            listener.showEnlargement(layerDrawable);
        }
    }

    private void showCamera(LocationFix camera) {
    }

    /**
     * Hides every active camera of the same kind lying less than 2.0 from the engine's target
     * position, as measured by NavUtil.calculateDistance. E6 coordinates are divided by 1,000,000,
     * for example 39904200 becomes 39.9042.
     */
    private void removeCamera(RGDICamera_t info) {
        LinkedList<EyePoint> removes = new LinkedList<>();
        for (EyePoint camera: this.activeCameras) {
            GeoPoint geoPoint = GeoUtils.fromLngLat(info.getTargetPos().getGeoPoint().getLng(), info.getTargetPos().getGeoPoint().getLat());
            if (camera.kind == info.getKind().swigValue() &&
                    NavUtil.calculateDistance(
                            (double)camera.point.getLatitudeE6() / 1000000, (double)camera.point.getLongitudeE6() / 1000000,
                            (double)geoPoint.getLatitudeE6() / 1000000, (double)geoPoint.getLongitudeE6() / 1000000) < 2.0) {
                // Matches are collected first and removed after the loop, because removing from
                // activeCameras while iterating it would throw ConcurrentModificationException.
                removes.add(camera);
                listener.onCameraHidden(camera);
            }
        }
        this.activeCameras.removeAll(removes);

    }

    /**
     * Only show and hide events matter here; update events fall through with no effect.
     */
    private void handleLane(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            RGDILane_t lane = info.getInfoDILane();
            this.laneShown = true;
            GuideInfo laneInfo = GuideInfo.from(lane);
            logEvent("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
            // The trace is written only when debugging is enabled and the global guide type equals
            // 1.
            if (CommonUtils.isDebugEnabled() && NavigationGlobal.getGuideType() == 1) {
                NavTraceUtils.traceGuideItem(1, laneInfo.describe());
            }
            listener.showLane(laneInfo);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            if(laneShown) {
                logAction("ACTION_HIDE_LANE");
                listener.hideLane();
                laneShown = false;
            }
        }
    }

    /**
     * With a null message, logEvent appends a single space instead of a parenthesised detail.
     */
    private static void logAction(String action) {
        logEvent(action, null);
    }

    private void hideCamera(LocationFix camera) {
    }

    /**
     * Builds an EyePoint from the camera's kind, speed limit, position and priority. It is
     * reported only if no equal point is already active, so duplicate detection depends on
     * EyePoint's equals. The listener receives a one-element list for each new camera.
     */
    private void addCamera(RGDICamera_t info) {
        EyePoint point = new EyePoint();
        point.kind = info.getKind().swigValue();

        point.speedLimit = (int) info.getLimitSpeedValue();
        point.point = GeoUtils.fromLngLat(info.getTargetPos().getGeoPoint().getLng(), info.getTargetPos().getGeoPoint().getLat());
        point.priority = (int) info.getPriority();

        if (!activeCameras.contains(point)) {
            ArrayList<EyePoint> items = new ArrayList<>();
            items.add(point);
            activeCameras.add(point);
            listener.showCameras(items);
        }

    }

    /**
     * Runs for every happen kind, since type is not checked. It always refreshes the destination
     * distance and time in guideInfo and sets destinationFlag to 1.
     */
    private void handleDestination(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        guideInfo.distanceToDestination = info.getDistanceOfVehicleToTarget();
        guideInfo.timeToDestination = info.getTimeOfVehicleToTarget();
        guideInfo.destinationFlag = 1;

        EtaInfo etaInfo = EtaInfo.from(info);
        // The comparison is by identity, so only the shared EMPTY instance is filtered out. Any
        // other EtaInfo is forwarded even if its fields are blank.
        if (etaInfo != EtaInfo.EMPTY) {

            listener.updateEta(etaInfo);
        }
    }

    /**
     * Example: logEvent("ACTION_X", "a=1") logs "[HW_ENGINE] ACTION_X (a=1)", and
     * logEvent("ACTION_X", null) logs "[HW_ENGINE] ACTION_X ".
     */
    private static void logEvent(String event, String message) {
        NavLog.logNavEvent("[HW_ENGINE] " + event + (message == null ? " " : (" (" + message + ")")));
    }

    private void handleEnlargeMap(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == type) {
            RouteImageInfo picture = RouteImageInfo.from(info.getInfoDIEnlargeMap());
            logEvent("ACTION_SHOW_ENLARGEMENT", "arrow=" + picture.arrow + ", background=" + picture.background);
            if (CommonUtils.isDebugEnabled() && NavigationGlobal.getGuideType() == 1) {
                NavTraceUtils.traceGuideItem(2, "pattern=" + picture.background + "||arrow=" + picture.arrow);
            }
            showEnlargeBitmap(picture);
            // Set even when showEnlargeBitmap displayed nothing, so a later hide still calls
            // hideEnlargement.
            enlargeShown = true;
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == type) {
            if (enlargeShown) {
                logAction("ACTION_HIDE_ENLARGEMENT");
                listener.hideEnlargement();
                enlargeShown = false;
            }
        }
    }

    /**
     * Negative indices, a missing holder or a holder without a route are dropped silently rather
     * than reported.
     */
    private void notifyPassPoint(int passPointIndex) {
        if(passPointIndex < 0) return;
        if (currentRoute == null) return;
        if (currentRoute.route == null) return;
        listener.onPassPointArrived(currentRoute.route.getRouteId(), passPointIndex);
    }

    /**
     * When a CarNavEngine is attached, a show event forwards the new intersection ids and the
     * highway entry or exit serial number, and a hide event clears the intersections.
     * guideInfo.update runs for every event, with or without a CarNavEngine.
     */
    private void handleIntersection(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        RGDIIntersection_t intersection = info.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = intersection.getGuideAttrInfo();

        if (this.guideListener != null) {
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                long[] rawInts = intersection.getNewIntersections();
                int count = 0;
                long[] intersectionIds = null;
                if (null != rawInts) {
                    // ids are terminated by the first zero entry
                    while (count < rawInts.length) {
                        if (rawInts[count] != 0) {
                            ++count;
                        } else {
                            break;
                        }
                    }
                    // Example: rawInts [12, 34, 0, 56] gives count 2 and ids [12, 34]. An empty
                    // array or one starting with 0 leaves intersectionIds null, so
                    // updateIntersections receives null.
                    if (count > 0) {
                        intersectionIds = new long[count];
                        System.arraycopy(rawInts, 0, intersectionIds, 0, count);
                    }
                }
                this.guideListener.updateIntersections(intersectionIds);
                // Enum values are compared through swigValue. Any attribute other than entry or
                // exit clears the highway state by passing a null entry.
                if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    this.guideListener.setHighwayEntry(guideAttrInfo_t.getSerialNumber());
                    NavLog.log("onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());

                } else if (guideAttrInfo_t.getGuideAttr().swigValue() == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    this.guideListener.setHighwayExit(guideAttrInfo_t.getSerialNumber());
                    NavLog.log("onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()=" + guideAttrInfo_t.getGuideAttr().swigValue());
                } else {
                    this.guideListener.setHighwayEntry((String) null);
                    NavLog.log("onHighWayHide");
                }

            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                this.guideListener.updateIntersections((long[]) null);
            }

        }
        guideInfo.update(info);
    }

    /**
     * Update events are ignored. A show passes the segment hint kind's swig value, and a hide
     * passes false with -1.
     */
    private void handleHint(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {

        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            NavLog.d("TKM", "show");
            if (RGHintKindEnum.RGSEG_HINT_MAIN_ROAD == info.getInfoDIHint().getSegHintType()) {
                NavLog.d("TKM", "RGSEG_HINT_MAIN_ROAD");
            } else if (RGHintKindEnum.RGSEG_HINT_SERVING_ROAD == info.getInfoDIHint().getSegHintType()) {
                NavLog.d("TKM", "RGSEG_HINT_SERVING_ROAD");
            }
            this.guideListener.showSegmentHint(true, info.getInfoDIHint().getSegHintType().swigValue());
        } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            NavLog.d("TKM", "hide");

            this.guideListener.showSegmentHint(false, -1);
        }

    }

    /**
     * Update events are ignored. Show and hide both read the camera payload, keep activeCameras in
     * step through addCamera or removeCamera, and then log.
     */
    private void handleCamera(RGDIInfo_t info, RGDisplayItemHappenKind type) {
        if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {

        } else {
            RGDICamera_t camera = info.getInfoDICamera();
            if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                addCamera(camera);
                LocationFix pair = LocationFix.from(camera);
                logEvent("ACTION_SHOW_CAMERA", "type=" + pair.type + ", speed=" + pair.speed + ", mappoint=" + pair.mapPoint.toString());
                showCamera(pair);
                if (CommonUtils.isDebugEnabled() && NavigationGlobal.getGuideType() == 1) {
                    NavTraceUtils.traceGuideItem(3, "speed=" + pair.speed + "||" + "mappoint=" + pair.mapPoint.toString() + "||type=" + pair.type);
                }
            } else if (type == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                removeCamera(camera);
                LocationFix pair = LocationFix.from(camera);
                logEvent("ACTION_HIDE_CAMERA", "type=" + pair.type + ", speed=" + pair.speed + ", mappoint=" + pair.mapPoint.toString());
                hideCamera(pair);
            }
        }
    }

    /**
     * Rebuilds allRoutes from the engine. The current route id is appended to the alternative ids,
     * and getOrCreateRoute is called for each id in that order. Example: alternatives [101, 102]
     * with current 100 yields [101, 102, 100]. Ids that getOrCreateRoute rejects are simply not
     * cached. When the engine has no alternatives, only the current route is cached.
     */
    private void cacheRoute() {
        this.allRoutes.clear();
        List<Long> list = getRouteIds();
        if (null != list) {
            HWLog.log(1, "hw", "cacheRoute allRouteIdS = " + list.size());
            // This appends to the list returned by getRouteIds.
            list.add(this.engine.getCurrentRouteId());
            this.removeFromRouteList(this.engine.getCurrentRouteId(), list);
            for (int i = 0; i < list.size(); ++i) {
                getOrCreateRoute(list.get(i).longValue());
            }
        } else {
            HWLog.log(1, "hw", "cacheRoute allRouteIdS = null");
            getOrCreateRoute(this.engine.getCurrentRouteId());
        }
        HWLog.log(1, "hw", "cacheRoute allRoute size = " + allRoutes.size());
    }

    /**
     * Reports a multi-route trace by comparing the cached route count with the engine's current
     * alternatives. RGCallback_OnDiscardRoute calls it before cacheRoute, so routeCount reflects
     * the cache before the refresh.
     */
    private void reportRouteStats() {
        int routeCount = 0;
        int altsCount = 0;
        List<Long> altIds = null;
        // Holds the first two alternative ids. Slots that are not filled stay 0 and are reported
        // as "0".
        long[] cachedAltIds = new long[2];
        routeCount = getAllRoutes().size();

        if (0 == routeCount) {
            return;
        }

        altIds = engine.getCanRouteIds();

        if (null != altIds) {
            // The +1 counts the current route, so two alternatives give altsCount 3. A null list
            // leaves altsCount at 0.
            altsCount = altIds.size() + 1;
            for (int i = 0; i < altIds.size(); i++) {
                cachedAltIds[i] = altIds.get(i).longValue();
            }
        }

        // One cached route with new alternatives is reported with zero click counts. Cached
        // alternatives collapsing to a single route is reported with the recorded click counts,
        // which are then reset.
        if (1 == routeCount && altsCount > 1) {
            NavTraceUtils.reportMultiRoute(NavigationGlobal.getSessionId(),
                    String.valueOf(this.getSegmentIndex(engine.getCurrentRouteId())),
                    String.valueOf(System.currentTimeMillis()),
                    String.valueOf(engine.getCurrentRouteId()),
                    String.valueOf(cachedAltIds[0]),
                    String.valueOf(cachedAltIds[1]),
                    "0",
                    "0",
                    "0");
        } else if (routeCount > 1 && altsCount == 1) {
            // getOrCreateRoute may add the current route to allRoutes as a side effect of this
            // check.
            if (null != this.getOrCreateRoute(engine.getCurrentRouteId())) {
                NavTraceUtils.reportMultiRoute(NavigationGlobal.getSessionId(),
                        String.valueOf(this.getSegmentIndex(engine.getCurrentRouteId())),
                        String.valueOf(System.currentTimeMillis()),
                        String.valueOf(engine.getCurrentRouteId()),
                        String.valueOf(cachedAltIds[0]),
                        String.valueOf(cachedAltIds[1]),
                        NavTraceUtils.getClickCount("click_route_times"),
                        NavTraceUtils.getClickCount("click_bubble_times"),
                        NavTraceUtils.getClickCount("click_banner_times"));
                NavTraceUtils.resetClickCounts();
            }


        } else if (routeCount > 1 && altsCount > 1) {
            // nothing is reported once any alternative route is already cached
            for (Long id : altIds) {
                for (NaviRoute route : this.getAllRoutes()) {
                    if (route.getRouteId().equals(String.valueOf(id))) {
                        return;
                    }
                }
            }
            if (null != this.getOrCreateRoute(engine.getCurrentRouteId())) {
                NavTraceUtils.reportMultiRoute(NavigationGlobal.getSessionId(),
                        String.valueOf(this.getSegmentIndex(engine.getCurrentRouteId())),
                        String.valueOf(System.currentTimeMillis()),
                        String.valueOf(engine.getCurrentRouteId()),
                        String.valueOf(cachedAltIds[0]),
                        String.valueOf(cachedAltIds[1]),
                        NavTraceUtils.getClickCount("click_route_times"),
                        NavTraceUtils.getClickCount("click_bubble_times"),
                        NavTraceUtils.getClickCount("click_banner_times"));
                NavTraceUtils.resetClickCounts();
            }

        }
    }

    /**
     * Decodes the event name as UTF-8 and reads the parallel key and value C-string arrays until
     * either holds null. Example: keys [a, b, null] adds two entries. The TTS name and content are
     * added last, overwriting any same-named key, and the map goes to EventTracker. Any exception
     * is logged, and 0 is returned in every case.
     */
    @Override
    public int RGCallback_AnalysisLog(byte[] eventNameBytes, SWIGTYPE_p_p_char keys, SWIGTYPE_p_p_char values, byte[] ttsNameBytes, SWIGTYPE_p_unsigned_short ttsContent) {
        try {

            String eventName =  new String(eventNameBytes, "UTF-8");
            char_p_Array param = char_p_Array.frompointer(keys);
            char_p_Array param_value = char_p_Array.frompointer(values);
            HashMap<String, Object> hashMap = new HashMap<>();
            String key,value;
            int index = 0;
            do {
                key = param.getitem(index);
                value= param_value.getitem(index);
                NavLog.log("RGCallback_AnalysisLog: key=" + key + ",value=" + value);
                if(key == null || value == null)
                {
                    break;
                }
                hashMap.put(key, value);
                index++;

            }
            while(key!=null && value!=null);
            String tts_key = new String(ttsNameBytes, "UTF-8");
            // The UTF-16 content is read up to RG_MAX_SIZE_MSG.
            String tts_value = RouteGuidanceJniWrapper.readUtf16String(ttsContent, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            NavLog.log("RGCallback_AnalysisLog: ttsName=" + tts_key + ",ttsContent=" + tts_value );
            hashMap.put(tts_key, tts_value);
            EventTracker.trackEvent(eventName, hashMap);
        }catch (Exception e){
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Out-of-way sets the global out-way type and runs notifyEvent(1), which also clears cameras
     * and global state. A terminal arrival calls onArrived, while a non-terminal arrival reports
     * the pass-point index from getDestNo. Hint behaviors are ignored.
     */
    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t info) {
        try {
            if (RGBIKindEnum.RGBIKind_Outway == info.getInfoKind()) {
                logAction("ACTION_OUT_WAY");
                NavigationGlobal.setOutwayType(info.getInfoOutWay().getOutwayType().swigValue());
                this.notifyEvent(1);
            } else if (RGBIKindEnum.RGBIKind_Arrive == info.getInfoKind()) {
                if (info.getInfoArrive().getIsTerminal()) {
                    logAction("ACTION_ARRIVED_DESTINATION");
                    listener.onArrived();
                } else {
                    int passpointIndex = (int) info.getInfoArrive().getDestNo();
                    logEvent("ACTION_ARRIVING_PASS", "passPointIndex=" + passpointIndex);
                    notifyPassPoint(passpointIndex);
                }

            } else if (RGBIKindEnum.RGBIKind_Hint == info.getInfoKind()) {
            } else if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == info.getInfoKind()) {
                EnlargeMapDownloadInfo downloadInfo = EnlargeMapDownloadInfo.from(info.getInfoDownloadEnlargeMap());
                logEvent("ACTION_DOWNLOADENLARGEMAP", "arrow=" + downloadInfo.arrow + ", background=" + downloadInfo.background);
                // The arrow and background images are requested together from the same source and
                // preloaded against the current route.
                PicRequest[] rep = new PicRequest[2];
                rep[0] = new PicRequest();
                rep[0].name = downloadInfo.arrow;
                rep[0].source = downloadInfo.source;
                rep[1] = new PicRequest();
                rep[1].name = downloadInfo.background;
                rep[1].source = downloadInfo.source;
                this.imageRenderer.preload(currentRoute.route, rep);
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Stores any non-empty extra data globally, decoded with the platform default charset, then
     * dispatches on the item kind. Kinds not listed here are ignored.
     */
    @Override
    public int RGCallback_DisplayHappen(RGDIInfo_t info, byte[] extraData, RGDisplayItemHappenKind type) {
        try {
            if(extraData!=null && (extraData.length) > 0) {
                NavigationGlobal.setDisplayData(new String(extraData));
            }
            if (RGDIKindEnum.RGDIKind_Marker == info.getInfoKind()) {
                // The marker message is UTF-16 and bounded by RG_MAX_SIZE_MSG.
                String msg = RouteGuidanceJniWrapper.readUtf16String(info.getInfoDIMarker().getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                this.guideListener.onMarkerEvent(info.getInfoDIMarker().getTargetPos(), msg, type);
            } else if (RGDIKindEnum.RGDIKind_Camera == info.getInfoKind()) {
                handleCamera(info, type);
            } else if (RGDIKindEnum.RGDIKind_Hint == info.getInfoKind()) {
                handleHint(info, type);
            } else if (RGDIKindEnum.RGDIKind_Intersection == info.getInfoKind()) {
                handleIntersection(info, type);
            } else if (RGDIKindEnum.RGDIKind_EnlargeMap == info.getInfoKind()) {
                handleEnlargeMap(info, type);
            } else if (RGDIKindEnum.RGDIKind_Destination == info.getInfoKind()) {
                handleDestination(info, type);
            } else if (RGDIKindEnum.RGDIKind_Lane == info.getInfoKind()) {
                handleLane(info, type);
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * The work is posted to the main thread. Order matters: reportRouteStats must compare the new
     * alternatives with the old cache before cacheRoute replaces it. onRoutesChanged then receives
     * the current route id and alternative ids read after the rebuild.
     */
    @Override
    public int RGCallback_OnDiscardRoute() {
        try {
            logAction("RGCallback_OnDiscardRoute");
            if (null != guideListener && engine != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        reportRouteStats();
                        NavigationWrapper2.this.cacheRoute();
                        final long curRouteId = engine.getCurrentRouteId();
                        final List<Long> altIds = engine.getCanRouteIds();
                        guideListener.onRoutesChanged(curRouteId, altIds);

                    }
                });
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int tl_num) {
        return 0;
    }

    /**
     * Only acts when adding routes is enabled globally. The fork point and its name, decoded with
     * the default charset, are delivered on the main thread, which is why both parameters are
     * final.
     */
    @Override
    public int RGCallback_ReadyToAddRoute(final int passForkPoint, final byte[] passForkPointName) {
        try {
            if (NavigationGlobal.isAddRouteEnabled()) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        logEvent("RGCallback_ReadyToAddRoute", "passForkPoint=" + passForkPoint + "passForkPoint=" + new String(passForkPointName));
                        guideListener.onReadyToAddRoute(passForkPoint, new String(passForkPointName));
                    }
                });

            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Sets the tunnel status first, then copies the planned and optimised link id, direction and
     * projected position into a VDRLinkInfo for VDRUtils. Link ids go through string concatenation
     * into Long.valueOf.
     */
    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t vdrLinkInfo_t, int tunnelFlag) {

        VDRLinkInfo_t data = vdrLinkInfo_t;
        try {
            VDRUtils.setTunnelStatus(tunnelFlag);
            VDRLinkInfo info = new VDRLinkInfo();
            info.planLinkId = Long.valueOf("" + data.getPlan_linkId());
            info.planDirection = data.getPlan_direction();
            info.planProjLat = data.getPlan_proj_lat();
            info.planProjLon = data.getPlan_proj_lon();
            info.optLinkId = Long.valueOf("" + data.getOpt_linkId());
            info.optDirection = data.getOpt_direction();
            info.optProjLat = data.getOpt_proj_lat();
            info.optProjLon = data.getOpt_proj_lon();
            VDRUtils.setMMInfo(info);

            String mPlanLinkID = "mPlanLinkID=" + info.planLinkId + ";";
            String mPlanDirection = "mPlanDirection=" + info.planDirection + ";";
            String mPLanProjLat = "mPLanProjLat=" + info.planProjLat + ";";
            String mPlanProjLon = "mPlanProjLon=" + info.planProjLon + ";";
            String mOptLinkID = "mOptLinkID=" + info.optLinkId + ";";
            String mOptDirection = "mOptDirection=" + info.optDirection + ";";
            String mOptProjLat = "mOptProjLat=" + info.optProjLat + ";";
            String mOptProjLon = "mOptProjLon=" + info.optProjLon + ";";
            String mtunnelFlag = "tunnelFlag=" + tunnelFlag;
            // Logs all fields as semicolon-separated name=value pairs in one line.
            NavLog.log("VDRLinkInfo_t:" + mPlanLinkID + mPlanDirection + mPLanProjLat + mPlanProjLon + mOptLinkID + mOptDirection + mOptProjLat + mOptProjLon + mtunnelFlag);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }

        return 0;
    }

    /**
     * Decodes the UTF-16 text, builds a VoiceText from the voice data, text, priority, prefix and
     * target kind, and traces it before the listener plays it.
     */
    @Override
    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short swigtype_p_unsigned_short, byte[] voiceData, RGVIPrefixKindEnum rgviPrefixKindEnum, RGVoicePriorityEnum rgVoicePriorityEnum, RGVoiceTargetKindEnum rgVoiceTargetKindEnum) {
        try {
            int prefixInt = rgviPrefixKindEnum.swigValue();
            int priorityInt = rgVoicePriorityEnum.swigValue();
            String text = RouteGuidanceJniWrapper.readUtf16String(swigtype_p_unsigned_short, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            VoiceText voiceInfo = VoiceBroadcastInfo.build(new String(voiceData), text, priorityInt, prefixInt, rgVoiceTargetKindEnum.swigValue());
            logEvent("ACTION_PLAY_TTS", "text=" + voiceInfo.text);
            NavTraceUtils.appendTrace("routeid=" + NavigationGlobal.routeId + "||" + NavigationGlobal.gpsDebugInfo + "||tts=" + voiceInfo.text + "||voiceKind=" + rgVoiceTargetKindEnum.swigValue() + "||action=play_tts");
            listener.playVoice(voiceInfo);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Returns 0 without changes for a null route, a route without points, or a type other than 1.
     * For a type-1 route it records the metadata that getOrCreateRoute reuses and replaces
     * currentRoute. planMethod 11 stops there, leaving the engine unloaded. planMethod 2 also
     * resets the cached intersection. Otherwise the data goes to setNavData, the route is
     * selected, which clears active cameras, and the engine's result is returned.
     */
    public synchronized int setRoute(Route route, int planMethod) {
        if (null == route || null == route.points) {
            return 0;
        }
        if (route.type == 1) {
            startRouteData = route.getStartInfo();
            endRouteData = route.getEndInfo();
            routes = route.getPassPoints();
            routeKind = route.getLastIndex();
            routeTimestamp = route.startTime;
            route.setUserData(this);
            currentRoute = new RouteHolder() ;
            currentRoute.route = route;
            if(planMethod == 11){
                return 0;
            }
            if (planMethod == 2) {
                guideInfo.intersection = 0;
            }
            int result = engine.setNavData(route.rawData, route.encodedPoints, route.startTime, route.passPointCount);
            selectRoute(Long.valueOf(route.getRouteId()).longValue());

            return result;
        }

        return 0;
    }

    /**
     * Returns null for a null point. vehicleStatus must have at least one element, because its
     * first entry is logged. The engine's match result is paired with a copy of guideInfo.
     */
    public synchronized RouteGuidance updateGpsPoint(GpsPoint gpsPoint, int[] vehicleStatus) {
        if (gpsPoint == null) return null;
        MapUtil.getLatLngFromGeoPoint(gpsPoint.geoPoint);
        HWLog.log(1, "navsdk", " -[updateGpsPoint: " + gpsPoint.toLogString() + "]");
        NavigationGlobal.gpsDebugInfo = gpsPoint.toDebugString();
        NavigationGlobal.gpsTime = gpsPoint.timestamp;

        RouteGuidance reply = new RouteGuidance();
        reply.matchResult = this.engine.setGpsPoint(gpsPoint, vehicleStatus);

        try {
            reply.turnInfo = guideInfo.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // When the cached turn lacks an intersection or an outgoing road name, the engine's last
        // matched display item fills both, along with the distances and time. If the copy failed,
        // turnInfo is null and this fallback is skipped.
        if (null != reply.turnInfo && (reply.turnInfo.intersection == 0 || reply.turnInfo.outRoadName.length() == 0)) {
            RouteGuidanceJniWrapper.IntersectionInfo guardInfo = this.engine.getLastMatchedDisplayItem();
            NavLog.log("guardInfo = mJni.Rg_GetGuidInfo() " + guardInfo);

            if (guardInfo == null) {
            } else {
                reply.turnInfo.intersection = guardInfo.intersectionId;
                reply.turnInfo.distanceToTarget = guardInfo.distanceToTarget;
                reply.turnInfo.distanceToDestination = guardInfo.distanceToDestination;
                reply.turnInfo.timeToDestination = guardInfo.timeToDestination;
                reply.turnInfo.outRoadName = guardInfo.outRoadName;
            }
            if (reply.turnInfo.intersection == 0) {
                NavLog.log("rg.nextEventPoint.intersection==0");
            }
        }
        NavigationGlobal.updateMatchedPoint(reply.matchResult.matchedPoint);
        // The last matched point, segment, GPS time and wall-clock seconds are stored only for a
        // non-negative segment index.
        if (reply.matchResult.matchedSegmentIndex >= 0) {
            NavigationGlobal.lastMatchedPoint = reply.matchResult.matchedPoint;
            NavigationGlobal.matchedSegmentIndex = reply.matchResult.matchedSegmentIndex;
            NavigationGlobal.lastMatchedGpsTime = gpsPoint.timestamp;
            NavigationGlobal.lastMatchedTime = System.currentTimeMillis() / 1000;
        }
        MapUtil.getLatLngFromGeoPoint(NavigationGlobal.getCurrentPoint());

        int turnArrowIndex = -1;
        if (guideListener != null && guideListener.getGuardInfo() != null) {
            turnArrowIndex = guideListener.getGuardInfo().targetCoorIdx;
        }

        logEvent("SetGPSPoint_return", "matchedSegmentIndex=" + reply.matchResult.matchedSegmentIndex + ", offset=" + reply.matchResult.offset + ", matchedStatus=" + reply.matchResult.matchedStatus + ", rg.matchedPoint.point= " + reply.matchResult.matchedPoint + ", matchedDirection=" + reply.matchResult.matchedDirection + ", matchedPointData=" + reply.matchResult.toString() + ", navigationType=" + vehicleStatus[0] + "turnArrowIndex=" + turnArrowIndex);

        // A zero latitude or longitude is treated as no matched point, and the raw GPS position is
        // used instead.
        if (reply.matchResult.matchedPoint.getLongitudeE6() == 0 || reply.matchResult.matchedPoint.getLatitudeE6() == 0) {
            reply.matchResult.matchedPoint.setGeoPoint(gpsPoint.geoPoint);
        }
        // Only status 0 reaches onMatched.
        if (reply.matchResult.matchedStatus == 0) {
            listener.onMatched();
        } else {
            NavLog.logNavEvent("not On Road, matchedStatus == 1");
        }

        return reply;
    }

    public RGGPSPoint_t getRoutePoint(long routeId) {
        return this.engine.getMatchedPoint(routeId);
    }

    public synchronized void reset() {
        this.engine.init();
    }

    public synchronized void setState(int mode) {
        this.engine.setVpAccLimit(mode);
    }

    /**
     * Null points are ignored. The point goes to the engine through setGpsPointNoAngle with 0,
     * followed by updateApolloPara and the current global guide type.
     */
    public synchronized void updateGps(GpsPoint gpsPoint) {
        if (gpsPoint != null) {
            this.engine.setGpsPointNoAngle(gpsPoint, 0);
            this.engine.updateApolloPara();
            this.engine.setGuideType(NavigationGlobal.getGuideType());
        }
    }

    public void setImageConfig(NavigationSession session) {
        imageRenderer.updateSettings(session);
    }

    /**
     * Registering this object as the engine callback here is what makes the RGCallback methods
     * start arriving, so the listener is in place before the first callback.
     */
    public synchronized void setListener(NavEventListener listener) {
        this.listener = listener;
        this.engine.setCallback(this);
    }

    public void setGuideListener(CarNavEngine guideListener) {
        this.guideListener = guideListener;
    }

    /**
     * Turns the engine's ready-to-add-route callback on or off.
     */
    public void setEnabled(boolean value) {
        this.engine.setReadyToAddRouteCallback(value);
    }

    /**
     * Null or empty traffic data is ignored; the rest is passed whole with its length.
     */
    public synchronized void feedData(byte[] data) {
        if (null == data || data.length == 0) {
            return;
        }

        this.engine.setTrafficStatus(data, data.length);
    }

    /**
     * Passed straight through with no bounds check on offset and length.
     */
    public synchronized void feedRawData(byte[] data, int offset, int length) {
        this.engine.addNewRouteData(data, offset, length);
    }

    /**
     * Unlike updateGpsPoint, there is no display-item fallback, no zero-point replacement and no
     * onMatched call. matchedSegmentIndex is stored even when negative, and the reply is kept in
     * lastResult.
     */
    public synchronized RouteGuidance updateGpsPointNoAngle(GpsPoint gpsPoint) {
        if (gpsPoint == null) return null;
        NavLog.setGpsPoint("updateGpsPointNoGpsAngle: " + gpsPoint.toString());
        NavigationGlobal.gpsDebugInfo = gpsPoint.toDebugString();
        RouteGuidance reply = new RouteGuidance();
        logEvent("SetGPSPointNoGpsAngle", "point=" + gpsPoint.toString());
        reply.matchResult = this.engine.setGpsPointNoAngle(gpsPoint);

        try {
            reply.turnInfo = guideInfo.copy();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        logEvent("SetGPSPointNoGpsAngle_return", "matchedSegmentIndex=" + reply.matchResult.matchedSegmentIndex + ", matchedStatus=" + reply.matchResult.matchedStatus);
        NavigationGlobal.updateMatchedPoint(reply.matchResult.matchedPoint);
        NavigationGlobal.matchedSegmentIndex = reply.matchResult.matchedSegmentIndex;

        lastResult = reply;
        return reply;
    }

    /**
     * Passes StateHolder.counter to setViaPointMode and clears pendingDiscard.
     */
    public synchronized void stop() {
        this.engine.setViaPointMode(StateHolder.counter);
        this.pendingDiscard = false;
    }

    public synchronized void setEngineMode(int mode) {
        this.engine.setVpOutWayDis(mode);
    }

    /**
     * Clears the active cameras, then calls the engine's chooseRoute with routeId.
     */
    public synchronized void removeRoute(long routeId) {
        activeCameras.clear();
        this.engine.chooseRoute(routeId);
    }

    /**
     * Releases the image loader and destroys the engine. finalize also calls this method.
     */
    public synchronized void release() {
        this.imageRenderer.release();
        this.engine.destroy();
    }

    /**
     * Clears cameras, global navigation state and the trace before forwarding the event id, so
     * listeners see a fresh state.
     */
    public void notifyEvent(int eventId) {
        this.activeCameras.clear();
        NavigationGlobal.resetState();
        NavTraceUtils.clearTrace();
        listener.onEvent(eventId);
    }

    public synchronized void selectRoute(long id) {
        this.activeCameras.clear();
        this.engine.multiChooseRoute(id);
    }

    /**
     * Returns null unless routeId is positive and is either an engine alternative or the current
     * route. An existing cached wrapper is reused by parsed id. Otherwise the engine's Route gets
     * the metadata from setRoute and is cached. Its length is the difference of the two
     * getRouteDistance values, for example |12000 - 9500| = 2500. Null is also returned when the
     * engine has no route info.
     */
    public NaviRoute getOrCreateRoute(long routeId) {
        if (null != engine && routeId > 0) {
            List<Long> newRouteIds = engine.getCanRouteIds();
            if (null == newRouteIds) {
                newRouteIds = new ArrayList<>();
            }
            // The current route id is added so that the current route passes the membership check.
            newRouteIds.add(engine.getCurrentRouteId());

            if (newRouteIds.contains(routeId)) {
                NaviRoute findObj = null;
                for (NaviRoute naviRoute : allRoutes) {
                    if (Long.valueOf(naviRoute.getRouteId()).longValue() == routeId) {
                        findObj = naviRoute;
                        break;
                    }
                }
                if (null == findObj) {
                    Route route = this.engine.getRouteInfo(routeId);
                    if (null != route) {
                        route.setStartInfo(startRouteData);
                        route.setEndInfo(endRouteData);
                        route.setUserData(this);
                        route.setPassPoints(routes);
                        route.setLastIndex(routeKind);
                        route.startTime = routeTimestamp;
                        long startRmDis = getRouteDistance(engine.getCurrentRouteId());
                        long endRmDis = getRouteDistance(routeId);
                        route.length = Math.abs(startRmDis - endRmDis);
                        findObj = new NaviRoute(route);
                        allRoutes.add(findObj);
                    }
                }
                return findObj;

            }
        }

        return null;
    }

    void pause() {
        this.pendingDiscard = true;
    }

    /**
     * Returns the engine's getDefaultStatus value.
     */
    public synchronized int getRouteCount() {
        return this.engine.getDefaultStatus();
    }

    /**
     * Returns 1 when the engine's isAbTestVariant holds for routeId, and 0 otherwise or without an
     * engine.
     */
    public int hasRoute(long routeId) {
        if (this.engine != null) {
            return this.engine.isAbTestVariant(routeId) ? 1 : 0;
        }
        return 0;
    }

    /**
     * Returns the engine's getRouteType value; reportRouteStats sends it as a string.
     */
    public int getSegmentIndex(long routeId) {
        return this.engine.getRouteType(routeId);
    }

    public synchronized void resume() {
        this.pendingDiscard = false;
    }

    @Override
    protected void finalize() {
        release();
        super.finalize();
    }

    /**
     * Returns the engine's getRemainTime for routeId; getOrCreateRoute subtracts two of these
     * values to set a route's length.
     */
    public long getRouteDistance(long routeId) {
        return engine.getRemainTime(routeId);
    }

    public List<NaviRoute> getAllRoutes() {
        return allRoutes;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getGuideInfo() {
        return this.engine != null ? this.engine.getLastMatchedDisplayItem() : null;
    }

    public boolean isRouteValid(long routeId) {
        return this.engine.hasChargeTag(routeId);
    }

    public List<Long> getRouteIds() {
        return this.engine != null ? this.engine.getCanRouteIds() : null;
    }

    public List<RouteGuidanceJniWrapper.MarkerSection> getRouteSegments(long routeId) {
        return this.engine.getMarkerSections(routeId);
    }

    /**
     * True when the engine's passViaPoint returns 0.
     */
    boolean isIdle() {
        return this.engine.passViaPoint() == 0;
    }
}
