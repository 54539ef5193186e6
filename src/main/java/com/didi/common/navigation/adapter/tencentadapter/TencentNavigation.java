/*
 * Adapts the abstract navigation interface to the navigation SDK's TencentNavigationManager: most
 * public methods check that the manager is still present and forward the call, converting app
 * points, routes, configs and callbacks to SDK types through MapConverter and NavConverter.
 * Listener setters either pass null to clear the SDK listener or wrap the app callback in an SDK
 * callback that copies each event back into app types. The requested route type lives in
 * naviRouteType and is pushed into the static GlobalNavConfig.curRoutType before searches, route
 * setting and navigation start; the route-search callbacks of calculateRoute and
 * startExtraRouteSearch reset that global to 1 when a search finishes. addRoute runs such a search
 * and draws its first route on the map under an increasing id, which removeRoute uses to erase the
 * line or to stop a pending result from being drawn. After onDestroy nulls the manager, the
 * guarded methods do nothing or return their defaults.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;
import android.util.SparseArray;
import android.util.TypedValue;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapLine;
import com.didi.common.map.adapter.tencentadapter.converter.MapConverter;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.navi.DayNightModeCallback;
import com.didi.common.navigation.callback.navi.DynamicRouteListener;
import com.didi.common.navigation.callback.navi.LatestLocationListener;
import com.didi.common.navigation.callback.navi.NaviCallback;
import com.didi.common.navigation.callback.navi.OverSpeedListener;
import com.didi.common.navigation.callback.navi.SearchOffRouteCallback2;
import com.didi.common.navigation.callback.navi.SearchRouteCallback2;
import com.didi.common.navigation.callback.navi.TtsListener2;
import com.didi.common.navigation.callback.NavLogger2;
import com.didi.common.navigation.adapter.tencentadapter.converter.NavConverter;
import com.didi.common.navigation.base.navi.AbstractNavigation;
import com.didi.common.navigation.data.NaviConfig;
import com.didi.common.navigation.data.DriverProperty2;
import com.didi.common.navigation.data.NavPoint;
import com.didi.common.navigation.data.NaviRouteInfo;
import com.didi.common.navigation.data.DidiOrder;
import com.didi.common.navigation.data.OverSpeedInfo;
import com.didi.common.navigation.data.TraverInfo;
import com.didi.common.navigation.data.ExtraStatisticalInfo;
import com.didi.common.navigation.data.TtsInfo;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GlobalNavConfig;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TencentNavigationManager;
import com.tencent.tencentmap.navisdk.navigation.TriggerOverSpeedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.TtsVoice;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TencentNavigation extends AbstractNavigation {
    /**
     * Set by both constructors and nulled only in onDestroy; methods test it for null first, so
     * calls after destroy do nothing or return a default value.
     */
    private TencentNavigationManager manager;
    /**
     * Requested route type: 2 selects route type 2, and any other value ends up as 1 in
     * GlobalNavConfig.curRoutType through checkNaviRouteType. Defaults to 1.
     */
    private int naviRouteType = 1;
    /**
     * Application context, set only by the two-argument constructor. addRoute uses it to turn 10dp
     * into pixels; when it is null (one-argument constructor, null context or after onDestroy) the
     * line width falls back to 30.
     */
    private Context mContext;

    private ExtraStatisticalInfo info;
    /**
     * Lines drawn by addRoute, keyed by route id, so that removeRoute can find and erase them;
     * created lazily on the first drawn route.
     */
    private SparseArray<MapLine> mLines;
    /**
     * Host map, set only by the two-argument constructor; addRoute's callback draws a line only
     * when this is non-null.
     */
    private Map mMap;
    /**
     * Ids passed to removeRoute. addRoute's callback checks this before drawing, so a route
     * removed while its search is still running never appears. Entries are only ever added, and
     * duplicates are kept.
     */
    private ArrayList<Integer> mRemoveLineIds;
    /**
     * Counter for addRoute ids; it is pre-incremented, so the first id returned is 1, and -1 stays
     * free to signal rejected input.
     */
    private int mRouteId;

    /**
     * Leaves mContext and mMap null, so addRoute computes the fallback width but never draws a
     * line.
     */
    public TencentNavigation(Context context) {
        manager = TencentNavigationManager.getInstance(context);
    }

    public TencentNavigation(Context context, Map map) {
        if (context != null) {
            // Only the application context is stored. If context is null, mContext stays null and
            // getInstance on the next line receives null.
            mContext = context.getApplicationContext();
        }
        manager = TencentNavigationManager.getInstance(mContext);
        // The map's view is cast to the SDK MapView, so map must be non-null and must wrap that
        // view type, or this constructor throws.
        manager.setMapView((MapView) map.getMapView());
        mMap = map;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns null once onDestroy has run.
     */
    public TencentNavigationManager getManager() {
        return manager;
    }

    @Override
    public void setNaviRouteType(int type) {
        // The new type is applied at once, and applied again by startNavi, calculateRoute,
        // setNaviRoute and startExtraRouteSearch, because search callbacks and setNaviType can
        // overwrite the shared global in between.
        naviRouteType = type;
        checkNaviRouteType();
    }

    @Override
    public boolean isNowNightMode() {
        // After onDestroy this reports day mode (false).
        if (manager != null) {
            return manager.isNowNightMode();
        }
        return false;
    }

    @Override
    public void setDynamicRouteListener(DynamicRouteListener listener) {
    }

    @Override
    public void choseDaynamicRoute() {
    }

    @Override
    public void setDayNightModeChangeCallback(final DayNightModeCallback changeCallback) {
        // Unlike the other listener setters, a null changeCallback still registers a wrapper; that
        // wrapper then drops every mode-change event.
        if (manager != null) {
            manager.setDayNightModeChangeCallback(new TencentNavigationManager.DayNightModeChangeCallback() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable ignored) {
                        }
                    }
                }

                @Override
                public void onDayNightModeChanged(boolean nowNightMode) {
                    if (changeCallback != null) {
                        changeCallback.onDayNightModeChanged(nowNightMode);
                    }
                }
            });
        }
    }

    /**
     * Maps naviRouteType onto the static GlobalNavConfig.curRoutType: 2 stays 2, and 1 or any
     * other value (0, 5, -1) becomes 1. Nothing is written after onDestroy. Because the field is
     * static, every instance and SDK code reading it see the last value written.
     */
    private void checkNaviRouteType() {
        if (manager != null) {
            if (naviRouteType == 1) {
                GlobalNavConfig.curRoutType = 1;
            } else if (naviRouteType == 2) {
                GlobalNavConfig.curRoutType = 2;
            } else {
                GlobalNavConfig.curRoutType = 1;
            }
        }
    }

    @Override
    public void setExtraStatisticalInfo(ExtraStatisticalInfo info) {
        this.info = info;
    }

    @Override
    public void setOverSpeedListener(final OverSpeedListener listener) {
        // A null listener clears the SDK listener. Otherwise each SDK event is copied into a fresh
        // OverSpeedInfo (type, limitSpeed, currentSpeed), and events with null info are dropped.
        if (manager != null) {
            if (listener == null) {
                manager.setOverSpeedListener(null);
            } else {
                manager.setOverSpeedListener(new TriggerOverSpeedListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void OverSpeed(TriggerOverSpeedInfo inf) {
                        if (inf != null) {
                            OverSpeedInfo omegaOverSpeedInfo = new OverSpeedInfo();
                            omegaOverSpeedInfo.type = inf.type;
                            omegaOverSpeedInfo.limitSpeed = inf.limitSpeed;
                            omegaOverSpeedInfo.currentSpeed = inf.currentSpeed;
                            listener.onOverSpeed(omegaOverSpeedInfo);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setTtsListener(final TtsListener2 listener) {
        // A null listener clears the SDK TTS listener. The wrapper forwards initTts as is and
        // turns each non-null TtsVoice into a TtsInfo of type 0 carrying the voice's asset path
        // and text; null voices are dropped.
        if (manager != null) {
            if (listener == null) {
                manager.setTtsListener(null);
            } else {
                manager.setTtsListener(new TtsListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void initTts() {
                        listener.initTts();
                    }

                    @Override
                    public void textToSpeech(TtsVoice voice) {
                        if (voice != null) {
                            TtsInfo ttsInfo = new TtsInfo();
                            ttsInfo.type = 0;
                            ttsInfo.assetPath = voice.assetPath;
                            ttsInfo.text = voice.text;
                            listener.textToSpeech(ttsInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a full GPS fix (position, accuracy, direction, velocity, time) as the route start.
     * calculateRoute relies on it: a null point sends nothing to the manager, which is how a start
     * point is skipped when a GPS location is supplied.
     */
    private void setStartPosition(NavPoint startPosition) {
        if (startPosition != null) {
            GpsLocation location = new GpsLocation();
            location.latitude = startPosition.latitude;
            location.longitude = startPosition.longitude;
            location.accuracy = startPosition.accuracy;
            location.direction = startPosition.direction;
            location.velocity = startPosition.velocity;
            location.time = startPosition.time;
            if (manager != null) {
                manager.setStartPosition(location);
            }
        }
    }

    @Override
    public void setStartPosition(LatLng startPosition) {
        // Only latitude and longitude are copied; the other GpsLocation fields keep their default
        // values. A null point sends nothing.
        if (startPosition != null) {
            GpsLocation location = new GpsLocation();
            location.latitude = startPosition.latitude;
            location.longitude = startPosition.longitude;
            if (manager != null) {
                manager.setStartPosition(location);
            }
        }
    }

    @Override
    public void setDestinationPosition(LatLng destination) {
        // The destination is built straight into an SDK LatLng instead of going through
        // MapConverter; a null destination sends nothing.
        if (destination != null) {
            com.tencent.tencentmap.mapsdk.maps.model.LatLng latlng = new com.tencent.tencentmap.mapsdk.maps.model.LatLng(destination.latitude, destination.longitude);
            if (manager != null) {
                manager.setDestinationPosition(latlng);
            }
        }
    }

    @Override
    public boolean simulateNavi() {
        // Returns false without a manager; otherwise returns whatever the manager reports for
        // starting the simulation.
        return manager != null && manager.simulateNavi();
    }

    @Override
    public void stopSimulateNavi() {
        if (manager != null) {
            // Stopping the simulation also removes the navigation overlay from the map, just as
            // stopNavi does.
            manager.stopSimulateNavi();
            manager.removeNavigationOverlay();
        }
    }

    @Override
    public boolean startNavi() {
        boolean startNavi = false;
        if (manager != null) {
            // The route type is reapplied before starting, because a finished search resets the
            // global to 1 and setNaviType can write it directly.
            checkNaviRouteType();
            startNavi = manager.startNavi();
        }
        return startNavi;
    }

    @Override
    public void stopNavi() {
        if (manager != null) {
            // The navigation overlay is removed together with the stop, so the route line does not
            // stay on the map.
            manager.stopNavi();
            manager.removeNavigationOverlay();
        }
    }

    @Override
    public void setNaviCallback(final NaviCallback callback) {
        // A null callback clears the SDK callback. Otherwise the wrapper passes most SDK events
        // straight through; camera lists, traffic updates, map-view updates, service and school
        // warnings, freeway arrival and next-pass updates are received but not forwarded.
        if (manager != null) {
            if (callback == null) {
                manager.setNaviCallback(null);
            } else {
                manager.setNaviCallback(new TencentNavigationManager.TencentNaviCallback() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void onOffRoute() {
                        callback.onOffRoute();
                    }

                    @Override
                    public void onArriveDestination() {
                        callback.onArriveDestination();
                    }

                    @Override
                    public void onTurnDirection(int direction) {
                        // The app callback takes the direction plus an array of values; here that
                        // array holds only the same direction, so direction 3 is delivered as (3,
                        // [3]).
                        callback.onTurnDirection(direction, new long[]{direction});
                    }

                    @Override
                    public void onSetDistanceToNextEvent(int distance) {
                        callback.onSetDistanceToNextEvent(distance);
                    }

                    @Override
                    public void onSetDistanceTotalLeft(int distance) {
                        callback.onSetDistanceTotalLeft(distance);
                    }

                    @Override
                    public void onSetTimeTotalLeft(int time) {
                        callback.onSetTimeTotalLeft(time);
                    }

                    @Override
                    public void onSetNextRoadName(String name) {
                        callback.onSetNextRoadName(name);
                    }

                    @Override
                    public void onShowCameraEnlargement(String distance, Drawable drawable) {
                        callback.onShowCameraEnlargement(distance, drawable);
                    }

                    @Override
                    public void onHideCameraEnlargement() {
                        callback.onHideCameraEnlargement();
                    }

                    @Override
                    public void onShowCrossingEnlargement(String distance, Drawable drawable) {
                        callback.onShowCrossingEnlargement(distance, drawable);
                    }

                    @Override
                    public void onHideCrossingEnlargement() {
                        callback.onHideCrossingEnlargement();
                    }

                    @Override
                    public void onShowLanePicture(String distance, LaneInfo info) {
                        // The SDK lane info is converted by NavConverter before it is forwarded
                        // with the distance text.
                        callback.onShowLanePicture(distance, NavConverter.convertLaneInfo(info));
                    }

                    @Override
                    public void onHideLanePicture() {
                        callback.onHideLanePicture();
                    }

                    @Override
                    public void onGpsStatusChanged(boolean gpsStatus) {
                        callback.onGpsStatusChanged(gpsStatus);
                    }

                    @Override
                    public void onGpsSwitched(boolean isGpsWeek) {
                        callback.onGpsSwitched(isGpsWeek);
                    }

                    @Override
                    public void onHideCamera() {

                    }

                    @Override
                    public void onRecomputeRouteFinished(boolean result) {
                        callback.onRecomputeRouteFinished(result);
                    }

                    @Override
                    public void onRecomputeRouteStarted() {
                        callback.onRecomputeRouteStarted();
                    }

                    @Override
                    public void onSatelliteValidCountChanged(int count) {
                        callback.onSatelliteValidCountChanged(count);
                    }

                    @Override
                    public void onShowCamera(String distance, ArrayList<ElectronicEye> type) {

                    }

                    @Override
                    public void onTurnCompleted() {
                        callback.onTurnCompleted();
                    }

                    @Override
                    public void onTurnStart() {
                        callback.onTurnStart();
                    }

                    @Override
                    public void onUpdateMapView(String distance, AttachedPoint attachedPoint, EventPoint eventPoint) {

                    }

                    @Override
                    public void showTrafficEvent() {
                    }

                    @Override
                    public void onUpdateTraffc(ArrayList<Integer> traffic, ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points) {
                    }

                    @Override
                    public void onEnterMountainRoad() {
                        callback.onEnterMountainRoad();
                    }

                    @Override
                    public void onExitMountainRoad() {
                        callback.onExitMountainRoad();
                    }

                    @Override
                    public void onShowServiceInfo(ServicePoint type) {

                    }

                    @Override
                    public void onHideServiceInfo() {

                    }

                    @Override
                    public void onShowWarningSchool(com.tencent.tencentmap.mapsdk.maps.model.LatLng distance) {

                    }

                    @Override
                    public void onHideWarningSchool() {

                    }

                    @Override
                    public void onVoiceBroadcast(String voice) {
                        // A broadcast arrives as plain text, so it is wrapped in the same TtsInfo
                        // form the TTS listener uses: type 0, text set, no asset path.
                        TtsInfo ttsInfo = new TtsInfo();
                        ttsInfo.assetPath = null;
                        ttsInfo.type = 0;
                        ttsInfo.text = voice;
                        callback.onVoiceBroadcast(ttsInfo);
                    }

                    @Override
                    public void onUpdateDrivingRoadName(String RoadName) {
                        callback.onUpdateDrivingRoadName(RoadName);
                    }

                    @Override
                    public void onPassPassed(String s, int i, int i1) {
                        // Only the string and the first int go to the app callback; the SDK's
                        // second int is dropped.
                        callback.onPassPassed(s, i);

                    }

                    @Override
                    public void onArrivingFreeWay() {
                        // 这里暂不监听腾讯到达高速的回调
                    }

                    @Override
                    public void onUpdateNextPass(int i) {
                    }
                });
            }
        }
    }

    @Override
    public void setSearchOffRouteCallback(final SearchOffRouteCallback2 callback) {
        // A null callback clears the SDK off-route callback. Unlike the route-search callbacks
        // below, this wrapper does not reset GlobalNavConfig.curRoutType when a search finishes.
        if (manager != null) {
            if (callback == null) {
                manager.setSearchOffRouteCallback(null);
            } else {
                manager.setSearchOffRouteCallback(new TencentNavigationManager.SearchOffRouteCallback() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void onBeginToSearch() {
                        callback.onBeginToSearch();
                    }

                    @Override
                    public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError reason) {
                        // The error message is empty when NavConverter gives no error object for
                        // the reason, so the app callback always receives a non-null string from
                        // this line.
                        String errStr = NavConverter.convertRouteSearchError(reason) == null ? "" : NavConverter.convertRouteSearchError(reason).errorMessage;
                        // A null route list is passed on as null. Otherwise each route is
                        // converted and routes that convert to null are dropped, so the app may
                        // get a shorter list, or an empty one, alongside the error text.
                        if (routes == null) {
                            callback.onFinishToSearch(null, errStr);
                        } else {
                            ArrayList<NaviRouteInfo> didiRoutes = new ArrayList<>();
                            for (int i = 0; i < routes.size(); i++) {
                                NaviRouteInfo didiRoute = NavConverter.convertNaviRoute(routes.get(i));
                                if (didiRoute != null) {
                                    didiRoutes.add(didiRoute);
                                }
                            }
                            callback.onFinishToSearch(didiRoutes, errStr);
                        }
                    }

                    @Override
                    public void onOffRouteRetryFail() {
                        callback.onOffRouteRetryFail();
                    }

                    @Override
                    public void onNavigationFence() {
                        callback.onNavigationFence();
                    }
                });
            }
        }
    }

    @Override
    public void setUseDefaultRes(boolean enable) {
        // Forwarded as is; ignored after onDestroy.
        if (manager != null) {
            manager.setUseDefaultRes(enable);
        }
    }

    @Override
    public boolean calculateRoute(DidiNavigation.RouteSearchOptions searchOptions, final SearchRouteCallback2 callback) {
        boolean calculateRoute = false;
        if (manager != null) {
            // Order matters here: the route type, start and destination are set on the manager and
            // the callback is registered before manager.calculateRoute runs. searchOptions must be
            // non-null, since its fields are read without a check.
            checkNaviRouteType();

            // 没有GPS定位点时才使用起点
            setStartPosition(searchOptions.gpsLocation == null ? searchOptions.start : null);
            // A null destination sends nothing, so the manager keeps whatever destination it
            // already had from an earlier call.
            setDestinationPosition(searchOptions.destination);

            if (callback == null) {
                // A null callback clears the manager's route-search callback. Because there is a
                // single slot, each call here replaces the callback set by any earlier
                // calculateRoute or addRoute.
                manager.setSearchRouteCallbck(null);
            } else {
                manager.setSearchRouteCallbck(new TencentNavigationManager.SearchRouteCallback() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public void onBeginToSearch() {
                        callback.onBeginToSearch();
                    }

                    @Override
                    public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError reason) {
                        // The global route type goes back to 1 as soon as any result arrives, so a
                        // type-2 search does not leave type 2 in place; startNavi and setNaviRoute
                        // reapply naviRouteType when needed.
                        GlobalNavConfig.curRoutType = 1;
                        // Same conversion as the off-route callback: an empty message when there
                        // is no converted error, a null list when the SDK sends null, and routes
                        // that convert to null are left out.
                        String errStr = NavConverter.convertRouteSearchError(reason) == null ? "" : NavConverter.convertRouteSearchError(reason).errorMessage;
                        if (routes == null) {
                            callback.onFinishToSearch(null, errStr);
                        } else {
                            ArrayList<NaviRouteInfo> didiRoutes = new ArrayList<>();
                            for (int i = 0; i < routes.size(); i++) {
                                NaviRouteInfo didiRoute = NavConverter.convertNaviRoute(routes.get(i));
                                if (didiRoute != null) {
                                    didiRoutes.add(didiRoute);
                                }
                            }
                            callback.onFinishToSearch(didiRoutes, errStr);
                        }
                    }
                });
            }
            // Returns the manager's result, or false when the manager is gone, in which case the
            // callback is never registered.
            calculateRoute = manager.calculateRoute();
        }
        return calculateRoute;
    }

    @Override
    public boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions options,
                                         final SearchRouteCallback2 callback) {
        // Runs before the null check but has no effect without a manager. The callback is handed
        // to this one search rather than registered on the manager, so it does not replace the
        // calculateRoute callback. options and callback must be non-null; the wrapper calls
        // callback without a check.
        checkNaviRouteType();
        if (manager == null) {
            return false;
        }
        return manager.startExtraRoutesearch(new TencentNavigationManager.SearchRouteCallback() {
                                                 {
                                                     if (Boolean.FALSE) {
                                                         try {
                                                             System.out.println(Hack.class);
                                                         } catch (Throwable ignored) {
                                                         }
                                                     }
                                                 }

                                                 @Override
                                                 public void onBeginToSearch() {
                                                     callback.onBeginToSearch();
                                                 }

                                                 @Override
                                                 public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError reason) {
                                                     // Resets the route type to 1 on completion, the same
                                                     // way calculateRoute's callback does, and converts
                                                     // the results with the same filtering.
                                                     GlobalNavConfig.curRoutType = 1;
                                                     String errStr = NavConverter.convertRouteSearchError(reason) == null ? "" : NavConverter.convertRouteSearchError(reason).errorMessage;
                                                     if (routes == null) {
                                                         callback.onFinishToSearch(null, errStr);
                                                     } else {
                                                         ArrayList<NaviRouteInfo> didiRoutes = new ArrayList<>();
                                                         for (int i = 0; i < routes.size(); i++) {
                                                             NaviRouteInfo didiRoute = NavConverter.convertNaviRoute(routes.get(i));
                                                             if (didiRoute != null) {
                                                                 didiRoutes.add(didiRoute);
                                                             }
                                                         }
                                                         callback.onFinishToSearch(didiRoutes, errStr);
                                                     }
                                                 }
                                             },
                MapConverter.toTencentLatLng(options.from),
                MapConverter.toTencentLatLng(options.to), options.angle, options.isAvoidHighway, options.isAvoidToll,
                options.shortestTimeOrShortestDistance, options.isMultiRoutes,
                MapConverter.toTencentLatLngs(options.passByPointList));
    }

    @Override
    public void setNavOverlayVisible(boolean visible) {
        // addRoute calls this with false before its search, and the setting is left that way
        // afterwards.
        if (manager != null) {
            manager.setNavOverlayVisible(visible);
        }
    }

    @Override
    public void setConfig(NaviConfig config) {
        if (manager != null) {
            // The app config is converted by NavConverter; this does nothing after onDestroy.
            manager.setConfig(NavConverter.convertNaviConfig(config));
        }
    }

    @Override
    public void setNaviRoute(NaviRouteInfo route) {
        if (manager != null) {
            // The route type is reapplied before the route is handed over, since the global may
            // have been reset to 1 by a finished search.
            checkNaviRouteType();
            manager.setNaviRoute(NavConverter.convertNaviRouteInfo(route));
        }
    }

    @Override
    public NaviRouteInfo getCurrentRoute() {
        // Returns null after onDestroy; otherwise the SDK's current route is converted into the
        // app route type.
        if (manager == null) {
            return null;
        }
        return NavConverter.convertNaviRoute(manager.getCurrentRoute());
    }

    @Override
    public long getNaviDestinationId() {
        // -1 marks that there is no manager to ask.
        if (manager == null) {
            return -1L;
        }
        return manager.getNaviDestinationId();
    }

    @Override
    public void setAutoChooseNaviRoute(boolean autoChoose) {
        // addRoute turns automatic route choice off before each search it starts, and does not
        // turn it back on.
        if (manager != null) {
            manager.setAutoChooseNaviRoute(autoChoose);
        }
    }

    @Override
    public void setMarkerOvelayVisible(boolean visible) {
        if (manager != null) {
            manager.setMarkerOvelayVisible(visible);
        }
    }

    @Override
    public int getNaviBarHight() {
        // 0 is returned once the manager has been destroyed.
        if (manager != null) {
            return manager.getNaviBarHight();
        }
        return 0;
    }

    @Override
    public void setNaviBarHighAndBom(int NaviBarHigh, int NaviBarBom) {
        if (manager != null) {
            manager.setNaviBarHighAndBom(NaviBarHigh, NaviBarBom);
        }
    }

    /**
     * 设置导航线路的margin
     */
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        if (manager != null) {
            manager.setNavigationLineMargin(left, top, right, bottom);
        }
    }

    /**
     * 设置导航线路的宽度
     */
    @Override
    public void setNavigationLineWidth(int width) {
        if (manager != null) {
            manager.setNavigationLineWidth(width);
        }
    }

    @Override
    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        if (manager != null) {
            // The descriptor is converted before it is passed on; onDestroy later clears the
            // bitmap by passing null directly to the manager.
            manager.setCarMarkerBitmap(MapConverter.toTencentBitmapDescriptor(descriptor));
        }
    }

    @Override
    public void setWayPoints(List<LatLng> way) {
        if (manager != null) {
            // Null clears the waypoints. Otherwise points are converted in order and any point
            // that MapConverter turns into null is skipped, so three inputs with one unconvertible
            // point give a two-point list.
            if (way == null) {
                manager.setWayPoints(null);
            } else {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> list = new ArrayList<>();
                for (int i = 0; i < way.size(); i++) {
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng ll = MapConverter.toTencentLatLng(way.get(i));
                    if (ll != null) {
                        list.add(ll);
                    }
                }
                manager.setWayPoints(list);
            }
        }
    }

    @Override
    public void setVehicle(String VehicleId) {
        if (manager != null) {
            manager.setVehicle(VehicleId);
        }
    }

    @Override
    public int getRemainTime() {
        // Both remaining time and navigation time read 0 once the manager is gone.
        if (manager != null) {
            return manager.getRemainTime();
        }
        return 0;
    }

    @Override
    public int getNaviTime() {
        if (manager != null) {
            return manager.getNaviTime();
        }
        return 0;
    }

    /**
     * 是否开启科大讯飞
     *
     * @param status
     */
    @Override
    public void setKeDaXunFei(boolean status) {
        if (manager != null) {
            manager.setKeDaXunFei(status);
        }
    }

    @Override
    public void animateToCarPosition() {
        if (manager != null) {
            manager.animateToCarPosition();
        }
    }

    @Override
    public LatLng getCarPosition() {
        if (manager == null) {
            return null;
        }
        // Returns null after onDestroy; otherwise converts the SDK car position back to an app
        // LatLng.
        return MapConverter.toDidiLatLng(manager.getCarPosition());
    }

    @Override
    public void setCrossingEnlargePictureEnable(boolean enable) {
        if (manager != null) {
            manager.setCrossingEnlargePictureEnable(enable);
        }
    }

    @Override
    public void setElectriEyesPictureEnable(boolean enable) {
        if (manager != null) {
            manager.setElectriEyesPictureEnable(enable);
        }
    }

    @Override
    public void setGetLatestLocationListener(final LatestLocationListener location) {
        if (manager != null) {
            if (location == null) {
                manager.setGetLatestLocationListener(null);
            } else {
                new TencentLocationChangedListener() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    @Override
                    public GpsLocation getLastKnownLocation() {
                        return NavConverter.convertNavPoint(location.getLatestLocation());
                    }
                };
            }
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        if (manager != null) {
            // SDK status updates are passed through unchanged.
            manager.onStatusUpdate(s, i, s1);
        }
    }

    @Override
    public void onLocationChanged(NavPoint location, int type, String text) {
        if (manager != null) {
            // Each location fix is converted from NavPoint to the SDK GpsLocation before it
            // reaches the manager, along with its type and text.
            manager.onLocationChanged(NavConverter.convertNavPoint(location), type, text);
        }
    }

    /**
     * 设置是否开启3D效果
     *
     * @param open
     */
    @Override
    public void set3D(boolean open) {
        if (manager != null) {
            manager.set3D(open);
        }
    }

    /**
     * 设置当前车点的pivot
     */
    @Override
    public void setNaviFixingProportion(float pivotX, float pivotY) {
        if (manager != null) {
            manager.setNaviFixingProportion(pivotX, pivotY);
        }
    }

    /**
     * 设置当前2D模式车点的pivot
     */
    @Override
    public void setNaviFixingProportion2D(float pivotX, float pivotY) {
        if (manager != null) {
            manager.setNaviFixingProportion2D(pivotX, pivotY);
        }
    }

    @Override
    public void onDestroy() {
        // The search callback, car bitmap and map view are cleared before manager.onDestroy, and
        // the manager is then nulled, so later calls on this adapter do nothing instead of
        // reaching a destroyed manager. The other SDK listeners are not cleared here.
        if (manager != null) {
            manager.setSearchRouteCallbck(null);
            manager.setCarMarkerBitmap(null);
            manager.setMapView(null);
            manager.onDestroy();
            manager = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * 设置是否添加导航线路
     */
    @Override
    public void setNavigationOverlayEnable(boolean enable) {
        if (manager != null) {
            // Forwarded as is; ignored after onDestroy.
            manager.setNavigationOverlayEnable(enable);
        }
    }

    /**
     * 设置巴士用户点集
     */
    @Override
    public void setBusUserPoints(List<LatLng> points) {
        if (manager != null) {
            // Same handling as setWayPoints: null clears, and points that convert to null are left
            // out while order is kept.
            if (points == null) {
                manager.setBusUserPoints(null);
            } else {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> list = new ArrayList<>();
                for (int i = 0; i < points.size(); i++) {
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng point = MapConverter.toTencentLatLng(points.get(i));
                    if (point != null) {
                        list.add(point);
                    }
                }
                manager.setBusUserPoints(list);
            }
        }
    }

    /**
     * 设置偏航是否开启
     *
     * @param enable true 开启，否则关闭
     */
    @Override
    public void setOffRouteEnable(boolean enable) {
        if (manager != null) {
            // Forwarded as is; ignored after onDestroy.
            manager.setOffRouteEnable(enable);
        }
    }

    /**
     * 设置Logger
     *
     * @param mNavLogger2 logger
     */
    @Override
    public void setNavLogger(NavLogger2 mNavLogger2) {
    }


    /**
     * 设置路线动画是否开启
     */
    @Override
    public void setZoomToRouteAnimEnable(boolean isOverView) {
        if (manager != null) {
            // Forwarded as is; ignored after onDestroy.
            manager.setZoomToRouteAnimEnable(isOverView);
        }
    }

    /**
     *
     * @param naviType 导航类型
     */
    @Override
    public void setNaviType(NaviTypeEnum naviType) {
        // The car type gives 1 and any other value, null included, gives 2. It writes the global
        // straight away, even after onDestroy, and naviRouteType is not updated, so the next
        // checkNaviRouteType call overwrites this value.
        GlobalNavConfig.curRoutType = naviType == NaviTypeEnum.NAVI_TYPE_CAR ? 1 : 2;
    }

    /**
     * 设置是否显示车道图
     *
     * @param isShowNaviLane
     */
    @Override
    public void setIsShowNaviLane(boolean isShowNaviLane) {
        // Written to the static config with no manager check, so it applies even after onDestroy
        // and to every instance.
        GlobalNavConfig.isShowNaviLane = isShowNaviLane;
    }

    /**
     * 设置是否显示电子眼
     *
     * @param isShowCamera
     */
    @Override
    public void setIsShowCamera(boolean isShowCamera) {
        // Written to the static config with no manager check, so it applies even after onDestroy
        // and to every instance.
        GlobalNavConfig.isShowCamera = isShowCamera;
    }

    /**
     * 设置导航地图类型枚举
     *
     * @param naviMapTypeEnum
     */
    @Override
    public void setNaviMapType(NaviMapTypeEnum naviMapTypeEnum) {
        // NAVIGATION_3D maps to 1, FULLBROWSER_2D to 2 and NAVIGATION_2D to 3. Other values leave
        // the previous mode, and that previous mode is still sent to the manager. A null enum
        // throws in the switch.
        switch (naviMapTypeEnum) {
            case NAVIGATION_3D:
                GlobalNavConfig.curNaviMapMODE = 1;
                break;
            case NAVIGATION_2D:
                GlobalNavConfig.curNaviMapMODE = 3;
                break;
            case FULLBROWSER_2D:
                GlobalNavConfig.curNaviMapMODE = 2;
                break;
            default:
                break;
        }
        if (manager != null) {
            // The mode sent is read back from the global, so the manager and GlobalNavConfig hold
            // the same value.
            manager.setMapNaviShowMode(GlobalNavConfig.curNaviMapMODE);
        }
    }

    /**
     * 设置过车信息
     */
    @Override
    public void setTraverId(boolean isSameRoute, DriverProperty2 driverProperty, TraverInfo traverInfo) {
        if (manager != null) {
            // Driver property and traver info are both converted by NavConverter before being
            // passed on.
            manager.setTraverId(isSameRoute, NavConverter.convertDriverProperty(driverProperty), NavConverter.convertTraverInfo(traverInfo));
        }
    }

    @Override
    public void setDidiOrder(DidiOrder order) {
        if (manager != null) {
            // The order is converted by NavConverter; this does nothing after onDestroy.
            manager.setDidiOrder(NavConverter.convertDidiOrder(order));
        }
    }

    @Override
    public void setDidiDriverPhoneNumber(String phoneNumber) {
        if (manager != null) {
            manager.setDidiDriverPhoneNumber(phoneNumber);
        }
    }

    @Override
    public void setDayNightMode(NaviDayNightTypeEnum naviDayNightTypeEnum) {
        if (manager != null) {
            // 3 is the fallback for values other than day and night; for example, NAV_NIGHT_MODE
            // gives 2 and NAV_DAY_MODE gives 1. A null enum throws in the switch, but only while a
            // manager exists.
            int mode = 3;
            switch (naviDayNightTypeEnum) {
                case NAV_DAY_MODE:
                    mode = 1;
                    break;

                case NAV_NIGHT_MODE:
                    mode = 2;
                    break;

                default:
                    //只支持上述两种模式，其他模式默认设置为自动适配夜间模式
                    break;
            }
            // The global config and the manager get the same mode; without a manager neither is
            // updated.
            GlobalNavConfig.curDayNightMode = mode;
            manager.setDayNightMode(mode);
        }
    }

    @Override
    public void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter) {
        if (manager != null) {
            // The app info-window adapter is converted by NavConverter before the manager shows
            // it.
            manager.showCarMarkerInfoWindow(NavConverter.convertInfoWindowAdapter(adapter));
        }
    }

    @Override
    public void hideCarMarkerInfoWindow() {
        if (manager != null) {
            manager.hideCarMarkerInfoWindow();
        }
    }

    @Override
    public void setUserAttachPoints(List<NavPoint> userPoints) {
        if (manager != null) {
            // userPoints must be non-null, since its size is read without a check. Unlike
            // setWayPoints, each converted point is added without a null filter.
            List<GpsLocation> mUserPoints = new ArrayList<GpsLocation>(userPoints.size()) ;
            for (int i = 0; i < userPoints.size(); i++) {
                mUserPoints.add(NavConverter.convertNavPoint(userPoints.get(i)));
            }

            manager.setUserAttachPoints(mUserPoints);
        }
    }

    @Override
    public void stopCalcuteRouteTask() {
        if (manager != null) {
            // Forwarded as is; ignored after onDestroy.
            manager.stopCalcuteRouteTask();
        }
    }

    @Override
    public void showNaviOverlay(boolean bFlag) {
        if (manager != null) {
            manager.showNaviOverlay(bFlag);
        }
    }

    @Override
    public void removeNavigationOverlay() {
        if (manager != null) {
            manager.removeNavigationOverlay();
        }
    }

    @Override
    public int addRoute(final DidiNavigation.RouteSearchOptions searchOptions) {
        // Incomplete options are rejected with -1, and no id is used up.
        if (searchOptions == null || searchOptions.start == null || searchOptions.destination == null) {
            return -1;
        }
        // Only latitude, longitude and the search direction go into the start point; accuracy,
        // velocity and time stay at their defaults.
        NavPoint start = new NavPoint();
        start.latitude = searchOptions.start.latitude;
        start.longitude = searchOptions.start.longitude;
        start.direction = searchOptions.direction;

        // The id is fixed here and captured by the callback, so a result that arrives after later
        // addRoute calls is still stored under its own id.
        final int ROUTE_ID = ++mRouteId;
        SearchRouteCallback2 routeCallback = new SearchRouteCallback2() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable ignored) {
                    }
                }
            }

            @Override
            public void onBeginToSearch() {
            }

            @Override
            public void onFinishToSearch(ArrayList<NaviRouteInfo> routeResult, String errorstr) {
                // Only the first route of a result is drawn; a null or empty result, or a null
                // first route, draws nothing.
                if (routeResult == null || routeResult.size() == 0 || routeResult.get(0) == null) {
                    return;
                }
                List<LatLng> list = routeResult.get(0).getRoutePoints();
                if (list != null) {
                    // 30 is the fallback width when there is no context; otherwise 10dp is scaled
                    // by screen density, for example 10 × 3.0 = 30 pixels or 10 × 2.0 = 20 pixels.
                    float width = 30;
                    if (mContext != null) {
                        width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                    }
                    LineOptions options = new LineOptions();
                    // A lineWidth of 0 means use the computed default; any other value is used as
                    // given.
                    if (searchOptions.lineWidth == 0) {
                        options.width(width);
                    } else {
                        options.width((double) searchOptions.lineWidth);
                    }

                    LatLng tail = null;
                    // Points that are null or have a latitude or longitude of exactly 0 are
                    // skipped. tail is set only when the last list element is valid, so if that
                    // element is skipped, tail stays null and the destination is not appended.
                    for (int i = 0; i < list.size(); i++) {
                        LatLng pt = list.get(i);
                        if (pt == null || pt.latitude == 0 || pt.longitude == 0) {
                            continue;
                        }
                        if (i == list.size() - 1) {
                            tail = pt;
                        }
                        options.add(pt);
                    }
                    // Exact double comparison: if the last valid point differs at all from the
                    // requested destination, the destination is added as a final vertex, for
                    // example [A, B, C] with destination D becomes [A, B, C, D].
                    if (tail != null && (tail.latitude != searchOptions.destination.latitude || tail.longitude != searchOptions.destination.longitude)) {
                        options.add(searchOptions.destination);
                    }

                    // 少于两个点时不绘制路线
                    if (options.getPoints().size() < 2) {
                        return;
                    }
                    // With traffic, the route's multi-colour segments are applied when there are
                    // any; otherwise the line keeps its default style. Without traffic, line type
                    // 6 is set.
                    if (searchOptions.withTraffic) {
                        // trafficline
                        LineOptions.MultiColorLineInfo[] colorLineInfo = routeResult.get(0).getMultiColorLineInfos();
                        if (colorLineInfo != null && colorLineInfo.length > 0) {
                            options.multiColorLineInfo(colorLineInfo);
                        }
                    } else {
                        // routeline
                        options.lineType(6);
                    }

                    // Drawing happens only with a map and only if removeRoute has not been called
                    // for this id, which covers removal while the search was still running.
                    if (mMap != null) {
                        if (mLines == null) mLines = new SparseArray<>();
                        if (!(mRemoveLineIds != null && mRemoveLineIds.contains(ROUTE_ID))) {
                            MapLine line = mMap.addLine(options);
                            mLines.put(ROUTE_ID, line);
                        }
                    }
                }
            }
        };
        // Automatic route choice and the navigation overlay are turned off so that this search
        // only supplies a line to draw; both stay off after addRoute returns.
        setAutoChooseNaviRoute(false);
        setNavOverlayVisible(false);
        DidiNavigation.RouteSearchOptions options = new DidiNavigation.RouteSearchOptions(start, null, searchOptions.destination);
        // The search goes through calculateRoute, so this callback replaces any search callback
        // registered earlier, and the id is returned before any line exists.
        calculateRoute(options, routeCallback);
        return ROUTE_ID;
    }

    @Override
    public void removeRoute(int routeId) {
        // The id is recorded first so that a search still in progress will not draw it. Unknown
        // ids are harmless, and calling this twice adds the id twice.
        if (mRemoveLineIds == null) mRemoveLineIds = new ArrayList<>();
        mRemoveLineIds.add(routeId);
        // A line is erased only if it has already been drawn; otherwise the recorded id is enough
        // to stop it from being drawn later.
        if (mLines != null && mMap != null) {
            MapLine line = mLines.get(routeId);
            if (line != null) {
                mMap.removeLine(line);
                mLines.remove(routeId);
            }
        }
    }

    @Override
    public void chooseNewRoute() {

    }

    @Override
    public void chooseOldRoute() {

    }

    @Override
    public int getRemainTime(int routeId) {
        // Remaining time for a given route id comes from the manager, or 0 without one; the
        // distance query below works the same way.
        if (manager != null) {
            return manager.getRemainTime(routeId);
        }
        return 0;
    }

    @Override
    public int getRemainDistance(int routeId) {
        if (manager != null) {
            return manager.getRemainDistance(routeId);
        }
        return 0;
    }

    @Override
    public boolean setPassPointNavMode(int mode) {
        // Pass-point modes are not supported here, so this always returns false.
        return false;
    }

    @Override
    public void setCurrentPasspointIndex(int i) {
        if (manager != null) {
            // Forwarded as is; ignored after onDestroy.
            manager.setCurrentPasspointIndex(i);
        }
    }

    @Override
    public void setIsPassNavi(boolean isPassNavi) {
        // Forwarded as is; ignored after onDestroy.
        if (manager != null) {
            manager.setIsPassNavi(isPassNavi);
        }
    }

    @Override
    public void setGuideLineOpen(boolean mIsGuideLineOpen) {

    }
    @Override
    public void setGuidelineDest(LatLng mGuidePoint) {
    }

    @Override
    public void setDynamicRouteState(boolean usePassLoction)
    {
    }

    @Override
    public void forcePassNext() {
    }

    @Override
    public void switchToRoadType(boolean isFootNavi) {
    }
}
