/*
 * Records navigation statistics events and forwards each one to BeaconAPI.accumulateEvent. Every
 * public accumulate method takes an enum value whose toString returns its label, picks one of the
 * fixed operation keys, and hands off to accumulateNavSDKImpl. That method puts the name and
 * detail into a map, clamps the duration, and sends the event. Route-search methods work out a
 * success flag from the label and attach a map_iswayout entry; parameter methods always report
 * false with no duration. A null enum argument drops the event silently, and any failure while
 * reporting is printed and swallowed.
 */
package com.tencent.map.ama.statistics;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.statistics.BeaconAPI;

import java.util.HashMap;
import java.util.Map;

public class NavUserDataManager {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static NavUserDataManager instance = null;
    /**
     * These operation keys are passed as the op argument to BeaconAPI.accumulateEvent, one per
     * kind of event.
     */
    private static final String REAL_NAVI_DAU_OP = "REAL_NAVI_DAU_OP";
    private static final String NAVI_PARAMS_OP = "NAVI_PARAMS_OP";
    private static final String ROUTE_SEARCH_OP = "ROUTE_SEARCH_OP";
    private static final String SCTX_DRIVER_PARAMS_OP = "SCTX_DRIVER_PARAMS_OP";
    private static final String SCTX_PASSENGER_PARAMS_OP = "SCTX_PASSENGER_PARAMS_OP";
    private static final String SCTX_SEARCH_DRIVER_OP = "SCTX_SEARCH_DRIVER_OP";
    private static final String SAMEROUTE_SEARCH_OP = "SAMEROUTE_SEARCH_OP";

    /**
     * Creates the instance lazily on the first call; after that it always returns the same object.
     */
    public static NavUserDataManager getInstance() {
        if (instance == null) {
            instance = new NavUserDataManager();
        }
        return instance;
    }

    private NavUserDataManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 普通walk规划
     */
    public void accumulateNomalWalk(NavUserDataManager.RouteSearchOp rType, String errorString, boolean isWayout, long time) {
        if (null == rType) return;
        // The flag is true only for WALK_ONLINE_SEARCH_SUCCESS, because labels equal the constant
        // names; WALK_ONLINE_SEARCH_FAILED, or any CAR constant, gives false.
        boolean result_type = rType.toString().equalsIgnoreCase(RouteSearchOp.WALK_ONLINE_SEARCH_SUCCESS.toString());
        // The raw time is passed on; accumulateNavSDKImpl replaces values outside the range
        // 1..300000 with 0.
        accumulateNavSDKImpl(ROUTE_SEARCH_OP, rType.toString(), errorString, result_type, time, getWayoutData(isWayout));
    }

    /**
     * 普通nav规划
     */
    public void accumulateNomalNav(NavUserDataManager.RouteSearchOp rType, String errorString, boolean isWayout, long time) {
        if (null == rType) return;

        // Success means exactly CAR_ONLINE_SEARCH_SUCCESS; accumulateSctxNav and accumulateSameNav
        // use the same rule and differ only in their operation key.
        boolean result_type = rType.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString());
        accumulateNavSDKImpl(ROUTE_SEARCH_OP, rType.toString(), errorString, result_type, time, getWayoutData(isWayout));
    }

    /**
     * 顺风车司机端规划
     */
    public void accumulateSctxNav(NavUserDataManager.RouteSearchOp rType, String errorString, boolean isWayout, long time) {
        if (null == rType) return;

        boolean result_type = rType.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString());
        // Driver-side route searches are counted under their own key, so they stay separate from
        // ordinary ROUTE_SEARCH_OP counts.
        accumulateNavSDKImpl(SCTX_SEARCH_DRIVER_OP, rType.toString(), errorString, result_type, time, getWayoutData(isWayout));
    }

    /**
     * 同路车规划
     */
    public void accumulateSameNav(NavUserDataManager.RouteSearchOp rType, String errorString, boolean isWayout, long time) {
        if (null == rType) return;

        boolean result_type = rType.toString().equalsIgnoreCase(RouteSearchOp.CAR_ONLINE_SEARCH_SUCCESS.toString());
        // Same-route searches get SAMEROUTE_SEARCH_OP, the last of the three route keys that share
        // this success rule.
        accumulateNavSDKImpl(SAMEROUTE_SEARCH_OP, rType.toString(), errorString, result_type, time, getWayoutData(isWayout));
    }

    /**
     * 参数统计
     */
    public void accumulateNavParam(NavUserDataManager.NavParam type, String errorString) {
        if (null == type) return;

        // Parameter events carry no success or duration: false is sent, and -1 becomes 0. The null
        // map makes accumulateNavSDKImpl start a fresh one.
        accumulateNavSDKImpl(NAVI_PARAMS_OP, type.toString(), errorString, false, -1, null);
    }

    /**
     * 司机端参数统计
     */
    public void accumulateSctxDriverParam(NavUserDataManager.SctxDriverParam type, String errorString) {
        if (null == type) return;

        accumulateNavSDKImpl(SCTX_DRIVER_PARAMS_OP, type.toString(), errorString, false, -1, null);
    }

    /**
     * 乘客端参数统计
     */
    public void accumulateSctxPassengerParam(NavUserDataManager.SctxPassengerParam type, String errorString) {
        if (null == type) return;

        accumulateNavSDKImpl(SCTX_PASSENGER_PARAMS_OP, type.toString(), errorString, false, -1, null);
    }

    /**
     * 真正开始NAV的DAU统计
     */
    public void accumulateRealNaviDau(NavUserDataManager.RealNaviScence type, String errorString) {
        if (null == type) return;

        // Unlike the parameter events, this is always reported with the success flag true; the
        // duration -1 is still clamped to 0.
        accumulateNavSDKImpl(REAL_NAVI_DAU_OP, type.toString(), errorString, true, -1, null);
    }

    /**
     * 是否中途出走的额外上报数据
     */
    private Map<String, String> getWayoutData(boolean isWayout) {
        // Returns a one-entry map; for example, isWayout true yields map_iswayout = "true". If it
        // fails, it returns null, and accumulateNavSDKImpl then builds an empty map.
        Map<String, String> obj = null;
        try {
            obj = new HashMap<>();
            obj.put("map_iswayout", Boolean.toString(isWayout));
        } catch (Error error) {
            error.printStackTrace();
            obj = null;
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * The shared sink for every accumulate method. It adds map_name and map_detail into obj, which
     * changes the map the caller passed, and skips null values. It then forwards the event, with
     * rType as the success flag.
     */
    private void accumulateNavSDKImpl(String op, String name, String detail,
                                      boolean rType, long time, Map<String, String> obj) {
        // Without an operation key nothing is sent.
        if (null == op) return;
        try {
            // A null map is replaced with a fresh one, so the name and detail can still be
            // recorded.
            if (obj == null) {
                obj = new HashMap<>();
            }
            if (name != null) {
                obj.put(event_name, name);
            }
            if (detail != null) {
                obj.put(event_detail, detail);
            }
            // Durations are kept only within (0, 300000]. For example, -1 or 400000 is sent as 0,
            // while 1500 is sent unchanged.
            if (time <= 0 || time > 300000) {
                time = 0;
            }
            BeaconAPI.accumulateEvent(op, rType, time, obj);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map keys under which accumulateNavSDKImpl stores the event label and the detail string.
     */
    private static final String event_name = "map_name";
    private static final String event_detail = "map_detail";
    //真实结果类型
    public enum RouteSearchOp {
        /**
         * Each constant's toString returns the stored label, which matches its name. The route
         * methods compare this text to decide success and send it as map_name.
         */
        CAR_ONLINE_SEARCH_SUCCESS("CAR_ONLINE_SEARCH_SUCCESS"),           //车路线规划成功
        CAR_ONLINE_SEARCH_DATAFAILED("CAR_ONLINE_SEARCH_DATAFAILED"),        //车路线规划内部数据失败
        CAR_ONLINE_SEARCH_NETFAILED("CAR_ONLINE_SEARCH_NETFAILED"),         //车路线规划网络失败
        CAR_ONLINE_SEARCH_NETUNABLE("CAR_ONLINE_SEARCH_NETUNABLE"),         //车路线规划网络不畅通
        CAR_ONLINE_SEARCH_EXCEPTION("CAR_ONLINE_SEARCH_EXCEPTION"),           //车路线规划异常
        WALK_ONLINE_SEARCH_SUCCESS("WALK_ONLINE_SEARCH_SUCCESS"),          //步行路线规划成功
        WALK_ONLINE_SEARCH_FAILED("WALK_ONLINE_SEARCH_FAILED");            //步行路线规划失败
        private final String type;

        RouteSearchOp(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * The route methods rely on this returning the same text as the success constants for
         * their case-insensitive comparison.
         */
        @Override
        public String toString() {
            return this.type;
        }
    }

    //开发者端参数类型
    public enum NavParam {
        /**
         * Sent as map_name under NAVI_PARAMS_OP through accumulateNavParam.
         */
        setMapView("setMapView"),
        startNavi("startNavi"),
        stopNavi("stopNavi"),
        setStartPoint("setStartPoint"),
        setEndPoint("setEndPoint"),
        setWayPoints("setWayPoints"),
        setOrder("setOrder"),
        setTraverId("setTraverId"),
        noLoc("noLoc"),
        noGpsLoc("noGpsLoc");
        private final String type;

        NavParam(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    //司机端参数类型
    public enum SctxDriverParam {
        /**
         * Sent as map_name under SCTX_DRIVER_PARAMS_OP through accumulateSctxDriverParam.
         */
        init("init"),
        setDriverProperty("setDriverProperty"),
        setStartEnd("setStartEnd"),
        start("start"),
        stop("stop"),
        pause4Navi("pause4Navi"),
        resume4Sctx("resume4Sctx"),
        startSctxNavi("startSctxNavi");
        private final String type;

        SctxDriverParam(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    //乘客端参数类型
    public enum SctxPassengerParam {
        /**
         * Sent as map_name under SCTX_PASSENGER_PARAMS_OP through accumulateSctxPassengerParam.
         */
        init("init"),
        setOrderProperty("setOrderProperty"),
        show("show"),
        hide("hide"),
        getOrderReq("getOrderReq"),
        setOrderRes("setOrderRes");
        private final String type;

        SctxPassengerParam(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    //真正开始导航的场景类型
    public enum RealNaviScence {
        /**
         * Sent as map_name under REAL_NAVI_DAU_OP, always with the success flag true.
         */
        normal("normal"),
        sctx("sctx"),
        same("same");
        private final String type;

        RealNaviScence(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }

    /**
     * Each constant's toString returns text identical to its name, in the same way as the other
     * enums in this class.
     */
    public enum ErrorDetail
    {
        didi_ret_error("didi_ret_error"),
        tx_ret_error("tx_ret_error"),
        pb_parse_fail("pb_parse_fail"),
        jce_parse_fail("jce_parse_fail"),
        tx_route_null("tx_route_null"),
        didi_route_null("didi_route_null"),
        tx_param_error("tx_param_error"),
        tx_type_error("tx_type_error");
        private final String type;

        ErrorDetail(String type) {
            this.type = type;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String toString() {
            return this.type;
        }
    }
}
