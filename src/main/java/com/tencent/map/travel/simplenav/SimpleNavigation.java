/*
 * Wraps a walking navigation adapter (sdkWalkAdapt) and relays its events to a SimpleNaviCallback
 * on the main thread, gated by isNavigating. Callers start with calculateRoute, which runs a
 * RouteTask and reports through SearchRouteCallback, then pass a chosen route to startNavi and
 * keep feeding onLocationChanged and onStatusUpdate. Engine events reach innerEngineCallback only
 * after setNaviCallback registers it; that callback queues numbered messages to UiHandler. When
 * the adapter reports leaving the route, an off-route RouteTask recomputes from the last reported
 * location. mTasks holds at most one task per search type, and stopNavi or onDestroy cancel them.
 */
package com.tencent.map.travel.simplenav;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.simplenav.callback.SimpleNaviCallback;
import com.tencent.map.travel.simplenav.data.NaviTypeEnum;
import com.tencent.map.travel.simplenav.data.RouteSearchOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.a.af;
import com.tencent.tencentmap.navisdk.navigation.a.ai;
import com.tencent.tencentmap.navisdk.navigation.a.bv;
import com.tencent.tencentmap.navisdk.navigation.a.eh;
import com.tencent.tencentmap.navisdk.navigation.a.fk;
import com.tencent.tencentmap.navisdk.navigation.a.fm;
import com.tencent.tencentmap.navisdk.navigation.a.ga;
import com.tencent.tencentmap.navisdk.navigation.a.gj;
import com.tencent.tencentmap.navisdk.navigation.a.gk;
import com.tencent.tencentmap.navisdk.navigation.a.gq;
import com.tencent.tencentmap.navisdk.navigation.a.gv;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;

/**
 * 步行级简单导航
 */
public class SimpleNavigation {

    /**
     * Created only for NAVI_TYPE_WALK; each walk branch checks it for null, and onDestroy sets it
     * to null, so after destruction those branches do nothing.
     */
    private gv sdkWalkAdapt = null;

    private SimpleNaviCallback callback;

    /**
     * Set true only by startNavi for a walk session; every UiHandler case and the off-route
     * runnable check it, so no callback fires before startNavi or after stopNavi.
     */
    private boolean isNavigating = false;
    private NaviTypeEnum naviType;
    /**
     * Updated on each onLocationChanged and used as the start point of off-route searches, while
     * startGpsPt is the start of the search made by calculateRoute.
     */
    private GpsLocation currentGpsPt = null;
    private GpsLocation startGpsPt = null;
    private LatLng destinationPt = null;
    /**
     * origialRoute is the route given to startNavi; currentRoute is the first route of the latest
     * successful off-route search, and computeRoute passes it, falling back to origialRoute while
     * it is null.
     */
    private eh origialRoute = null;
    private eh currentRoute = null;


    private Context context;

    /**
     * 计算路线的接口
     */
    private SearchRouteCallback mRouteCallback = null;

    /**
     * Keys of mTasks; registering a new task under a key replaces the old one, so at most one
     * search of each type is tracked.
     */
    private static final int TYPE_ROUTE_SEARCH = 1, TYPE_ROUTEOFF_SEARCH = 2;
    // 存储异步任务的集合
    private SparseArray<AsyncTask> mTasks = new SparseArray<AsyncTask>();

    /**
     * Field initializers, including offRouteListener and mJceRequestManager = null, run before
     * this body, so the listener handed to the adapter is non-null and the manager assigned here
     * is not overwritten later. With a null context the manager stays null and is passed to gk.a
     * as null.
     */
    public SimpleNavigation(Context context, NaviTypeEnum naviType) {
        this.context = context;
        this.naviType = naviType;
        if(context != null) {
            mJceRequestManager = new fk(context.getApplicationContext());
        }
        if (this.naviType == NaviTypeEnum.NAVI_TYPE_WALK) {
            sdkWalkAdapt = new gv();
            sdkWalkAdapt.a(offRouteListener);
        }

    }

    private UiHandler handlerUi = new UiHandler();

    /**
     * Bound to the main looper, so engine callbacks arriving on any thread reach
     * SimpleNaviCallback on the UI thread. Codes: 1 attached point, 2 time left, 3 distance left,
     * 4 arrival, 5 recompute started, 6 recompute finished.
     */
    private class UiHandler extends Handler {
        public UiHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 更新吸附坐标
                    if (callback != null && isNavigating) {
                        Object[] params = (Object[]) msg.obj;
                        callback.onUpdateMapView((String) params[0],
                                (AttachedPoint) params[1]);
                    }
                    break;
                case 2:
                    if (callback != null && isNavigating) {
                        Object[] objs = (Object[]) msg.obj;
                        // 更新导航剩余时间
                        callback.onUpdateLeftTime((String) objs[0], (Integer) objs[1]);
                    }
                    break;

                case 3:
                    if (callback != null && isNavigating) {
                        Object[] objs = (Object[]) msg.obj;
                        callback.onUpdateRouteLeftDistance((String) objs[0], (Integer) objs[1]);
                    }
                    break;

                case 4:
                    if (callback != null && isNavigating) {
                        callback.onArriveDestination((String) msg.obj);
                    }
                    break;

                case 5: // 启动偏航路线搜索
                    if (callback != null && isNavigating) {
                        callback.onRecomputeRouteStarted();
                    }
                    break;

                case 6:// 偏航路线搜索结果
                    if (callback != null && isNavigating) {
                        // 偏航路线搜索结束
                        boolean success = msg.arg1 == 1 ? true : false;
                        callback.onRecomputeRouteFinished(success, success ? (NaviRoute) msg.obj : null);
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Clears every pending code from 1 to 6; arrival and the start of an off-route search call
         * it so stale updates are not delivered after them.
         */
        public void removeAllMessages() {
            if (this.hasMessages(1)) {
                this.removeMessages(1);
            }
            if (this.hasMessages(2)) {
                this.removeMessages(2);
            }
            if (this.hasMessages(3)) {
                this.removeMessages(3);
            }

            if (this.hasMessages(4)) {
                this.removeMessages(4);
            }

            if (this.hasMessages(5)) {
                this.removeMessages(5);
            }

            if (this.hasMessages(6)) {
                this.removeMessages(6);
            }
        }
    }

    /**
     * Removing before posting collapses repeated off-route notifications into a single pending
     * runnable on the main thread.
     */
    private OffRouteListener offRouteListener = new OffRouteListener() {
        @Override
        public void onOffRoute() {
            handlerUi.removeCallbacks(runOffRouteSearchRoute);

            handlerUi.post(runOffRouteSearchRoute);
        }
    };

    private Runnable runOffRouteSearchRoute = new Runnable() {
        @Override
        public void run() {
            // An off-route task already registered means a recompute is in progress, so further
            // notifications are ignored until handleResult or onCancelled removes that entry.
            if (mTasks.get(TYPE_ROUTEOFF_SEARCH) == null) {
                if (isNavigating) {
                    cancel(TYPE_ROUTEOFF_SEARCH);
                    RouteTask offRouteTask = new RouteTask();
                    offRouteTask.setOffRoute(true);
                    offRouteTask.execute();
                    mTasks.put(TYPE_ROUTEOFF_SEARCH, offRouteTask);
                }
            }
        }

    };

    /**
     * Only the attached-point, distance, arrival and d(String, int) methods forward data; the
     * remaining overrides ignore their arguments and the int-returning one returns 0.
     */
    private fm innerEngineCallback = new fm() {
        @Override
        public int a(com.tencent.map.ama.navigation.data.a info) {
            return 0;
        }

        @Override
        public void a(int i) {
        }

        @Override
        public void a(String s, int i) {
        }

        @Override
        public void a(String s, String s1) {
        }

        @Override
        public void a(String route_id, af info,
                      ai naviInfo, boolean isRawGps) {
            // 吸附点更新，转发到UI线程
            if(info != null){
                // Copies the fields of info into the public AttachedPoint type; info.b and info.c
                // go through gq.a to fill location and attached.
                AttachedPoint attachedPoint = new AttachedPoint();
                attachedPoint.attached = gq.a(info.c);
                attachedPoint.direction = info.f;
                attachedPoint.isValidAttach = info.a;
                attachedPoint.location = gq.a(info.b);
                attachedPoint.prePointIndex = info.e;
                attachedPoint.segmentIndex = info.d;
                attachedPoint.velocity = info.h;
                attachedPoint.orignalPrePointIndex = info.e;
                attachedPoint.prePointIndex = info.e;

                // Dropping the queued code-1 message keeps only the newest point waiting, so a
                // slow UI thread does not replay outdated positions; codes 3 and 2 below follow
                // the same rule.
                if(handlerUi.hasMessages(1)){
                    handlerUi.removeMessages(1);
                }
                handlerUi.sendMessage(handlerUi.obtainMessage(1, new Object[]{route_id, attachedPoint}));
            }
        }

        @Override
        public void a(String route_id, af info, boolean is_recovery) {
        }

        @Override
        public void a() {
        }

        @Override
        public void b() {
        }


        @Override
        public void c(String route_id, int distance) {
            // 剩余距离
            if(handlerUi.hasMessages(3)){
                handlerUi.removeMessages(3);
            }
            handlerUi.sendMessage(handlerUi.obtainMessage(3, new Object[]{route_id, distance}));
        }

        @Override
        public void b(String route_id, String message_header) {
        }

        @Override
        public void a(String route_id) {
            // Pending position, time and distance updates are discarded first, so the arrival
            // message is not followed by an older update.
            handlerUi.removeAllMessages();
            handlerUi.sendMessage(handlerUi.obtainMessage(4, route_id));
        }

        @Override
        public void d(String info, int bearing) {
            // 剩余时间
            if(handlerUi.hasMessages(2)){
                handlerUi.removeMessages(2);
            }
            // The second argument is delivered as the integer of onUpdateLeftTime.
            handlerUi.sendMessage(handlerUi.obtainMessage(2, new Object[]{info, bearing}));
        }

        @Override
        public void b(String route_id, int update_type) {
        }

        @Override
        public void a(boolean is_satelite_valid) {
        }

        @Override
        public void b(boolean is_dynamic_cross) {
        }

        @Override
        public void c(boolean is_startnavi) {
        }

        @Override
        public void b(int cost) {
        }

        @Override
        public void c(int state) {
        }

    };

    /**
     * 计算路线
     *
     * @param start            起点经纬度
     * @param end              终点经纬度
     * @param routeSearchCallback 进度等消息回调
     * @return 是否能开始计算路线
     */
    public boolean calculateRoute(GpsLocation start, LatLng end,
                                  SearchRouteCallback routeSearchCallback, RouteSearchOptions options) {

        // Null endpoints return false without touching state or starting a task.
        if (start == null || end == null) {
            return false;
        }

        this.startGpsPt = start;
        this.destinationPt = end;
        mRouteCallback = routeSearchCallback;

        // Cancelling first means a second call replaces the running search; the cancelled task's
        // onCancelled will not remove the new entry because it checks identity.
        cancel(TYPE_ROUTE_SEARCH);

        RouteTask task = new RouteTask();
        task.setOffRoute(false);
        task.execute();
        mTasks.put(TYPE_ROUTE_SEARCH, task);

        // true only means a search was started; the routes arrive later through onFinishToSearch.
        return true;
    }

    /**
     * 停止路线搜索
     */
    private void stopCalculateRoute() {
        // Both searches are cancelled before the map is cleared, so no running task is left
        // untracked.
        cancel(TYPE_ROUTE_SEARCH);
        cancel(TYPE_ROUTEOFF_SEARCH);
        mTasks.clear();
    }

    /**
     * cancel(true) asks the task to stop; deleting a key that is absent from the SparseArray
     * leaves it unchanged.
     */
    private void cancel(int mTaskType) {
        AsyncTask task = mTasks.get(mTaskType);
        if (task != null) {
            task.cancel(true);
        }
        try {
            mTasks.delete(mTaskType);

        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始导航
     *
     * @param route 起始路线
     * @return 是否可以开始导航
     */
    public boolean startNavi(NaviRoute route) {
        // A null route, or one whose id makes bv.a return true, is rejected before any state
        // changes.
        if (route == null || bv.a(route.getRouteId())) {
            return false;
        }

        // For other navigation types the method still returns true and stores the route, but
        // isNavigating stays false, so no callbacks are delivered.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null) {
            sdkWalkAdapt.a(route.route, false);
            isNavigating = true;
        }
        origialRoute = route.route;
        // Reset so the next off-route search starts from the route just handed in rather than a
        // recompute from an earlier session.
        currentRoute = null;

        return true;
    }

    /**
     * 结束导航
     */
    public void stopNavi() {
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null) {
            sdkWalkAdapt.b();
            isNavigating = false;
        }
        // Runs for every navigation type, so searches are cancelled even when there is no adapter.
        stopCalculateRoute();
    }

    /**
     * 当前是否在导航中
     *
     * @return boolean
     */
    public boolean isNavigating() {
        return isNavigating;
    }

    /**
     * 导航状态更新
     */
    public void onStatusUpdate(String route_id, int state, String step_index) {
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null) {
            sdkWalkAdapt.a(route_id, state, step_index);
        }
    }

    /**
     * 位置信息更新
     *
     * @param gpsLocation 当前位置
     * @param state       当前状态
     * @param route_id    当前路线ID
     */
    public void onLocationChanged(final GpsLocation gpsLocation, int state, String route_id) {
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null) {
            sdkWalkAdapt.a(gpsLocation, state, route_id);
        }

        // Stored for every type; off-route searches read it as their start point, so a location
        // must have been reported before one runs.
        this.currentGpsPt = gpsLocation;
    }

    /**
     * 设置监听回调
     *
     * @param callback 回调
     */
    public void setNaviCallback(SimpleNaviCallback callback) {
        this.callback = callback;
        // The engine callback is registered here, not in the constructor, so engine events reach
        // UiHandler only after this is called.
        if (naviType == NaviTypeEnum.NAVI_TYPE_WALK && sdkWalkAdapt != null) {
            sdkWalkAdapt.a(innerEngineCallback);
        }
    }

    /**
     * 资源释放
     */
    public void onDestroy() {
        // stopNavi runs first while sdkWalkAdapt is still set, so the adapter is stopped and
        // searches cancelled before the references are dropped.
        stopNavi();
        isNavigating = false;
        callback = null;
        mRouteCallback = null;
        if (sdkWalkAdapt != null) {
            sdkWalkAdapt.c();
        }
        sdkWalkAdapt = null;
        origialRoute = null;
        currentRoute = null;
        currentGpsPt = null;
        startGpsPt = null;
        destinationPt = null;
        context = null;
        offRouteListener = null;
    }

    /**
     * Each instance runs one search; offRoute chooses the start point, which callback is told, and
     * which mTasks key it occupies.
     */
    class RouteTask extends AsyncTask<Void, Void, ArrayList<NaviRoute>> {

        // 是否为偏航重算路线，默认为true
        private boolean offRoute = true;

        RouteTask() {

        }


        @Override
        protected ArrayList<NaviRoute> doInBackground(Void... params) {
            return computeRoute(params);
        }

        private String errorMessage = "";

        private RouteSearchError searchError = null;

        /**
         * 实现具体的路线计算
         */
        protected ArrayList<NaviRoute> computeRoute(Void... params) {

            // A task cancelled before it runs returns null without searching.
            if (isCancelled()) {
                return null;
            }

            // 清除上次的错误
            searchError = null;
            ArrayList<NaviRoute> result;

            if (naviType == NaviTypeEnum.NAVI_TYPE_WALK) {

                // An off-route search starts from the latest location; the first search starts
                // from the point passed to calculateRoute.
                LatLng startPt = offRoute ? new LatLng(currentGpsPt.latitude,
                        currentGpsPt.longitude) : new LatLng(startGpsPt.latitude, startGpsPt.longitude);

                try {
                    ga routeResult = gk
                            .a(startPt,
                                    destinationPt, offRoute, origialRoute, currentRoute == null ? origialRoute : currentRoute, mJceRequestManager);
                    if (routeResult == null) {

                        // For a failed off-route search, a() is also called on the object returned
                        // by sdkWalkAdapt.a(), as in the exception path below.
                        if (offRoute && sdkWalkAdapt.a() != null) {
                            sdkWalkAdapt.a().a();
                        }
                        result = null;
                    } else {

                        // errorMessage and searchError are kept for handleResult, which sends
                        // searchError to onFinishToSearch.
                        errorMessage = routeResult.e;
                        searchError = routeResult.f;

                        // 构造路线
                        result = gj.a(routeResult, offRoute, sdkWalkAdapt.a());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    errorMessage = e.getMessage();

                    // The field is read once into adapt so the null check and the call use the
                    // same reference even if onDestroy clears the field meanwhile.
                    gv adapt = sdkWalkAdapt;
                    if (offRoute && adapt != null && adapt.a() != null) {
                        adapt.a().a();
                    }
                    result = null;
                }
            } else {
                result = null;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Removes the entry only if it still holds this task, so a newer task registered under
            // the same key survives this cancellation.
            if (!offRoute) {
                if (mTasks.get(TYPE_ROUTE_SEARCH) == this) {
                    mTasks.delete(TYPE_ROUTE_SEARCH);
                }
            } else {
                if (mTasks.get(TYPE_ROUTEOFF_SEARCH) == this) {
                    mTasks.delete(TYPE_ROUTEOFF_SEARCH);
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<NaviRoute> resultList) {
            handleResult(resultList);
        }

        protected void handleResult(ArrayList<NaviRoute> resultList) {
            super.onPostExecute(resultList);
            // Results of a cancelled task are dropped, so neither callback hears about a search
            // that was replaced or stopped.
            if (isCancelled()) {
                return;
            }

            if (offRoute && resultList != null && resultList.size() != 0) {
                // Later off-route searches pass this route to gk.a as the current route instead of
                // origialRoute.
                currentRoute = resultList.get(0).route;
            }

            if (!offRoute) {
                if (mRouteCallback != null) {
                    // A null searchError is replaced by a new RouteSearchError, so the callback
                    // never receives a null error object.
                    mRouteCallback.onFinishToSearch(resultList, searchError == null ? new RouteSearchError() : searchError);// 此时可以回调出错误信息
                }
                mTasks.delete(TYPE_ROUTE_SEARCH);
            } else {

                if (handlerUi.hasMessages(6)) {
                    handlerUi.removeMessages(6);
                }
                // Example: a list of two routes gives recomputeRoute true, so code 6 carries arg1
                // 1 and the first route; null or an empty list gives arg1 0 and a null obj.
                boolean recomputeRoute = resultList != null && resultList.size() > 0 ? true
                        : false;
                handlerUi.sendMessage(handlerUi.obtainMessage(6,
                        recomputeRoute ? 1 : 0, -1,
                        recomputeRoute ? resultList.get(0) : null));
                mTasks.delete(TYPE_ROUTEOFF_SEARCH);
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isCancelled()) {
                if (offRoute) {
                    // Pending position and progress updates are discarded before code 5 so the UI
                    // shows the recompute start without older messages after it.
                    handlerUi.removeAllMessages();
                    handlerUi.sendEmptyMessage(5);
                } else {
                    if (mRouteCallback != null) {
                        mRouteCallback.onBeginToSearch();
                    }
                }
                super.onPreExecute();
            }
        }

        /**
         * Both callers set the flag before execute, so the default of true never applies in this
         * class.
         */
        public synchronized void setOffRoute(boolean offRoute) {
            this.offRoute = offRoute;
        }
    }
    /**
     * Declared last but initialized before the constructor body runs, which then assigns it when a
     * context is given.
     */
    private fk mJceRequestManager = null;
}
