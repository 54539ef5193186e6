/*
 * Wraps a native route-guidance engine reached through SWIG-generated static functions, keeping
 * one native handle that init creates and destroy releases. Every instance method is synchronized,
 * so calls through that shared handle run one at a time. Most query methods follow one pattern: a
 * one-element int array and a pointer holder are passed to the native getter, the returned pointer
 * is wrapped as an array, and the first count items are copied into Java objects. Those queries
 * return null (or false, or -1) when the count is zero or an exception is logged. getRouteInfo
 * assembles a NavigationRoute by calling several of these getters in turn.
 */
package com.didi.hawiinav.navigation;

import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.DemoLog;
import com.didi.hawiinav.route.data.NavigationRoute;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGOpeningScenceEnum;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.GeoPointUtil;
import com.didi.map.common.utils.NameFormatter;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.core.model.route.TrafficSection;
import com.didi.util.NavLog;
import com.didichuxing.apollo.sdk.a_2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RouteGuidanceJniWrapper {

    /**
     * Null until init creates it and again after destroy; some methods skip their native call
     * while it is null, while others pass it to the native side unchecked, so init must run first.
     */
    private SWIGTYPE_p_void handle = null;
    /**
     * Copies `characters` 16-bit units from native memory as bytes, counts characters up to the
     * first zero pair at an even offset, and decodes only those bytes as UTF-16LE. For example,
     * bytes 41 00 42 00 00 00 give len 2 and the string "AB". Returns null for a null address or
     * for null or empty data.
     */
    public static String readUtf16String(SWIGTYPE_p_unsigned_short address, int characters) {
        String name = null;
        try {
            if (address != null) {
                byte[] data = swig_hawiinav_didi.cdata_UShort(address, characters);
                if (data != null && data.length != 0) {
                    int len = 0;
                    // Steps two bytes at a time and stops at the terminator or when fewer than two
                    // bytes remain, so a lone trailing odd byte is never read.
                    for (int i = 0; i + 1 < data.length && (data[i] != 0x0 || data[i + 1] != 0x0); i += 2) {
                        len++;
                    }
                    // 2 * len bytes cover exactly the len UTF-16 code units before the terminator;
                    // with no terminator, the whole buffer is decoded.
                    name = new String(swig_hawiinav_didi.cdata_UShort(address, characters), 0, 2 * len, "UTF-16LE");
                }
            }
        } catch (UnsupportedEncodingException e) {
            NavLog.logCrash(e);
        }
        return name;
    }

    /**
     * Treats each int as a Unicode code point and stops at the first 0, at `characters`, or at the
     * array end, whichever comes first. For example, [72, 105, 0, 65] with characters 10 gives
     * "Hi". An invalid code point makes the String constructor throw; that is logged, and the
     * method returns null.
     */
    public static String readIntString(int[] data, int characters) {
        String name = null;
        try {
            if (data != null && data != null) {
                if (data.length != 0) {
                    int len = 0;
                    for (int i = 0; i < data.length && i < characters && data[i] != 0; i++) {
                        len++;
                    }
                    name = new String(data, 0, len);
                }
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return name;
    }

    /**
     * Result of getLastMatchedDisplayItem. The time and distance to the destination keep their 0
     * defaults when the engine reports no destination item.
     */
    public static class IntersectionInfo {
        public int timeToDestination = 0;
        public int distanceToDestination = 0;
        public int intersectionId = 1;
        /**
         * Default road name until overwritten; the overwrite can store null when the native name
         * pointer is null.
         */
        public String outRoadName = "无名路";
        public int distanceToTarget = 0;
        public int targetCoorIdx = 0;
        public int shapeOffset = 0;
        /**
         * Final, so getLastMatchedDisplayItem fills the coordinates into this existing object
         * instead of replacing it.
         */
        public final GeoPoint point = new GeoPoint();
        public int actionLength = 0;
        public long connectLength = 0;
    }

    /**
     * Built by getMarkerSections; startNum and endNum are the coordinate indexes of the section's
     * begin and end positions, and routeId echoes the requested route.
     */
    public static class MarkerSection {
        public GeoPoint startPoint;
        public GeoPoint endPoint;
        public long routeId;
        public int startNum;
        public int endNum;
    }

    public synchronized int setGuideType(int type) {
        return swig_hawiinav_didi.RG_SetGuideType(type);
    }

    /**
     * The int reason goes through the SWIG swigToEnum lookup before the native call; a value with
     * no matching constant raises an exception that is not caught here.
     */
    public synchronized int playOpeningVoice(GpsPoint point, int reason) {
        RGOpeningScenceEnum changedReason = RGOpeningScenceEnum.swigToEnum(reason);
        return swig_hawiinav_didi.RG_OpeningVoice(handle, point.toNative(), changedReason);
    }

    /**
     * Protobuf data wins when both arrays are given, and the original data is used only when
     * inPbData is null. poststamp is integer-divided by 1000 and narrowed to int (5500 becomes 5).
     * The original-data path always sends mode 0, and the result stays 0 when the handle is null
     * or both arrays are null.
     */
    public synchronized int setNavData(byte[] inOriData, byte[] inPbData, long poststamp, int mode) {
        Log.v("corvin", "RouteGuidanceJniWrapper-setNavData");
        int s = 0;
        if (handle != null && inPbData != null) {
            s = swig_hawiinav_didi.RG_SetRgData(handle, inPbData, inPbData.length, (int) (poststamp / 1000), mode);
        } else if (handle!=null && inOriData!=null){
            DemoLog.write("rvk in RG_SetOriData function");
            NavUtil.logInfo("jni setNavData,data size :" + inOriData.length);
            s = swig_hawiinav_didi.RG_SetOriData(handle, inOriData, inOriData.length, (int) (poststamp / 1000), 0);
        }
        return s;
    }

    /**
     * The native call writes the matched position into matchedPoint, which is then converted back
     * to a GpsPoint; the handle is not checked first.
     */
    public synchronized GpsPoint setGpsPointNoAngle(GpsPoint gpsPoint) {
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        swig_hawiinav_didi.RG_SetGPSPointNoGpsAngle(handle, gpsPoint.toNative(), matchedPoint);
        return GpsPoint.fromNative(matchedPoint);
    }

    /**
     * Same flow as setGpsPointNoAngle, except the mode array goes straight to the native call
     * along with the point.
     */
    public synchronized GpsPoint setGpsPoint(GpsPoint gpsPoint, int[] mode) {
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        swig_hawiinav_didi.RG_SetGPSPoint(handle, gpsPoint.toNative(),  matchedPoint, mode);
        return GpsPoint.fromNative(matchedPoint);
    }

    /**
     * 获取指定路线的路况信息
     *
     */
    public synchronized List<TrafficSection> getTrafficLines(long routeId) {
        try {
            // leng receives the section count, and ret receives the address of a native array;
            // ret.cast() passes the holder's address so the native side can write the pointer into
            // it.
            int[] leng = new int[1];
            RGTrafficLine_t_pp ret = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(handle, BigInteger.valueOf(routeId), leng, ret.cast());

            int length = leng[0];
            // A zero count yields null rather than an empty list, which is why getRouteInfo
            // null-checks before adding.
            if (length == 0) {
                return null;
            }
            RGTrafficLine_tArray retArr = RGTrafficLine_tArray.frompointer(ret.value());
            List<TrafficSection> trafficLines = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                RGTrafficLine_t l = retArr.getitem(i);

                TrafficSection trafficLine = new TrafficSection();
                // Every section built here gets type 1, and its status is the integer SWIG value
                // of the native status enum.
                trafficLine.type = 1;
                trafficLine.status = l.getStatus().swigValue();
                trafficLine.startNum = l.getTargetBeginPos().getCoorIdx();
                trafficLine.endNum = l.getTargetEndPos().getCoorIdx();
                // GeoPointUtil.toGeoPoint takes longitude first, then latitude.
                trafficLine.startPoint = GeoPointUtil.toGeoPoint(l.getTargetBeginPos().getGeoPoint().getLng(), l.getTargetBeginPos().getGeoPoint().getLat());
                trafficLine.endPoint = GeoPointUtil.toGeoPoint(l.getTargetEndPos().getGeoPoint().getLng(), l.getTargetEndPos().getGeoPoint().getLat());
                trafficLines.add(trafficLine);
            }
            return trafficLines;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Native logging is configured before RG_Create, so the log level applies from creation
     * onward; a repeated call keeps the existing handle. updateMatchRadius runs on every call,
     * even when no new handle is created.
     */
    public synchronized void init() {
        if (handle == null) {
            swig_hawiinav_didi.LogJavaConfig(HWLog.getLogLevel(), HWLog.getJniLogConfig());

            HWLog.log(1, "jni_log_control", "jni_log_level=" + HWLog.getLogLevel());
            handle = swig_hawiinav_didi.RG_Create();
        }
        updateMatchRadius();
    }

    /**
     * Ignored while the handle is null, so it must follow init to take effect.
     */
    public synchronized void setCallback(RouteCallback cb) {
        if (handle != null) {
            swig_hawiinav_didi.rg_api_setcallback(handle, cb);
        }
    }

    public synchronized void setReadyToAddRouteCallback(boolean isReady) {
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(handle, isReady);
    }

    /**
     * length is passed through as given and is not checked against the array's size.
     */
    public synchronized void setTrafficStatus(byte[] trafficStatusData, int length) {
        if (handle != null && trafficStatusData != null) {
            swig_hawiinav_didi.RG_SetTrafficStatus(handle, trafficStatusData, length);
        }
    }

    /**
     * content is dereferenced for its length in the log line before the native call, so a null
     * array throws there.
     */
    public synchronized void addNewRouteData(byte[] content, int routeIndex, int mode) {
        NavLog.d("corvin", "RouteGuidanceJniWrapper-RG_AddNewRouteData");
        NavUtil.logInfo("jni RG_AddNewRouteData,data size :" + content.length);
        swig_hawiinav_didi.RG_AddNewRouteData(handle, content, content.length, routeIndex, mode);
    }

    /**
     * Returns data only when the last matched display item is an intersection, and null otherwise.
     * A second native query then fills the destination time and distance if a destination item
     * exists.
     */
    public synchronized IntersectionInfo getLastMatchedDisplayItem() {
        try {
            if (handle != null) {
                RGDIInfo_t diinfo = new RGDIInfo_t();
                swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(handle, diinfo);
                if (diinfo.getInfoKind() == RGDIKindEnum.RGDIKind_Intersection) {
                    IntersectionInfo info = new IntersectionInfo();
                    RGDIIntersection_t intersectionInfo = diinfo.getInfoDIIntersection();
                    // The native intersection value is narrowed to int by the cast.
                    info.intersectionId = (int) intersectionInfo.getIntersection();
                    info.targetCoorIdx = intersectionInfo.getTargetPos().getCoorIdx();
                    info.shapeOffset = intersectionInfo.getTargetPos().getShapeOffset();
                    RGGeoPoint_t ggPoint = intersectionInfo.getTargetPos().getGeoPoint();
                    GeoPointUtil.fillGeoPoint(ggPoint.getLng(), ggPoint.getLat(), info.point);
                    // Decodes at most RG_MAX_SIZE_ROUTE_NAME 16-bit units of the outgoing road
                    // name.
                    info.outRoadName = readUtf16String(intersectionInfo.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
                    info.distanceToTarget = diinfo.getDistanceOfVehicleToTarget();
                    info.actionLength = (int) intersectionInfo.getActionLength();
                    info.connectLength = intersectionInfo.getConnectLength();
                    RGDIInfo_t toDestinationInfo = new RGDIInfo_t();
                    swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(handle, toDestinationInfo);
                    if (toDestinationInfo.getInfoKind() == RGDIKindEnum.RGDIKind_Destination) {
                        info.distanceToDestination = toDestinationInfo.getDistanceOfVehicleToTarget();
                        info.timeToDestination = toDestinationInfo.getTimeOfVehicleToTarget();
                    }
                    return info;
                }
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Flattens each traffic section into three consecutive integers: status, begin coordinate
     * index and end coordinate index. For example, two sections yield [s0, b0, e0, s1, b1, e1], so
     * entry k of section i sits at index i * 3 + k.
     */
    public synchronized List<Integer> getTrafficLineValues(long routeId) {
        try {
            int[] leng = new int[1];
            RGTrafficLine_t_pp ret = new RGTrafficLine_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLines(handle, BigInteger.valueOf(routeId), leng, ret.cast());

            int length = leng[0];
            if (length == 0) {
                return null;
            }
            RGTrafficLine_tArray retArr = RGTrafficLine_tArray.frompointer(ret.value());
            List<Integer> trafficLines = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                RGTrafficLine_t l = retArr.getitem(i);

                trafficLines.add(l.getStatus().swigValue());
                trafficLines.add(l.getTargetBeginPos().getCoorIdx());
                trafficLines.add(l.getTargetEndPos().getCoorIdx());
            }
            return trafficLines;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    public synchronized void setVpAccLimit(int vpAccLimit) {
        NavUtil.logInfo("jni RG_SetVpAccLimit,acc :" + vpAccLimit);
        swig_hawiinav_didi.RG_SetVpAccLimit(vpAccLimit);
    }

    public synchronized int updateApolloPara() {
        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    /**
     * Does not check the handle. The native time value is integer-divided by 60 (125 becomes 2)
     * before reaching the NavigationRoute constructor along with the distance. Every getter below
     * issues its own native query for the same routeId, and null results are skipped so those
     * lists keep their initial contents.
     */
    public synchronized NavigationRoute getRouteInfo(long routeId) {
        RGDIInfo_t toDestinationInfo = new RGDIInfo_t();
        swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(handle, toDestinationInfo);

        NavigationRoute route = new NavigationRoute(toDestinationInfo.getTimeOfVehicleToTarget() / 60,
                toDestinationInfo.getDistanceOfVehicleToTarget());
        route.setRouteId(String.valueOf(routeId));

        List<GeoPoint> points = getMapPoints(routeId);
        if (points != null) {
            route.points.addAll(points);
        }

        List<RouteSectionWithName> roadNames = getRoadNames(routeId);
        if (roadNames != null) {
            route.sections.addAll(roadNames);
        }
        route.desc = DistanceFormatter.formatDistance(route.id2);
        List<GeoPoint> trafficLights = getTrafficLights(routeId);
        if (trafficLights != null) {
            route.passPointList.addAll(trafficLights);
        }

        List<TrafficSection> legs = getTrafficLines(routeId);
        if (legs != null) {
            route.legs.addAll(legs);
        }

        // Receives the flat status and begin/end index triples from getTrafficLineValues.
        List<Integer> sectionIndexes = getTrafficLineValues(routeId);
        if (sectionIndexes != null) {
            route.sectionIndexes.addAll(sectionIndexes);
        }

        return route;
    }

    public synchronized void setVpOutWayDis(int vpOutWayDis) {
        NavUtil.logInfo("jni RG_SetVpOutWayDis,dis :" + vpOutWayDis);
        swig_hawiinav_didi.RG_SetVpOutWayDis(vpOutWayDis);
    }

    /**
     * 0 selects the automatic via-point mode and any other value selects the manual mode. The
     * method returns 1 in every case, including when there is no handle and nothing is sent.
     */
    public synchronized int setViaPointMode(int mode) {
        if (handle != null) {
            if (mode == 0) {
                swig_hawiinav_didi.RG_SetVPMode(handle, VPMode_t.AutoPassViaPointMode);
            } else {
                swig_hawiinav_didi.RG_SetVPMode(handle, VPMode_t.ManualPassViaPointMode);
            }
        }
        return 1;
    }

    /**
     * BigInteger.longValue keeps the low 64 bits, so an unsigned id above Long.MAX_VALUE comes
     * back negative.
     */
    public synchronized long getCurRouteId() {
        BigInteger result = swig_hawiinav_didi.RG_GetCurRouteId(handle);
        return result.longValue();
    }

    /**
     * Returns the route's shape points in native order, or null when the engine reports none.
     */
    public synchronized List<GeoPoint> getMapPoints(long routeId) {
        try {
            int size[] = new int[1];

            RGGeoPoint_t_pp points = new RGGeoPoint_t_pp();
            swig_hawiinav_didi.RG_GetMapPoints(handle, BigInteger.valueOf(routeId), size, points.cast());
            int number = size[0];
            if (number == 0) {
                return null;
            }
            List<GeoPoint> ret = new ArrayList<>(number);
            RGGeoPoint_tArray retArr = RGGeoPoint_tArray.frompointer(points.value());
            for (int i = 0; i < number; i++) {
                RGGeoPoint_t point = retArr.getitem(i);
                GeoPoint geoPoint = GeoPointUtil.toGeoPoint(point.getLng(), point.getLat());
                ret.add(geoPoint);
            }
            return ret;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Unlike the other getters, a zero count yields an empty LinkedList of Long ids rather than
     * null; null is returned only after a logged exception.
     */
    public synchronized List getCanRouteIds() {
        try {
            List<Long> ret = new LinkedList<>();
            int length[] = new int[1];
            ng_uint64_pp retPointer = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(handle, length, retPointer.cast());
            ng_uint64Array p = ng_uint64Array.frompointer(retPointer.value());
            for (int i = 0; i < length[0]; i++) {
                BigInteger value = p.getitem(i);
                ret.add(value.longValue());
            }
            return ret;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Keeps only each light's geographic point and drops the rest of the native route-point
     * record.
     */
    public synchronized List<GeoPoint> getTrafficLights(long routeId) {
        try {
            int size[] = new int[1];
            RGMapRoutePoint_t_pp ret = new RGMapRoutePoint_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLights(handle, BigInteger.valueOf(routeId), size, ret.cast());
            int length = size[0];
            if (length == 0) {
                return null;
            }

            List<GeoPoint> lights = new ArrayList<>(length);
            RGMapRoutePoint_tArray points = RGMapRoutePoint_tArray.frompointer(ret.value());
            for (int i = 0; i < length; i++) {
                RGMapRoutePoint_t p = points.getitem(i);
                RGGeoPoint_t point = p.getGeoPoint();
                GeoPoint geoPoint = GeoPointUtil.toGeoPoint(point.getLng(), point.getLat());
                lights.add(geoPoint);
            }
            return lights;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Any nonzero native status means no match, and the method returns null; otherwise it returns
     * the filled native struct itself, not a converted copy.
     */
    public synchronized RGGPSPoint_t getMatchedPoint(long routeId) {
        RGGPSPoint_t point = new RGGPSPoint_t();
        int ret = swig_hawiinav_didi.RG_GetMatchedPoint(handle, BigInteger.valueOf(routeId), point);
        if (ret != 0) {
            return null;
        }
        return point;
    }

    /**
     * Can be called repeatedly; once the handle is cleared, handle-checking methods do nothing,
     * and init can create a new handle.
     */
    public synchronized void destroy() {
        if (handle != null) {
            swig_hawiinav_didi.RG_Destroy(handle);
            handle = null;
        }
    }

    /**
     * Reads two radius values, each with a fallback of 10, and passes them to RG_SetMatchRadius
     * only when both are positive. It returns the native result in that case and -1 otherwise,
     * including when toggle.c() is false.
     */
    public synchronized int updateMatchRadius() {
        com.didichuxing.apollo.sdk.k toggle = a_2.a("hawaii_android_navi_for_mm_match_radius");
        if (toggle.c()) {
            com.didichuxing.apollo.sdk.i radiusInfo = toggle.d();
            int r1 = radiusInfo.a("mm_radius1", Integer.valueOf(10)).intValue();
            int r2 = radiusInfo.a("mm_radius2", Integer.valueOf(10)).intValue();
            if (r1 > 0 && r2 > 0) {
                return swig_hawiinav_didi.RG_SetMatchRadius(r1, r2);
            }
        }
        return -1;
    }

    /**
     * The first tag whose key is "ABTest" decides the result: any value other than "A" gives true,
     * so "B" gives true while "A" gives false. No tags, no such key, or a logged exception all
     * give false.
     */
    public synchronized boolean isAbTestVariant(long routeId) {
        try {
            int length[] = new int[1];
            RGRouteTag_t_pp tagsPointer = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(handle, BigInteger.valueOf(routeId), length, tagsPointer.cast());
            int size = length[0];
            if (size == 0) {
                return false;
            }
            RGRouteTag_tArray tags = RGRouteTag_tArray.frompointer(tagsPointer.value());
            for (int i = 0; i < size; i++) {
                new EmptyHolder();
                RGRouteTag_t tag = tags.getitem(i);
                if (tag.getKey().equals("ABTest")) {
                    return !tag.getValue().equals("A");
                }
            }
            return false;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return false;
    }

    public static class EmptyHolder {
    }

    public synchronized int getDefaultStatus() {
        return 0;
    }

    /**
     * The type is read through a one-element out array, and -1 signals a logged exception.
     */
    public synchronized int getRouteType(long routeId) {
        try {
            int[] result = new int[1];
            swig_hawiinav_didi.RG_GetRouteType(handle, result);
            return result[0];
        } catch (Exception e) {
            NavLog.logCrash(e);
            return -1;
        }
    }

    /**
     * Returns 1 without a native call when there is no handle; otherwise it returns the native
     * status.
     */
    public synchronized int passViaPoint() {
        if (handle != null) {
            return swig_hawiinav_didi.RG_PassViaPoint(handle);
        } else {
            return 1;
        }
    }

    /**
     * Only the first ETA entry is used; entries [300, 120] give 300. An empty result or a logged
     * exception gives -1.
     */
    public synchronized long getRemainTime(long routeId) {
        try {
            int sectionNums[] = new int[1];
            RGRemainTime_t_pp ret = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(handle, BigInteger.valueOf(routeId), sectionNums, ret.cast());
            int length = sectionNums[0];
            if (length == 0) {
                return -1;
            }

            RGRemainTime_tArray remainTimes = RGRemainTime_tArray.frompointer(ret.value());
            if (remainTimes != null && length > 0) {
                return remainTimes.getitem(0).getTime();
            }
            return -1;
        } catch (Exception e) {
            NavLog.logCrash(e);
            return -1;
        }
    }

    /**
     * Scans every tag and returns true only for a "charge" key whose value is exactly "1";
     * anything else leaves the result false.
     */
    public synchronized boolean hasChargeTag(long routeId) {
        try {
            int length[] = new int[1];
            RGRouteTag_t_pp tagsPointer = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(handle, BigInteger.valueOf(routeId), length, tagsPointer.cast());
            int size = length[0];
            if (size == 0) {
                return false;
            }

            RGRouteTag_tArray tags = RGRouteTag_tArray.frompointer(tagsPointer.value());
            for (int i = 0; i < size; i++) {
                RGRouteTag_t tag = tags.getitem(i);
                if (tag.getKey().equals("charge")) {
                    String value = tag.getValue();
                    if (value != null && "1".equals(value)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return false;
    }

    public synchronized List<MarkerSection> getMarkerSections(long routeId) {
        try {
            int sectionNums[] = new int[1];
            RGMarkerSection_t_pp ret = new RGMarkerSection_t_pp();
            // Building the BigInteger from the decimal string gives the same value as
            // BigInteger.valueOf(routeId), including for negative ids.
            swig_hawiinav_didi.RG_GetMarkerSections(handle, new BigInteger(String.valueOf(routeId)), sectionNums, ret.cast());
            int length = sectionNums[0];
            if (length == 0) {
                return null;
            }
            List<MarkerSection> markerSections = new ArrayList<>();
            RGMarkerSection_tArray list = RGMarkerSection_tArray.frompointer(ret.value());
            for (int i = 0; i < length; i++) {
                RGMarkerSection_t markerSectionTimeRange = list.getitem(i);
                // The begin and end route positions supply both the coordinate indexes and the
                // geographic points of each section.
                RGMapRoutePoint_t beginPos = markerSectionTimeRange.getBeginPos();
                RGMapRoutePoint_t endPos = markerSectionTimeRange.getEndPos();
                RGGeoPoint_t startPoint = beginPos.getGeoPoint();
                GeoPoint begin = GeoPointUtil.toGeoPoint(startPoint.getLng(), startPoint.getLat());
                RGGeoPoint_t endPoint = endPos.getGeoPoint();
                GeoPoint end = GeoPointUtil.toGeoPoint(endPoint.getLng(), endPoint.getLat());
                MarkerSection section = new MarkerSection();
                section.routeId = routeId;
                section.startNum = beginPos.getCoorIdx();
                section.endNum = endPos.getCoorIdx();
                section.startPoint = begin;
                section.endPoint = end;
                markerSections.add(section);
            }
            return markerSections;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Each road name is decoded with the RG_MAX_SIZE_NAME limit and then passed through
     * NameFormatter.format before being stored with its begin and end coordinate indexes.
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeId) {
        try {
            int sectionNums[] = new int[1];
            RGRoadName_t_pp ret = new RGRoadName_t_pp();
            swig_hawiinav_didi.RG_GetRoadNames(handle, new BigInteger(String.valueOf(routeId)), sectionNums, ret.cast());
            int length = sectionNums[0];
            if (length == 0) {
                return null;
            }
            List<RouteSectionWithName> roadNames = new ArrayList<>(length);
            RGRoadName_tArray list = RGRoadName_tArray.frompointer(ret.value());
            for (int i = 0; i < length; i++) {
                RouteSectionWithName section = new RouteSectionWithName();
                RGRoadName_t roadNameTimeRange = list.getitem(i);
                section.startNum = roadNameTimeRange.getBeginPos().getCoorIdx();
                section.endNum = roadNameTimeRange.getEndPos().getCoorIdx();
                String roadName = readUtf16String(roadNameTimeRange.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                section.roadName = NameFormatter.format(roadName);
                roadNames.add(section);
            }
            return roadNames;
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return null;
    }

    /**
     * Logs the id, then passes it to RG_ExclusiveSelectRoute; the handle is not checked.
     */
    public synchronized void chooseRoute(long routeId) {
        NavUtil.logInfo("jni RG_ChooseRoute,routeID :" + routeId);
        swig_hawiinav_didi.RG_ExclusiveSelectRoute(handle, new BigInteger(String.valueOf(routeId)));
    }

    /**
     * Same as chooseRoute except that it calls RG_NonExclusiveSelectRoute.
     */
    public synchronized void multiChooseRoute(long routeId) {
        NavUtil.logInfo("jni RG_MultiChooseRoute,routeID :" + routeId);
        swig_hawiinav_didi.RG_NonExclusiveSelectRoute(handle, new BigInteger(String.valueOf(routeId)));
    }
}
