/*
 * Front end to a CarNavEngine that is created on the first startNav after a successful init and
 * then reused. init builds the NavigationSession whose data callback, location options and engine
 * listener are handed to the engine. While no engine exists, each query returns a fallback (null,
 * -1, 0 or false) and each update is dropped. The required order is init, then startNav, then the
 * query and update methods. Some methods synchronize on this object and others don't.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.hawiinav.common.utils.LogUtils;
import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.outer.navigation.OuterNavigationListener;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.navi.core.model.route.RouteSegment;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;

public class NavigationEngine {

    private CarNavEngine navImpl;

    private boolean initialized;

    private NavigationSession listener;

    public RGGPSPoint_t getPointAt(long id){
        return navImpl!=null?navImpl.getGpsPoint(id):null;
    }

    public NavigationEngine(){
    }

    /**
     * Forwarded to setNavigationType; before startNav the value is dropped, not stored.
     */
    public synchronized void setSimulateSpeed(int speedScalar) {
        if (navImpl != null){
            navImpl.setNavigationType(speedScalar);
        }
    }

    /**
     * initialized becomes true only when the session's init succeeds. A failed call still replaces
     * the session, while the flag from an earlier success stays set.
     */
    public synchronized void init(EngineInfo engineInfo, Context context){
        this.listener = new NavigationSession();
        if (listener.init(engineInfo, context)) {
            initialized = true;
        }
    }

    /**
     * Keeps a route listener set before the engine exists, so startNavInternal can hand it over
     * when it creates the engine.
     */
    private RouteListener passListener = null;

    void setListener(RouteListener listener) {
        passListener = listener;
        if (navImpl != null) {
            // 如果已经startNav了，再执行SetListener就需要传递给Impl
            navImpl.setSearchListener(listener);
        }
    }

    /**
     * Unlike setListener this is not stored, so a listener passed before startNav is lost.
     */
    public void setOuterListener(OuterNavigationListener listener) {
        if (navImpl != null) {
            navImpl.setNavSettings(listener);
        }
    }


    /**
     * Relays engine callbacks to the session's engine listener, reading the listener field each
     * time, so a later init redirects them; isBusy always reports false.
     */
    private class EngineListener implements NavTaskCallback{

        @Override
        public boolean isBusy(){
            return false;
        }

        @Override
        public void onOffRouteResult(int routeID, OffRouteResult result) {
            listener.getEngineListener().onOffRouteResult(routeID, result);
        }

        @Override
        public void cancel() {
            listener.getEngineListener().cancel();
        }

        @Override
        public void onRouteChanged(Route route) {
            listener.getEngineListener().onRouteChanged(route);
        }
    }

    /**
     * 设置一条RoutePlan并开始导航
     *
     * @param route
     */
    public synchronized void startNav(Route route) {
        startNavInternal(route, false);
    }

    /**
     * Does nothing before a successful init. The route provider, options and callback are set
     * again on every call, so each start picks up the current session's objects;
     * is_simulator_route is passed on unchanged.
     */
    public synchronized void startNavInternal(Route route, boolean is_simulator_route) {
        if (!initialized) {
            NavLog.log("navsdk", "startNav failed ,mIsInit is false,this:" + this.toString());
            LogUtils.log("startNav failed ,mIsInit is false,this:" + this.toString());
            return;
        }
        NavLog.log("navsdk", "startNav ,this:" + this.toString());
        if (navImpl == null) {
            navImpl = new CarNavEngine(this.listener);
            // 如果之前有listener，要赋值
            navImpl.setSearchListener(passListener);
        }
        navImpl.setRouteProvider(listener.getDataCallback());
        navImpl.setListener(listener.createLocationOptions());
        navImpl.setRouteSearcher(new EngineListener());
        navImpl.startNav(route, is_simulator_route);
    }

    public void setMockEnabled(boolean enable) {
        if (navImpl != null) {
            navImpl.setGuidanceEnabled(enable);
        }
    }

    /**
     * 导航结束的时候用
     */
    public synchronized void stopNav() {

        // The engine is stopped but kept, so a later startNav reuses the same CarNavEngine.
        if (navImpl != null) {
            NavLog.log("navsdk", "stop nav ,this:" + this.toString());
            navImpl.stopNavigation();
        }

    }

    public synchronized void setRouteMode(int routeMode) {
        if (navImpl != null) {
            navImpl.onCarMode(routeMode);
        }
    }

    public synchronized void feedGpsData(byte[] data, int offset, int length) {
        if (navImpl != null) {
            navImpl.feedGpsData(data, offset, length);
        }
    }

    /**
     * Not synchronized; any exception from the refresh is caught and dropped.
     */
    public void resumeNav() {
        try {
            if (initialized && navImpl != null) {
                navImpl.reRefreshUI2();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 with a warning when no engine exists.
     */
    int getRecentlyPassedIndex() {
        int mPassPointIndex = -1;
        if (navImpl != null) {
            mPassPointIndex = navImpl.getCurrentPassIndex();
        } else {
            Log.w("NavigationEngine", "getRecentlyPassedIndex failed, because CarNavEngine not started, please call startNav() first");
        }
        return mPassPointIndex;
    }

    boolean isReachedPassPoint() {
        boolean reached = false;
        if (navImpl != null) {
            reached = navImpl.checkPassPoint();
        } else {
            Log.w("NavigationEngine", "setReachedPassPoint failed, because CarNavEngine not started, please call startNav() first");
        }
        return reached;
    }

    public int getSegmentIndex(long bottomId){
        return navImpl!=null?navImpl.getRouteStatus(bottomId):-1;
    }

    /**
     * Ignored before init, and also before startNav.
     */
    public synchronized void updateSegments(String blockId, ArrayList<RouteSegment> arrayList, byte[] changedId) {
        if (!initialized) {
            return;
        }
        if (navImpl != null) {
            navImpl.onRouteDataUpdate(blockId, arrayList, changedId);
        }
    }



    public void setLocateMode(int mode) {
        if (navImpl != null) {
            navImpl.setGuideIndex(mode);
        }
    }

    /**
     * Writes the static StateHolder.counter, so the mode applies without an engine and is shared
     * by every NavigationEngine.
     */
    public void setPassPointNavMode(int mode) {
        NavUtil.logInfo("setPassPointNavMode to " + mode);
        StateHolder.counter = mode;
    }



    /**
     * Returns 0 without an engine, whereas getSegmentIndex returns -1.
     */
    public int getRouteIndexAt(long under_bottomIndex){
        return navImpl!=null? navImpl.getSegmentIndex(under_bottomIndex):0;
    }

    public long getRemainDistance(long fl) {
        return navImpl!=null?navImpl.getRouteLength(fl):-1;
    }

    public List<Long> getPassPointIds() {
        return navImpl!=null?navImpl.getRouteIds(): null;
    }


    public List<NaviRoute> getNavPoints(){
        return navImpl!=null?navImpl.getRouteGuides():null;
    }

    /**
     * Both this and reloadRoute are dropped before startNav.
     */
    public synchronized void updateRouteInfo(Route route){
        if (navImpl!=null) navImpl.refreshRoute(route);
    }

    public synchronized void reloadRoute(Route route, boolean is_simulator_route) {
        if (navImpl!=null){
            navImpl.restoreRoute(route, is_simulator_route);
        }
    }

    public boolean isPassPointPassed(long state){
        return navImpl!=null?navImpl.isRouteValid(state):false;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getNavInfo(){
        return navImpl!=null?navImpl.getGuardInfo():null;
    }

    public List<RouteGuidanceJniWrapper.MarkerSection> getRouteSegments(long route_underId){
        return navImpl!=null? navImpl.getRouteSegments(route_underId):null;
    }

    public NaviRoute getNavPointAt(long underId) {
        return navImpl!=null?navImpl.getRouteInfo(underId):null;
    }

}
