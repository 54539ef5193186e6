/*
 * Drives turn-by-turn navigation on a map view through one shared manager instance. Callers set
 * the start, destination and pass points, then calculateRoute runs a RouteSearchTask in the
 * background; the first returned route goes to the NavigationController and is drawn by a
 * NaviMapOverlay that is built on first use. Location fixes pushed through onLocationChanged feed
 * the controller, whose InnerNaviCallback events are forwarded to the client callback and whose
 * off-route events start a retrying re-plan from the latest fix. startNavi and stopNavi set the
 * map's centre proportion, map mode and day/night style, and schedule or cancel the periodic
 * day/night check and the no-location statistics messages. Touching the map or its compass leaves
 * navigation mode, and a delayed runnable restores it; overlay settings made before the overlay
 * exists are stored in fields and applied when it is created.
 */
package com.tencent.tencentmap.navisdk.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.ama.navigation.data.VoiceBroadcastData;
import com.tencent.map.ama.statistics.NavUserDataManager;
import com.tencent.map.ama.statistics.NavUserDataManager.NavParam;
import com.tencent.map.ama.statistics.NavUserDataManager.RealNaviScence;
import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.travel.DriverProperty;
import com.tencent.map.travel.SameRouteAdapter;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.navisdk.navigation.internal.DayNightHelper;
import com.tencent.tencentmap.navisdk.navigation.internal.InnerNaviCallback;
import com.tencent.tencentmap.navisdk.navigation.internal.NavHelper;
import com.tencent.tencentmap.navisdk.navigation.internal.NaviMapOverlay;
import com.tencent.tencentmap.navisdk.navigation.internal.NavigationController;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteParser;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteResponse;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSearchResult;
import com.tencent.tencentmap.navisdk.navigation.internal.TextHelper;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is kept in didManager; getInstance creates it and onDestroy clears it, so a later
 * getInstance builds a fresh controller.
 */
public class TencentNavigationManager {
   /**
    * Delay in milliseconds (10 s) after startNavi before the no-location and no-GPS statistics
    * messages fire, unless onLocationChanged removes them first.
    */
   private static final int gpsDelayTime = 10000;
   /**
    * Off-route re-plan in flight, guarded by lockSearching; runOffRouteSearchRoute creates it only
    * when it is null, and it is reset to null when the task finishes or is found cancelled, so one
    * off-route search runs at a time.
    */
   private RouteSearchTask searchOffRouteTask;
   private MapView mapView = null;
   /**
    * Route being navigated; replaced by search results, setNaviRoute, setNaviRoute4Sctx and
    * dynamic route changes, and cleared by clearRoute.
    */
   private NaviRoute routeCurrrent = null;
   /**
    * The manager's own copy of the caller's start fix, reused across calls; the origin for
    * first-time planning and the input to the first day/night decision.
    */
   private GpsLocation startGpsPt = null;
   /**
    * Latest fix passed to onLocationChanged while navigating; the origin for off-route re-plans
    * and the source for automatic day/night updates.
    */
   private GpsLocation currentGpsPt = null;
   private LatLng destinationPt = null;
   private Context mContex = null;
   private boolean boUseDefaultRes = true;
   private boolean boShowNaviOverlay = true;
   private boolean boAutoChooseRoute = true;
   private static TencentNavigationManager didManager = null;
   private NavigationController naviManager = null;
   private NaviMapOverlay naviOverlay = null;
   private SearchRouteCallback searchRouteCallbck = null;

   private SearchOffRouteCallback searchOffRouteCallback = null;
   private Handler handlerUi = new Handler();
   private TencentNaviCallback dididNaviCallback = null;
   /**
    * Off-route retry limit: after a failed attempt, re-planning retries while currentRetryCount is
    * at or below this value; setConfig replaces it.
    */
   private int defaultRetryConut = 180;
   /**
    * Retry delay in ms from the fourth off-route attempt on; the first three attempts retry after
    * 1000 ms.
    */
   private int defaultRetryDelayTime = 5000;
   /**
    * Delay in ms after a map drag or compass click before runSetNaviMode restores navigation mode.
    */
   private int defaultTouchMapTime = 5000;
   /**
    * Off-route search attempts since the last off-route event; reset to 0 there and incremented by
    * each attempt in runOffRouteSearchRoute.
    */
   private int currentRetryCount = 0;
   /**
    * Zero-length array used only as the monitor that guards searchOffRouteTask.
    */
   private byte[] lockSearching = new byte[0];
   /**
    * ACTION_MOVE events seen since the last ACTION_DOWN on the map surface.
    */
   private int iActionMoveCount = 0;
   /**
    * Whether the overlay was in navigation mode when the map or compass was last touched;
    * runSetNaviMode restores only when this is true.
    */
   private boolean boCurrentCompassMode = false;
   private boolean boMultpleRoutes = true;
   private boolean boAvoidHighway = false;
   private boolean boAvoidToll = false;
   private boolean boShortTimeOrShortDist = true;
   private String mVehicle = "";
   private boolean boOffRouteEnable = true;
   /**
    * Pass points used for planning, at most 5 as enforced by setWayPoints; null means none.
    */
   private List<LatLng> listPassWayPoints = null;
   private int iMarginLeft = 0;
   private int iMarginRight = 0;
   private int iMarginTop = 0;
   private int iMarginBom = 0;
   private boolean boZoomToRouteEnable = true;
   private boolean boAddStartEndPoint = true;
   /**
    * Set once setNavigationLineMargin has run, so the stored margins are passed to an overlay
    * created later.
    */
   private boolean boHasSetMargin = false;
   private int iNaviBarHigh = 0;
   private int iNaviBarBom = 0;
   private int iNaviLineWidth = 0;
   /**
    * Lane view top margin; -1 means unset, and in that case it is not passed to a newly created
    * overlay.
    */
   private int iLaneViewTopMargin = -1;
   private boolean boSetNaviBarHigh = false;
   /**
    * Screen centre proportions for the car in 3D (x, y) and in 2D, each kept in [0,1] by the
    * clamping setters; applied when navigation starts or the show mode changes.
    */
   float fNaviRate_x = 0.5f;
   float fNaviRate_y = 0.75f;
   float fNaviRate2D_x = 0.5f;
   float fNaviRate2D_y = 0.5f;
   final float fDefaultRate = 0.5f;
   /**
    * Starts as 3D only when the global navigation map mode is 1; startNavi and setMapNaviShowMode
    * compute it again.
    */
   private boolean boIs3D = (GlobalNavConfig.curNaviMapMODE == 1) ? true : false;
   // 是否为夜间视图
   private boolean boIsNightMode = false;
   // 是否是导航状态
   private boolean boIsNavigation = false;
   // 是否显示线路覆盖物
   private boolean boShowNavigationOverlay = true;
   // 是否自动还原地图模式
   private boolean boAutoSetNaviMode = true;
   // 当前经过点Index
   private int iCurrentNaviPtIndex = -1;
   /**
    * Registered with the controller by startNavi only when NavHelper.sctxEnabled; it adopts a
    * pushed route as current and redraws it as an off-route update.
    */
   private NavigationController.DynamicRouteChangedCallback mDynamicRouteChangedCallback;
   private DayNightModeChangeCallback mDayNightCallback = null;
   private NaviModeChangeCallback mNaviModeChangeCallback = null;
   /**
    * Auto day/night re-check period: 5 × 60000 ms, i.e. five minutes.
    */
   private static final int NAV_CHECK_DAY_NIGHT_MODE_INTERVAL = 5 * 60000;
   /**
    * 开始导航后10s内未收到任何定位点、未收到gps定位点时的统计消息
    */
   private static final int MSG_NO_GPSLOC = 2;
   private static final int MSG_NO_LOC = 1;
   /**
    * Main-thread handler for the two delayed statistics messages; each fires only if
    * onLocationChanged has not removed it within gpsDelayTime, and records one counter entry.
    */
   private Handler uiHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (msg != null) {
            switch (msg.what) {
            case MSG_NO_LOC:
               NavUserDataManager.getInstance().accumulateNavParam(NavParam.noLoc, "startNavi 10s no location receviced");
               break;
            case MSG_NO_GPSLOC:
               NavUserDataManager.getInstance().accumulateNavParam(NavParam.noGpsLoc,
                     "startNavi 10s no gpslocation receviced");
               break;
            default:
               break;
            }
         }
      }
   };
   /**
    * Posted 5 s after arrival, so the client hears onArriveDestination late and the map centre
    * goes back to the middle outside show mode 2; stopNavi and stopSimulateNavi remove it if it is
    * still pending.
    */
   private Runnable onArriveDelay = new Runnable() {
      @Override
      public void run() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onArriveDestination();
         }
         if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
            NavHelper.log("tencent onArriveDestination setMapScreenCenterProportion 2d");
            mapView.getMap().setMapScreenCenterProportion(0.5f, 0.5f);
         }
      }
   };
   /**
    * Receives the events from the NavigationController and forwards each one to the client
    * callback when one is set, dropping it otherwise; a few handlers also update manager state.
    */
   private InnerNaviCallback innerCallback = new InnerNaviCallback() {
      @Override
      public void onArriveDestination() {
         // Navigation state ends at once, while the client notification waits in onArriveDelay.
         uiHandler.postDelayed(onArriveDelay, 5000L);
         boIsNavigation = false;
         if (naviManager != null) {
            naviManager.onArrived();
         }
      }

      @Override
      public void onGpsStatusChanged(boolean isGpsReady) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onGpsStatusChanged(isGpsReady);
         }
      }

      @Override
      public void onGpsSwitched(boolean bOn) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onGpsSwitched(bOn);
         }
      }

      @Override
      public void onRecomputeRouteFinished(boolean bOn) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onRecomputeRouteFinished(bOn);
         }
      }

      @Override
      public void onHideCamera() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onHideCamera();
         }
      }

      @Override
      public void onHideCameraEnlargement() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onHideCameraEnlargement();
         }
      }

      @Override
      public void onShowCameraEnlargement(String tag, Drawable pic) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onShowCameraEnlargement(tag, pic);
         }
      }

      @Override
      public void onHideCrossingEnlargement() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onHideCrossingEnlargement();
         }
      }

      @Override
      public void onShowCrossingEnlargement(String tag, Drawable pic) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onShowCrossingEnlargement(tag, pic);
         }
      }

      @Override
      public void onHideLanePicture() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onHideLanePicture();
         }
      }

      @Override
      public void onShowLanePicture(String tag, LaneInfo laneInfo) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onShowLanePicture(tag, laneInfo);
         }
      }

      @Override
      public void onRecomputeRouteStarted() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onRecomputeRouteStarted();
         }
      }

      @Override
      public void onTurnCompleted() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onTurnCompleted();
         }
      }

      @Override
      public void onTurnStart() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onTurnStart();
         }
      }

      @Override
      public void onUpdateMapView(String tag, AttachedPoint attachPt, EventPoint eventPt) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onUpdateMapView(tag, attachPt, eventPt);
         }
         // Only a valid attach moves the current point index, which getRemainPassPoint uses to
         // drop pass points already behind the car during an off-route re-plan.
         if (attachPt != null && attachPt.isValidAttach) {
            TencentNavigationManager.this.iCurrentNaviPtIndex = attachPt.prePointIndex;
            if (dididNaviCallback != null && naviManager != null) {
               // The next pass index is computed from the attach's original previous point index,
               // not from the prePointIndex stored above.
               dididNaviCallback.onUpdateNextPass(naviManager.getNextPassIndex(attachPt.orignalPrePointIndex));
            }
         }
      }

      @Override
      public void onSetNextRoadName(String tag, String roadName) {
         // Null road names are not forwarded.
         if (dididNaviCallback != null && roadName != null) {
            dididNaviCallback.onSetNextRoadName(roadName);
         }
      }

      @Override
      public void onSetDistanceTotalLeft(String tag, int iDistance) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onSetDistanceTotalLeft(iDistance);
         }
      }

      @Override
      public void onSetTimeTotalLeft(String tag, int iSeconds) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onSetTimeTotalLeft(iSeconds);
         }
      }

      @Override
      public void onSetDistanceToNextEvent(String tag, int iDistance) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onSetDistanceToNextEvent(iDistance);
         }
      }

      @Override
      public void onTurnDirection(String tag, int iDirection) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onTurnDirection(iDirection);
         }
      }

      @Override
      public int onVoiceBroadcast(VoiceBroadcastData acoustic) {
         if (dididNaviCallback != null) {
            // Only the text is forwarded, and the return value is 0 whatever the client does.
            dididNaviCallback.onVoiceBroadcast(acoustic.text);
         }
         return 0;
      }

      @Override
      public void onOffRoute() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onOffRoute();
         }
      }

      // Route update results are not forwarded to the client.
      @Override
      public void onRouteUpdateResult(boolean bSuccess) {
      }

      @Override
      public void onUpdateTraffic(ArrayList<Integer> indexTrafficArray, ArrayList<LatLng> latlngArray) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onUpdateTraffc(indexTrafficArray, latlngArray);
         }
      }

      @Override
      public void onShowServiceInfo(ServicePoint spt) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onShowServiceInfo(spt);
         }
      }

      @Override
      public void onHideServiceInfo() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onHideServiceInfo();
         }
      }

      @Override
      public void onShowCamera(String tag, ArrayList<ElectronicEye> eeList) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onShowCamera(tag, eeList);
         }
      }

      @Override
      public void onUpdateDrivingRoadName(String roadName) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onUpdateDrivingRoadName(roadName);
         }
      }

      @Override
      public void onPassPassed(String tag, int passIndex, int totalIndex) {
         if (dididNaviCallback != null) {
            dididNaviCallback.onPassPassed(tag, passIndex, totalIndex);
         }
      }

      @Override
      public void onArrivingFreeWay() {
         if (dididNaviCallback != null) {
            dididNaviCallback.onArrivingFreeWay();
         }
      }
   };
   /**
    * Counts drags on the map surface. Once more than two ACTION_MOVE events follow an ACTION_DOWN,
    * each further event stops navigation mode and, while navigating with auto restore on,
    * reschedules runSetNaviMode defaultTouchMapTime ms later, so the timer runs from the last
    * touch event.
    */
   private View.OnTouchListener mapToucher = new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
         if (event.getAction() == MotionEvent.ACTION_DOWN) {
            iActionMoveCount = 0;
         } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            iActionMoveCount++;
         }
         if (iActionMoveCount > 2) {
            if (naviOverlay != null) {
               boCurrentCompassMode = naviOverlay.isNaviMode();
               if (mNaviModeChangeCallback != null) {
                  mNaviModeChangeCallback.onStopNaviMode();
               }
               naviOverlay.setNaviMode(false);
               if (boIsNavigation) {
                  handlerUi.removeCallbacks(runSetNaviMode);
                  if (boAutoSetNaviMode) {
                     handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
                  }
               }
            }
         }
         // Returning false leaves the event to the map, so panning still works.
         return false;
      }
   };
   /**
    * Restores navigation mode after a touch or compass pause, only if it was on before and
    * navigation is still running; in show mode 2 it then refreshes the camera, otherwise it hides
    * the car info window.
    */
   private Runnable runSetNaviMode = new Runnable() {

      @Override
      public void run() {
         if (naviOverlay != null && boCurrentCompassMode && boIsNavigation) {
            naviOverlay.setNaviMode(true);
            if (mNaviModeChangeCallback != null) {
               mNaviModeChangeCallback.onResumeNaviMode();
            }
            // A failure in the controller's resume is ignored, so the rest of the restore still
            // runs.
            try {
               if (naviManager != null) {
                  naviManager.resumeNaviMode();
               }
            } catch (Exception e) {
            }
            if (GlobalNavConfig.curNaviMapMODE == 2) {
               naviOverlay.refreshCamera();
            } else {
               hideCarMarkerInfoWindow();
            }
         }
      }
   };
   /**
    * Automatic day/night check that acts only while the global day/night mode is 3: it updates the
    * position from a GPS-provider fix, posts itself again every five minutes and switches style
    * only when the result differs from boIsNightMode.
    */
   private Runnable mCheckDayNightModeRunnable = new Runnable() {

      @Override
      public void run() {
         if (GlobalNavConfig.curDayNightMode == 3) {
            if (currentGpsPt != null && currentGpsPt.provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
               DayNightHelper.updateLocation(new LatLng(currentGpsPt.latitude, currentGpsPt.longitude));
            }
            // The isNight result is passed to changeDayNightMode as its night flag.
            boolean dayMode = DayNightHelper.isNight();
            // Removing before posting again leaves a single pending check, even when this runs
            // from a direct post.
            handlerUi.removeCallbacks(mCheckDayNightModeRunnable);
            handlerUi.postDelayed(mCheckDayNightModeRunnable, NAV_CHECK_DAY_NIGHT_MODE_INTERVAL);

            if (boIsNightMode != dayMode) {
               changeDayNightMode(dayMode);
            }
         }
      }
   };

   /**
    * Notified when map interaction stops navigation mode and when runSetNaviMode or
    * setMapNaviShowMode resumes it.
    */
   public interface NaviModeChangeCallback {
      void onStopNaviMode();

      void onResumeNaviMode();
   }

   public interface DayNightModeChangeCallback {
      void onDayNightModeChanged(boolean isNightMode);
   }

   /**
    * Off-route re-plan events: search start, the result, an empty result reported through
    * onNavigationFence, and giving up after the retry limit.
    */
   public interface SearchOffRouteCallback {
      void onBeginToSearch();

      void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError error);

      void onNavigationFence();

      void onOffRouteRetryFail();
   }

   public interface SearchRouteCallback {
      void onBeginToSearch();

      void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError error);
   }

   public interface TencentNaviCallback {
      void onArriveDestination();

      void onArrivingFreeWay();

      void onEnterMountainRoad();

      void onExitMountainRoad();

      void onGpsStatusChanged(boolean isGpsReady);

      void onGpsSwitched(boolean bOn);

      void onHideCamera();

      void onHideCameraEnlargement();

      void onHideCrossingEnlargement();

      void onHideLanePicture();

      void onHideServiceInfo();

      void onHideWarningSchool();

      void onOffRoute();

      void onPassPassed(String tag, int passIndex, int totalIndex);

      void onRecomputeRouteFinished(boolean bOn);

      void onRecomputeRouteStarted();

      void onSatelliteValidCountChanged(int count);

      void onSetDistanceToNextEvent(int iDistance);

      void onSetDistanceTotalLeft(int iDistance);

      void onSetNextRoadName(String roadName);

      void onSetTimeTotalLeft(int iSeconds);

      void onShowCamera(String tag, ArrayList<ElectronicEye> eeList);

      void onShowCameraEnlargement(String tag, Drawable pic);

      void onShowCrossingEnlargement(String tag, Drawable pic);

      void onShowLanePicture(String tag, LaneInfo laneInfo);

      void onShowServiceInfo(ServicePoint spt);

      void onShowWarningSchool(LatLng point);

      void onTurnCompleted();

      void onTurnDirection(int iDirection);

      void onTurnStart();

      void onUpdateDrivingRoadName(String roadName);

      void onUpdateMapView(String tag, AttachedPoint attachPt, EventPoint eventPt);

      void onUpdateNextPass(int passIndex);

      void onUpdateTraffc(ArrayList<Integer> indexTrafficArray, ArrayList<LatLng> latlngArray);

      void onVoiceBroadcast(String text);

      @Deprecated
      void showTrafficEvent();
   }

   /**
    * Applies a night flag. It returns with no change when no map is attached; otherwise it sets
    * map mode 20 for night, or for day 19/18 in 3D and 17/16 in 2D depending on whether traffic is
    * on, then updates the overlay and the callback. Example: day, 2D, traffic on gives 17.
    */
   private void changeDayNightMode(boolean dayMode) {
      if (mapView == null || mapView.getMap() == null) {
         return;
      }
      if (dayMode) {
         boIsNightMode = true;
         if (mapView != null && mapView.getMap() != null) {
            mapView.getMap().setMapMode(20);
         }
      } else {
         boIsNightMode = false;
         if (mapView != null && mapView.getMap() != null) {
            if (boIs3D) {
               mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 19 : 18);
            } else {
               mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
            }
         }
      }
      if (naviOverlay != null) {
         naviOverlay.setNightMode(dayMode);
      }
      if (mDayNightCallback != null) {
         mDayNightCallback.onDayNightModeChanged(dayMode);
      }
   }

   /**
    * Starts one off-route re-plan attempt unless one is already running, counting the attempt and,
    * when pass points are set, passing only those not yet reached.
    */
   private Runnable runOffRouteSearchRoute = new Runnable() {
      // 偏航后重新规划路线
      @Override
      public void run() {
         NavHelper.log("tencentNavigationManager runOffRouteSearchRoute searchOffRouteTask:"
               + (searchOffRouteTask != null));
         synchronized (lockSearching) {
            if (searchOffRouteTask == null) {
               currentRetryCount++;
               searchOffRouteTask = new RouteSearchTask();
               if (listPassWayPoints != null) {
                  List<LatLng> remainPoints = getRemainPassPoint();
                  // An empty remaining list leaves the task with no pass points rather than an
                  // empty list.
                  if (remainPoints != null && remainPoints.size() > 0) {
                     searchOffRouteTask.setPassPoints(remainPoints);
                  }
               }
               searchOffRouteTask.setOffRoute(true);
               searchOffRouteTask.execute(new Void[0]);
            }
         }
      }
   };
   /**
    * Off-route signal from the controller: it resets the retry count and replaces any pending
    * attempt with an immediate one, unless setOffRouteEnable(false) was called.
    */
   private OffRouteListener offRouteListener = new OffRouteListener() {
      // 偏航时触发重新规划
      @Override
      public void onOffRoute() {
         NavHelper.log("tencentNavigationManager onOffRoute boOffRouteEnable:" + boOffRouteEnable);
         if (boOffRouteEnable) {
            currentRetryCount = 0;
            handlerUi.removeCallbacks(runOffRouteSearchRoute);
            handlerUi.post(runOffRouteSearchRoute);
         }
      }
   };
   /**
    * A compass click leaves navigation mode like a map drag does, but while navigating it
    * schedules the restore even when boAutoSetNaviMode is false.
    */
   private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener() {

      @Override
      public void onCompassClicked() {
         if (naviOverlay != null) {
            boCurrentCompassMode = naviOverlay.isNaviMode();
            if (mNaviModeChangeCallback != null) {
               mNaviModeChangeCallback.onStopNaviMode();
            }
            naviOverlay.setNaviMode(false);
            if (boIsNavigation) {
               handlerUi.removeCallbacks(runSetNaviMode);
               handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
            }
         }
      }
   };

   /**
    * 是否取消路径规划任务
    */
   private boolean boCancelTask = false;

   /**
    * Settings for setConfig; its retryCount default of 10 differs from the manager's own default
    * of 180, so passing a fresh config lowers the off-route retry limit.
    */
   public static class DidiConfig {
      public int reTryDelayTime = 5000;
      public int mapRecoverAfterTouch = 5 * 1000;
      public int retryCount = 10;
   }

   /**
    * Stores the application context globally and builds the controller with the inner callback and
    * off-route listener attached; the dynamic route callback is only created here and is
    * registered in startNavi.
    */
   private TencentNavigationManager(Context context) {
      mContex = context;
      Global.context = context.getApplicationContext();
      naviManager = new NavigationController(mContex);
      naviManager.setInnerCallback(innerCallback);
      naviManager.setOffRouteListener(offRouteListener);
      mDynamicRouteChangedCallback = new NavigationController.DynamicRouteChangedCallback() {

         @Override
         public void onRouteChanged(NaviRoute naviRoute) {
            routeCurrrent = naviRoute;
            try {
               // Exceptions from redrawing a pushed route are swallowed, so the controller's
               // callback does not fail.
               showNaviOverlay(true);
            } catch (Exception e) {
            }
         }
      };
   }

   /**
    * 创建SDK对象
    * 
    * @param mContext
    * @return
    */
   public static TencentNavigationManager getInstance(Context mContext) {
      // Creates the single instance on first use; the context only matters on that first call, and
      // onDestroy clears the instance.
      if (didManager == null) {
         didManager = new TencentNavigationManager(mContext);
      }
      return didManager;
   }

   /**
    * 关联地图，将会在导航的时候显示线路图
    * 
    * @param newMapView
    */
   public void setMapView(MapView newMapView) {
      // Before switching maps, the touch listener is removed from the old map's first SurfaceView
      // child and its compass listener is cleared, so the old map no longer drives navigation
      // mode.
      int i = 0;
      if (mapView != null) {
         View mapSurfaceView = null;
         int iCount = mapView.getChildCount();
         for (int index = 0; index < iCount; ++index) {
            mapSurfaceView = mapView.getChildAt(index);
            if (mapSurfaceView == null) {
               continue;
            }
            if (mapSurfaceView instanceof SurfaceView) {
               break;
            } else {
               mapSurfaceView = null;
            }
         }
         if (mapSurfaceView != null) {
            ((SurfaceView) mapSurfaceView).setOnTouchListener(null);
         }
      }
      if (mapView != null && mapView.getMap() != null) {
         mapView.getMap().setOnCompassClickedListener(null);
      }
      // The overlay is detached from the old map; the next showNaviOverlay adds it to the new one.
      if (mapView != null && naviOverlay != null) {
         naviOverlay.detachMapView(mapView);
         mapView = null;
      }
      mapView = newMapView;
      if (mapView != null) {
         View mapSurfaceView = null;
         int childCount = mapView.getChildCount();
         for (; i < childCount; ++i) {
            mapSurfaceView = mapView.getChildAt(i);
            if (mapSurfaceView == null) {
               continue;
            }
            if (mapSurfaceView instanceof SurfaceView) {
               break;
            } else {
               mapSurfaceView = null;
            }
         }
         // Both listeners are attached only when the new map has a SurfaceView child; without one,
         // neither is attached.
         if (mapSurfaceView != null) {
            mapSurfaceView.setOnTouchListener(mapToucher);
            mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
         }
      } else {
         // Clearing the map during navigation is recorded as a statistic.
         if (boIsNavigation) {
            NavUserDataManager.getInstance().accumulateNavParam(NavParam.setMapView,
                  "TencentNavigationManager setMapView = null");
         }
      }

   }

   public void setTtsListener(TtsListener listener) {
      if (naviManager != null) {
         naviManager.setTtsListener(listener);
      }
   }

   /**
    * 设置起点
    * 
    * @param startPos
    *           起点
    */
   public void setStartPosition(GpsLocation startPos) {

      // A null start is only logged and leaves the previous start in place.
      if (startPos == null) {
         NavUserDataManager.getInstance().accumulateNavParam(NavParam.setStartPoint,
               "TencentNavigationManager setStartPoint null");
      } else {
         // A zero latitude or longitude is logged but still accepted.
         if (startPos.latitude == 0 || startPos.longitude == 0) {

            NavUserDataManager.getInstance().accumulateNavParam(NavParam.setStartPoint,
                  "TencentNavigationManager setStartPoint latitude=" + startPos.latitude + ",longitude="
                        + startPos.longitude);
         }

         // Fields are copied into the manager's own object, so later changes to the caller's
         // instance are not seen; any same-route adapter is told of the new start.
         if (startGpsPt == null) {
            startGpsPt = new GpsLocation();
         }
         startGpsPt.latitude = startPos.latitude;
         startGpsPt.longitude = startPos.longitude;
         startGpsPt.accuracy = startPos.accuracy;
         startGpsPt.direction = startPos.direction;
         startGpsPt.time = startPos.time;
         startGpsPt.velocity = startPos.velocity;
         if (mSameRouteAdapter != null) {
            mSameRouteAdapter.updateStartPoint(startGpsPt);
         }
      }
   }

   /**
    * 设置终点
    * 
    * @param destPos
    *           终点
    */
   public void setDestinationPosition(LatLng destPos) {

      // A null destination is logged and ignored; zero coordinates are logged but kept.
      if (destPos == null) {
         NavUserDataManager.getInstance().accumulateNavParam(NavParam.setEndPoint,
               "TencentNavigationManager setEndPoint null");
      } else {
         if (destPos.latitude == 0 || destPos.longitude == 0) {
            NavUserDataManager.getInstance().accumulateNavParam(NavParam.setEndPoint,
                  "TencentNavigationManager setEndPoint latitude=" + destPos.latitude + ",longitude="
                        + destPos.longitude);
         }

         // A new LatLng is stored, then the controller and any same-route adapter are told of the
         // change.
         destinationPt = new LatLng(destPos.latitude, destPos.longitude);
         if (naviManager != null) {
            naviManager.onDestinationChanged();
         }
         if (mSameRouteAdapter != null) {
            mSameRouteAdapter.updateDestinationPoint(destinationPt);
         }
      }
   }

   /**
    * 模拟导航
    */
   public boolean simulateNavi() {

      // With the navigation overlay enabled, simulation needs an overlay that does not block it;
      // otherwise this returns false before the map or controller is touched.
      boAutoSetNaviMode = true;

      if (boShowNavigationOverlay) {
         if (naviOverlay == null || naviOverlay.isSimulationBlocked()) {
            return false;
         }
      }
      // The centre proportion depends on 3D or 2D; show mode 2 leaves the map centre alone.
      if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
         // 调节地图视野范围
         if (boIs3D) {
            mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
         } else {
            mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
         }
         hideCarMarkerInfoWindow();
      }
      // Any off-route search is cancelled before simulation, so its result cannot replace the
      // route.
      stopOffRouteTask();
      if (naviManager != null) {
         naviManager.startSimulateNavi();
      }
      if (naviOverlay != null) {
         naviOverlay.startNavi();
      }
      boIsNavigation = true;
      return true;
   }

   /**
    * 终止模拟导航
    */
   public void stopSimulateNavi() {
      // The pending arrival notification is removed, so it cannot fire after simulation stops.
      if (naviManager != null) {
         naviManager.stopSimulateNavi();
      }
      if (uiHandler != null && onArriveDelay != null) {
         uiHandler.removeCallbacks(onArriveDelay);
      }
      boIsNavigation = false;

   }

   /**
    * 开始导航
    */
   public boolean startNavi() {
      /* 停止重新搜索路径 */
      stopOffRouteTask();
      // The 3D flag is recomputed from the global map mode, so a mode changed by set3D or stopNavi
      // takes effect here.
      boAutoSetNaviMode = true;
      boIs3D = GlobalNavConfig.curNaviMapMODE == 1;
      boIsNightMode = false;
      // In auto mode (3) the first decision uses the start fix if it is non-zero and a map exists,
      // otherwise it stays day, and the periodic check is scheduled; in other modes, 2 means night
      // and any other value day.
      if (GlobalNavConfig.curDayNightMode == 3) {
         if (mapView != null && mapView.getMap() != null && startGpsPt != null
               && (startGpsPt.longitude != 0 || startGpsPt.latitude != 0)) {
            DayNightHelper.updateLocation(new LatLng(startGpsPt.latitude, startGpsPt.longitude));
            boIsNightMode = DayNightHelper.isNight();
         }
         handlerUi.removeCallbacks(mCheckDayNightModeRunnable);
         handlerUi.postDelayed(mCheckDayNightModeRunnable, NAV_CHECK_DAY_NIGHT_MODE_INTERVAL);
      } else {
         boIsNightMode = (GlobalNavConfig.curDayNightMode == 2) ? true : false;
      }

      if (mapView != null && mapView.getMap() != null) {
         mapView.getMap().setDrawPillarWith2DStyle(true);
      }
      // Outside show mode 2 the car's screen position and the map mode are set for 3D or 2D; in
      // mode 2 only night mode is applied; without a map a statistic is recorded.
      if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
         // 调节地图视野范围
         if (boIs3D) {
            NavHelper.log("TencentNavigationManager startNavi setMapScreenCenterProportion 3d");
            mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
            if (boIsNightMode) {
               mapView.getMap().setMapMode(20);
            } else {
               mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 19 : 18);
            }
         } else {
            NavHelper.log("TencentNavigationManager startNavi setMapScreenCenterProportion 2d");
            mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            if (boIsNightMode) {
               mapView.getMap().setMapMode(20);
            } else {
               mapView.getMap().setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
            }
         }
         hideCarMarkerInfoWindow();
      } else if (mapView != null && mapView.getMap() != null) {
         if (boIsNightMode) {
            mapView.getMap().setMapMode(20);
         }
      } else {
         NavUserDataManager.getInstance().accumulateNavParam(NavParam.startNavi,
               "TencentNavigationManager startNavi mapview or tencentmap is null");
      }
      // The dynamic route callback is registered only when NavHelper.sctxEnabled, matching the
      // stopRouteUpdate call in stopNavi.
      if (naviManager != null) {
         naviManager.startNavi();
         if (NavHelper.sctxEnabled) {
            naviManager.setDynamicRouteChangedCallback(mDynamicRouteChangedCallback);
         }
      }
      if (naviOverlay != null) {
         naviOverlay.startNavi();
         naviOverlay.setNightMode(boIsNightMode);
      }
      // boIsNavigation gates onLocationChanged, set3D and the touch restore, so it is set only
      // after the controller and overlay have started.
      boIsNavigation = true;
      accumulateRealNaviDau();

      try {
         if (uiHandler != null) {
            // Both statistics messages fire after gpsDelayTime unless onLocationChanged clears
            // them first.
            uiHandler.sendEmptyMessageDelayed(MSG_NO_LOC, gpsDelayTime);
            uiHandler.sendEmptyMessageDelayed(MSG_NO_GPSLOC, gpsDelayTime);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return true;
   }

   /** 停止导航 */
   public void stopNavi() {
      // Show modes 2 and 3 are reset to 1 (3D) globally; after this the mode cannot be 2, so the
      // next block runs whenever a map is attached.
      if (GlobalNavConfig.curNaviMapMODE == 2 || GlobalNavConfig.curNaviMapMODE == 3) {
         boIs3D = true;
         if (naviOverlay != null) {
            naviOverlay.set3D(true);
         }
         GlobalNavConfig.curNaviMapMODE = 1;
      }
      if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
         TencentMap tencentMap = mapView.getMap();
         if (tencentMap != null) {
            // Restores the centre to 0.5/0.5 and picks 17 or 16 depending on traffic, whatever the
            // 3D flag.
            tencentMap.setMapScreenCenterProportion(fDefaultRate, fDefaultRate);
            // 使用预定的导航完成后的地图模式
            mapView.getMap()
                  .setMapMode(mapView.getMap().isTrafficEnabled() ? 17 : 16);
         }
      }
      stopOffRouteTask();
      if (naviManager != null) {
         naviManager.stopNavi();
         if (NavHelper.sctxEnabled) {
            naviManager.stopRouteUpdate();
         }
      }
      if (naviOverlay != null) {
         naviOverlay.stopNavi();
         naviOverlay.setNightMode(false);
      }
      // Navigation state ends before the arrival notice, both statistics messages and the
      // day/night check are removed, so none of them runs afterwards.
      boIsNavigation = false;
      try {
         if (uiHandler != null && onArriveDelay != null) {
            uiHandler.removeCallbacks(onArriveDelay);
            uiHandler.removeMessages(MSG_NO_LOC);
            uiHandler.removeMessages(MSG_NO_GPSLOC);
         }
         handlerUi.removeCallbacks(mCheckDayNightModeRunnable);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Counts one real-navigation start, classed as same-route when a traverId is set and otherwise
    * by NavHelper.sctxEnabled.
    */
   private void accumulateRealNaviDau() {
      if (TextHelper.isEmpty(NavHelper.traverId)) {
         if (NavHelper.sctxEnabled) {
            NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.sctx, null);
         } else {
            NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.normal, null);
         }
      } else {
         NavUserDataManager.getInstance().accumulateRealNaviDau(RealNaviScence.same, null);
      }
   }

   // 恢复/取消路径规划任务
   public void resumeCalcuteRouteTaskStatus() {
      // Lets route tasks deliver results again after stopCalcuteRouteTask.
      boCancelTask = false;
   }

   public void stopCalcuteRouteTask() {
      stopOffRouteTask();
      // Sets the shared cancel flag checked by every RouteSearchTask, so first-time and off-route
      // tasks in flight drop their results until resumeCalcuteRouteTaskStatus or calculateRoute
      // resets it.
      boCancelTask = true;
   }

   /**
    * Under lockSearching, marks the running off-route task cancelled and drops any pending retry;
    * the task field is cleared later, in onSearchFinished.
    */
   private void stopOffRouteTask() {
      synchronized (lockSearching) {
         if (searchOffRouteTask != null) {
            searchOffRouteTask.cancelSearch();
         }
         if (handlerUi != null) {
            handlerUi.removeCallbacks(runOffRouteSearchRoute);
         }
      }
   }

   /**
    * 设置偏航路径查询回调
    * 
    * @param searchOffRouteCallback
    *           回调对象
    */
   public void setSearchOffRouteCallback(SearchOffRouteCallback searchOffRouteCallback) {
      this.searchOffRouteCallback = searchOffRouteCallback;
   }

   /**
    * 设置路径查询回调
    * 
    * @param searchRouteCallbck
    *           回调对象
    */
   public void setSearchRouteCallbck(SearchRouteCallback searchRouteCallbck) {
      this.searchRouteCallbck = searchRouteCallbck;
   }

   /**
    * 设置回调对象，获取路径时的回调
    * 
    * @param downloader
    *           回调对象
    */
   public void setRouteDownloader(RouteDataDownloader downloader) {
      if (naviManager != null) {
         naviManager.setRouteDownloader(downloader);
      }
   }

   /**
    * 设置是否查询多条规划路线
    * 
    * @param multpleRoutes
    *           boolean 值
    */
   public void setMultipleRoutes(boolean multpleRoutes) {
      this.boMultpleRoutes = multpleRoutes;
   }

   public void setNaviCallback(TencentNaviCallback naviCallback) {

      this.dididNaviCallback = naviCallback;
   }

   /**
    * 设置SDK默认导航覆盖物资源
    */
   public void setUseDefaultRes(boolean useDefaultRes) {
      // Only a change is passed on to the overlay and the controller.
      if (useDefaultRes != boUseDefaultRes) {
         boUseDefaultRes = useDefaultRes;
         if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(boUseDefaultRes);
         }
         if (naviManager != null) {
            naviManager.setUseDefaultRes(boUseDefaultRes);
         }
      }
   }

   /**
    * 设置司机的手机号码
    * 
    * @param driverPhoneNumber
    */
   public void setDidiDriverPhoneNumber(String driverPhoneNumber) {
      if (naviManager != null) {
         naviManager.setDriverPhoneNumber(driverPhoneNumber);
      }
   }

   /**
    * 设置订单信息
    * 
    * @param order
    */
   public void setDidiOrder(Order order) {
      if (naviManager != null) {
         naviManager.setOrder(order);
      }
   }

   /**
    * 计算路径
    * 
    * @return
    */
   public synchronized boolean calculateRoute() {
      // A destination is required unless the vehicle is exactly "bus". The old route is cleared
      // and the cancel flag reset before a first-time search with the current pass points starts;
      // true only means the task was started, and the result arrives through searchRouteCallbck.
      if (!mVehicle.equals("bus") && destinationPt == null) {
         return false;
      }
      RouteSearchTask task = null;
      clearRoute();
      boCancelTask = false;
      task = new RouteSearchTask();
      task.setOffRoute(false);
      task.setPassPoints(listPassWayPoints);
      task.execute(new Void[0]);

      return true;
   }

   private void clearRoute() {
      routeCurrrent = null;
      if (naviManager != null) {
         naviManager.clearRoute();
      }
   }

   public void setNavOverlayVisible(boolean bVisible) {
      // Stored even without an overlay, so a new overlay starts with this visibility.
      if (bVisible != boShowNaviOverlay) {
         boShowNaviOverlay = bVisible;
         if (naviOverlay != null) {
            naviOverlay.setVisible(boShowNaviOverlay);
         }
      }
   }

   /**
    * Hands routeCurrrent to the controller and draws it. With the overlay disabled only the
    * controller gets the route; otherwise the overlay is built on first use from the stored
    * settings, even when no map is attached yet.
    */
   public void showNaviOverlay(boolean isOffRoute) {
      if (naviManager == null) {
         return;
      }
      naviManager.log("showNaviOverlay,isoffroute=" + isOffRoute);
      if (!boShowNavigationOverlay) {
         naviManager.setRoute(routeCurrrent, isOffRoute);
         return;
      } else {
         if (naviOverlay == null) {
            naviOverlay = new NaviMapOverlay();
            naviOverlay.setVisible(boShowNaviOverlay);
            naviOverlay.setUseDefaultRes(boUseDefaultRes);
            naviOverlay.setStartEndMarkerVisible(boAddStartEndPoint);
            naviOverlay.setNavigationController(naviManager);
            naviOverlay.setTrackingEnabled(true);
            naviOverlay.setNightMode(boIsNightMode);
            if (boSetNaviBarHigh) {
               naviOverlay.setNaviBarHighAndBom(iNaviBarHigh, iNaviBarBom);
            }
            if (iNaviLineWidth > 0) {
               naviOverlay.setLineWidth(iNaviLineWidth);
            }
            if (iLaneViewTopMargin >= 0) {
               naviOverlay.setLaneViewTopMargin(iLaneViewTopMargin);
            }
            naviOverlay.set3D(boIs3D);
            if (boHasSetMargin) {
               naviOverlay.setMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
            }
            naviOverlay.setZoomToRouteEnable(boZoomToRouteEnable);
         }
      }
      // Without a map or route nothing is drawn and the controller is not given the route; a
      // statistic is logged.
      if (mapView == null || routeCurrrent == null) {

         NavUserDataManager.getInstance().accumulateNavParam(NavParam.setMapView,
               "TencentNavigationManager showNaviOverlay mapView = null or route = null");
         naviManager.log("showNaviOverlay, mapView == null");
         return;
      }
      // The controller gets the route before the overlay is added, and failures while adding are
      // only logged.
      naviManager.setRoute(routeCurrrent, isOffRoute);
      try {
         naviOverlay.setNaviMapMode(GlobalNavConfig.curNaviMapMODE);
         naviOverlay.addToMap(mapView.getMap(), isOffRoute);
      } catch (Exception e) {
         naviManager.log("showNaviOverlay, addToMap exception e:" + e.getMessage());
      }
      // The camera is refreshed for a new route, and for an off-route route only in show mode 2;
      // otherwise a re-plan keeps the current view.
      if (!isOffRoute || (isOffRoute && (GlobalNavConfig.curNaviMapMODE == 2))) {
         naviOverlay.refreshCamera();
      }
      naviOverlay.setPreviewMode(false);
   }

   /**
    * 设置重试及地图恢复参数
    * 
    * @param config
    */
   public void setConfig(DidiConfig config) {

      // A null config keeps the current values.
      if (config == null) {
         return;
      }
      this.defaultRetryDelayTime = config.reTryDelayTime;
      this.defaultTouchMapTime = config.mapRecoverAfterTouch;
      this.defaultRetryConut = config.retryCount;
   }

   /**
    * 设置路线
    * 
    * @param route
    */
   public void setNaviRoute(NaviRoute route) {
      // Follows the same path as a first-time search result, so the camera is refreshed.
      routeCurrrent = route;
      showNaviOverlay(false);
   }

   /**
    * Unlike setNaviRoute, this never refreshes the camera or leaves preview mode.
    */
   public void setNaviRoute4Sctx(NaviRoute route) {
      // With the overlay disabled and a controller present, only the controller gets the route;
      // without a map or route it returns with no statistic and no controller update.
      routeCurrrent = route;
      if (!boShowNavigationOverlay && naviManager != null) {
         naviManager.setRoute(routeCurrrent, false);
         return;
      } else {
         if (naviOverlay == null) {
            naviOverlay = new NaviMapOverlay();
            naviOverlay.setVisible(boShowNaviOverlay);
            naviOverlay.setUseDefaultRes(boUseDefaultRes);
            naviOverlay.setStartEndMarkerVisible(boAddStartEndPoint);
            naviOverlay.setNavigationController(naviManager);
            naviOverlay.setTrackingEnabled(true);
            naviOverlay.setNightMode(boIsNightMode);
            if (boSetNaviBarHigh) {
               naviOverlay.setNaviBarHighAndBom(iNaviBarHigh, iNaviBarBom);
            }
            if (iNaviLineWidth > 0) {
               naviOverlay.setLineWidth(iNaviLineWidth);
            }
            if (iLaneViewTopMargin >= 0) {
               naviOverlay.setLaneViewTopMargin(iLaneViewTopMargin);
            }
            naviOverlay.set3D(boIs3D);
            if (boHasSetMargin) {
               naviOverlay.setMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
            }
            naviOverlay.setZoomToRouteEnable(boZoomToRouteEnable);
         }
      }
      if (mapView == null || routeCurrrent == null) {
         return;
      }
      if (naviManager != null) {
         naviManager.setRoute(routeCurrrent, false);
      }
      try {
         naviOverlay.setNaviMapMode(GlobalNavConfig.curNaviMapMODE);
         naviOverlay.addToMap(mapView.getMap(), false);
      } catch (Exception e) {

         NavHelper.log("navigationer addToMap exception e:" + e.getMessage());

      }
   }

   /**
    * 获取当前路径规划结果
    * 
    * @return
    */
   public NaviRoute getCurrentRoute() {
      return routeCurrrent;
   }

   /**
    * 获取导航的目的地ID
    * 
    * @return
    */

   public long getNaviDestinationId() {
      // Returns 0 when the controller is gone.
      return naviManager != null ? naviManager.getDestinationId() : 0;
   }

   /**
    * 根据不同的条件进行额外路径规划
    * 
    * @param callback
    * @param startPoint
    * @param endPoint
    * @param direction
    * @param avoidHighway
    * @param avoidToll
    * @param shortestTimeOrShortestDist
    * @param multpleRoutes
    * @param listPassWayPoints
    * @return
    */
   public boolean startExtraRoutesearch(SearchRouteCallback callback, LatLng startPoint, LatLng endPoint,
         float direction, boolean avoidHighway, boolean avoidToll, boolean shortestTimeOrShortestDist,
         boolean multpleRoutes, List<LatLng> listPassWayPoints) {
      // Needs a callback and both ends, and rejects more than 5 pass points as setWayPoints does.
      // The task uses its own parameters except the vehicle, taken from setVehicle, and does not
      // change routeCurrrent.
      if (callback == null || startPoint == null || endPoint == null) {
         return false;
      }
      if (listPassWayPoints != null && listPassWayPoints.size() > 5) {
         return false;
      }
      ExtraRouteSearchTask mTask = new ExtraRouteSearchTask();
      mTask.setSearchCallback(callback);
      mTask.setStartAndEnd(startPoint, endPoint);
      mTask.setDirection(direction);
      mTask.setAvoidHighway2(avoidHighway);
      mTask.setAvoidToll2(avoidToll);
      mTask.setVehicle2(mVehicle);
      mTask.setShortestTimeOrShortestDist2(shortestTimeOrShortestDist);
      mTask.setMultipleRoutes2(multpleRoutes);
      mTask.setPassPoints(listPassWayPoints);
      mTask.execute(new Void[0]);
      return true;
   }

   /**
    * 是否自动选择一条线来显示导航覆盖物
    * 
    * @param autoChooseRoute
    */
   public void setAutoChooseNaviRoute(boolean autoChooseRoute) {
      this.boAutoChooseRoute = autoChooseRoute;
   }

   /**
    * 删除导航覆盖物
    */
   public void removeNavigationOverlay() {
      if (naviOverlay != null) {
         naviOverlay.remove();
      }
   }

   /**
    * 是否显示起终点覆盖图标
    * 
    * @param bShow
    */
   public void setMarkerOvelayVisible(boolean bShow) {
      boAddStartEndPoint = bShow;
      if (naviOverlay != null) {
         naviOverlay.setStartEndMarkerVisible(boAddStartEndPoint);
      }
   }

   public int getNaviBarHight() {
      return naviOverlay == null ? 0 : naviOverlay.getNaviBarHeight();
   }

   /**
    * 导航线和覆盖物留白
    * 
    * @param left
    * @param right
    * @param top
    * @param bom
    */
   public void setNavigationLineMargin(int left, int right, int top, int bom) {
      // The margins are stored and flagged, so an overlay created later also receives them.
      iMarginLeft = left;
      iMarginRight = right;
      iMarginTop = top;
      iMarginBom = bom;
      boHasSetMargin = true;
      if (naviOverlay != null) {
         naviOverlay.setMargin(iMarginLeft, iMarginRight, iMarginTop, iMarginBom);
      }
   }

   /**
    * 车道线显示位置
    * 
    * @param topMargin
    */
   public void setLaneViewTopMargin(int topMargin) {
      // Negative values reset to -1, meaning unset; for example -5 becomes -1. The value is still
      // passed to an existing overlay.
      if (topMargin >= 0) {
         iLaneViewTopMargin = topMargin;
      } else {
         iLaneViewTopMargin = -1;
      }
      if (naviOverlay != null) {
         naviOverlay.setLaneViewTopMargin(iLaneViewTopMargin);
      }
   }

   private List<LatLng> getRemainPassPoint() {
      // Returns the route's way points whose index is at or past the last valid attach index.
      // Example: indices 10, 50 and 90 with current index 50 keep the last two. Returns null when
      // nothing is set or no attach was seen yet, and an empty list when all are passed.
      if (listPassWayPoints == null || iCurrentNaviPtIndex < 0 || routeCurrrent == null) {
         return null;
      }
      List<WayPoint> wayPoints = routeCurrrent.getWayPoints();
      if (wayPoints == null) {
         return null;
      }
      int iSize = wayPoints.size();
      if (iSize <= 0) {
         return null;
      }
      List<LatLng> remainPassWays = new ArrayList<LatLng>();
      for (int i = 0; i < iSize; i++) {
         WayPoint wayPoint = wayPoints.get(i);
         if (wayPoint != null && wayPoint.index >= iCurrentNaviPtIndex) {
            remainPassWays.add(new LatLng(wayPoint.point.latitude, wayPoint.point.longitude));
         }
      }
      return remainPassWays;
   }

   /**
    * 设置经过点
    * 
    * @param wayPoints
    * @return 成功true 失败false
    */
   public boolean setWayPoints(List<LatLng> wayPoints) {
      // More than 5 points is rejected and keeps the old list; null clears it.
      if (wayPoints != null && wayPoints.size() > 5) {
         return false;
      } else {
         listPassWayPoints = wayPoints;
         if (mSameRouteAdapter != null) {
            mSameRouteAdapter.updatePassWayPoints(wayPoints);
         }
         return true;
      }
   }

   /**
    * 设置是否避开高速
    * 
    * @param avoidHighway
    */
   public void setAvoidHighway(boolean avoidHighway) {
      this.boAvoidHighway = avoidHighway;
   }

   /**
    * 设置是否避开收费道路
    * 
    * @param avoidToll
    */
   public void setAvoidToll(boolean avoidToll) {
      this.boAvoidToll = avoidToll;
   }

   public void setVehicle(String vehicle) {
      this.mVehicle = vehicle;
   }

   /**
    * 设置路径优化：最短时间，最短距离
    * 
    * @param shortTimeOrShortDist
    */
   public void setShortestTimeOrShortestDist(boolean shortTimeOrShortDist) {
      this.boShortTimeOrShortDist = shortTimeOrShortDist;
   }

   public String getVersion() {
      return naviManager == null ? null : naviManager.getVersion();
   }

   /** 获取总剩余时间 */
   public int getRemainTime() {
      // The controller's time is cast to int; 0 without a controller.
      return naviManager != null ? (int)naviManager.getRemainTime() : 0;
   }

   /**
    * 获取剩余时间
    * 
    * @param pointIndex
    *           当前点
    * @return 剩余时间
    */
   public int getRemainTime(int pointIndex) {
      return naviManager != null ? (int)naviManager.getRemainTime(pointIndex) : 0;
   }

   /**
    * 获取剩余距离
    * 
    * @param pointIndex
    *           当前点
    * @return 剩余距离
    */
   public int getRemainDistance(int pointIndex) {
      return naviManager != null ? naviManager.getRemainDistance(pointIndex) : 0;
   }

   public void setKeDaXunFei(boolean boSpeeking) {
      if (naviManager != null) {
         naviManager.setKeDaXunFei(boSpeeking);
      }
   }

   public int getNaviTime() {
      // -1 when no route is current.
      if (routeCurrrent == null) {
         return -1;
      }
      return routeCurrrent.getTime();
   }

   /**
    * 更新路径拥挤状态时间间隔
    * 
    * @param timeInterval
    */
   public void setTrafficUpdateTimeInterval(int timeInterval) {
      if (naviManager != null) {
         naviManager.setTrafficUpdateTimeInterval(timeInterval);
      }
   }

   /** 开始更新拥堵情况 废弃 */
   @Deprecated
   public void startUpdateTraffic() {
   }

   /** 停止更新拥堵情况 废弃 */
   @Deprecated
   public void stopUpdateTraffic() {
   }

   /**
    * 设置下一个点描述高度,以及偏移量
    * 
    * @param iNaviBarHigh
    * @param iNaviBarBom
    */
   public void setNaviBarHighAndBom(int iNaviBarHigh, int iNaviBarBom) {
      this.iNaviBarHigh = iNaviBarHigh;
      this.iNaviBarBom = iNaviBarBom;
      this.boSetNaviBarHigh = true;
      if (naviOverlay != null) {
         naviOverlay.setNaviBarHighAndBom(this.iNaviBarHigh, this.iNaviBarBom);
      }
   }

   /**
    * 设置导航线路宽度值
    * 
    * @param iWidth
    */
   public void setNavigationLineWidth(int iWidth) {
      iNaviLineWidth = iWidth;
      // The width is always stored, but only a positive value reaches an existing overlay, and a
      // new overlay also takes it only when positive.
      if (naviOverlay != null && iWidth > 0) {
         naviOverlay.setLineWidth(iNaviLineWidth);
      }
   }

   /**
    * 将车辆动画位移到屏幕中央
    */
   public void animateToCarPosition() {
      // No camera move in show mode 2.
      if (naviOverlay != null && mapView != null && mapView.getMap() != null) {
         LatLng latLng = naviOverlay.getCarPosition();
         if (latLng != null && GlobalNavConfig.curNaviMapMODE != 2) {
            mapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
         }
      }
   }

   /**
    * 提供定位数据，格式请参考GPSLocation
    * 
    * @param cb
    */
   public void setGetLatestLocationListener(TencentLocationChangedListener cb) {
      if (naviManager != null) {
         naviManager.setLatestLocationListener(cb);
      }
   }

   /**
    * 获取当前车辆的位置
    * 
    * @return
    */
   public LatLng getCarPosition() {
      return naviOverlay == null ? null : naviOverlay.getCarPosition();
   }

   /**
    * 设置是否需要放大图，true可以放大，false为禁止
    * 
    * @param bAble
    */
   public void setCrossingEnlargePictureEnable(boolean bAble) {
      if (naviManager != null) {
         naviManager.setCrossingEnlargePictureEnable(bAble);
      }
   }

   /**
    * 设置显示电子眼图片
    * 
    * @param bAble
    */
   public void setElectriEyesPictureEnable(boolean bAble) {
      if (naviManager != null) {
         naviManager.setElectriEyesPictureEnable(bAble);
      }
   }

   /**
    * 状态发生改变时调用，传入定位模块状态和状态码
    * 
    * @param provider
    * @param status
    * @param extras
    */
   public void onStatusUpdate(String provider, int status, String extras) {
      if (naviManager != null) {
         naviManager.onStatusUpdate(provider, status, extras);
      }
   }

   /**
    * 导航中传入定位数据
    * 
    * @param location
    *           定位到的位置
    * @param type
    * @param geohash
    */
   public void onLocationChanged(GpsLocation location, int type, String geohash) {
      // Fixes are ignored unless navigating, so the statistics messages are not removed before
      // startNavi or simulateNavi.
      if (!boIsNavigation) {
         return;
      }
      if (naviManager != null) {
         try {
            // Errors while building the log line are caught, so they cannot stop the fix from
            // reaching the controller.
            naviManager.log("onLocationChanged,latitude=" + location.getLatitude() + ",longitude="
                  + location.getLongitude() + ",Altitude=" + location.getAltitude() + ",Accuracy="
                  + location.getAccuracy() + ",Bearing=" + location.getBearing() + ",Provider="
                  + location.getProvider() + ",Speed=" + location.getSpeed() + ",timespan="
                  + System.currentTimeMillis());
         } catch (Exception e) {
            e.printStackTrace();
         }

         naviManager.onLocationChanged(location, type, geohash);
         // Stored after the controller sees it; off-route searches and the day/night check read
         // it.
         currentGpsPt = location;
      }
      try {
         if (uiHandler != null) {
            uiHandler.removeMessages(MSG_NO_LOC);
            // Any fix clears the no-location message; only a provider named gps, compared without
            // case, clears the no-GPS one.
            if (location != null && location.getProvider().equalsIgnoreCase("gps")) {
               uiHandler.removeMessages(MSG_NO_GPSLOC);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 设置视角
    * 
    * @param value
    */
   public void set3D(boolean value) {
      set3D(value, true);
   }

   /**
    * 设置视角，是否播放动画
    * 
    * @param value
    * @param withAnimation
    */
   public void set3D(boolean value, boolean withAnimation) {
      // Ignored while navigating. Switching to 2D also rotates the camera with rotateTo(0, 0)
      // outside show mode 2, animated or not as asked.
      if (!boIsNavigation) {
         this.boIs3D = value;
         if (naviOverlay != null) {
            naviOverlay.set3D(boIs3D);
         }
         if (!boIs3D) {
            if (mapView != null && mapView.getMap() != null && GlobalNavConfig.curNaviMapMODE != 2) {
               if (withAnimation) {
                  mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
               } else {
                  mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
               }
            }
         }
      }
   }

   /**
    * 导航中的3d视图调节中心点
    * 
    * @param x
    *           横坐标百分比，[0,1]
    * @param y
    *           竖坐标百分比，[0,1]
    */
   public void setNaviFixingProportion(float x, float y) {
      // Clamps each value to [0,1]; for example (1.3, -0.2) becomes (1, 0). Applied at the next
      // navigation start or show-mode change, not at once.
      if (x < 0) {
         x = 0;
      } else if (x > 1) {
         x = 1;
      }
      if (y < 0) {
         y = 0;
      } else if (y > 1) {
         y = 1;
      }
      this.fNaviRate_x = x;
      this.fNaviRate_y = y;
   }

   /**
    * 导航中的2d视图调节中心点
    * 
    * @param x
    *           centerX
    * @param y
    *           centerY
    */
   public void setNaviFixingProportion2D(float x, float y) {
      // Same clamping as the 3D version, for the 2D centre.
      if (x < 0) {
         x = 0;
      } else if (x > 1) {
         x = 1;
      }
      if (y < 0) {
         y = 0;
      } else if (y > 1) {
         y = 1;
      }
      this.fNaviRate2D_x = x;
      this.fNaviRate2D_y = y;
   }

   /**
    * 是否打印导航日志
    * 
    * @param debug
    */
   public void setDebug(boolean debug) {
      if (naviManager != null) {
         naviManager.setDebug(debug);
      }
   }

   /**
    * 依赖activty的生命周期，确保调用执行
    */
   public void onDestroy() {
      // Order matters: same-route state is cleared and tasks are cancelled while the controller
      // still exists, then navigation stops and everything is released.
      NavHelper.log("TencentNavigationManager onDestroy");
      // The deprecated overload with isSameRoute false clears the traverId, the downloader and any
      // same-route adapter.
      setTraverId(false, "", "", "", null);
      stopCalcuteRouteTask();
      removeNavigationOverlay();
      stopSimulateNavi();
      stopNavi();
      clearRoute();
      if (naviManager != null) {
         naviManager.destroy();
      }
      if (naviOverlay != null) {
         naviOverlay.destroy();
      }
      mapView = null;
      searchRouteCallbck = null;
      searchOffRouteCallback = null;
      dididNaviCallback = null;
      mDayNightCallback = null;
      mNaviModeChangeCallback = null;
      naviManager = null;
      naviOverlay = null;
      // Clearing the singleton makes the next getInstance build a new manager.
      didManager = null;
   }

   /**
    * 设置是否显示导航线路覆盖物，true显示，false不显示
    * 
    * @param visible
    */
   public void setNavigationOverlayEnable(boolean visible) {
      // Read by showNaviOverlay and setNaviRoute4Sctx; an existing overlay is not removed here.
      boShowNavigationOverlay = visible;
   }

   /**
    * 设置公交路径乘车点
    * 
    * @param busPoints
    */
   public void setBusUserPoints(List<LatLng> busPoints) {
      if (naviManager != null) {
         naviManager.setBusUserPoints(busPoints);
      }
   }

   /**
    * 设置导航的打点定位
    * 
    * @param points
    */
   public void setUserAttachPoints(List<GpsLocation> points) {
      if (naviManager != null) {
         naviManager.setUserAttachPoints(points);
      }
   }

   public void setOffRouteEnable(boolean enable) {
      // Checked by offRouteListener; false makes it ignore off-route events.
      boOffRouteEnable = enable;
   }

   /**
    * Same-route adapter kept between setTraverId calls; it supplies the route downloader and the
    * route proxy, and receives start, destination and pass point updates.
    */
   private SameRouteAdapter mSameRouteAdapter;

   /**
    * 设置同路相关参数
    * 
    * @param isSameRoute
    * @param driverProperty
    * @param sameRouteAdapter
    */
   public void setTraverId(boolean isSameRoute, DriverProperty driverProperty,
         SameRouteAdapter sameRouteAdapter) {
      NavHelper.log("setTraverId isSameRoute:" + isSameRoute);
      // Without a controller this only logs and records a statistic.
      if (naviManager == null) {
         NavHelper.log("setTraverId null return");
         NavUserDataManager.getInstance().accumulateNavParam(NavParam.setTraverId,
               "TencentNavigationManager setTraverId null return");
         return;
      }
      // Leaving same-route mode clears the controller's identifiers, the downloader and the
      // adapter.
      if (!isSameRoute || driverProperty == null || TextHelper.isEmpty(driverProperty.traverId)) {
         naviManager.setTraverId("");
         naviManager.setDriverPhoneNumber("");
         setRouteDownloader(null);
         if (mSameRouteAdapter != null) {
            mSameRouteAdapter.destroyRouteDownloader();
            mSameRouteAdapter.destroyNaviRouteProxy();
            mSameRouteAdapter = null;
         }
         return;
      }
      // A traverId equal to NavHelper.traverId returns with no change, so a new adapter given in
      // such a call is ignored.
      if (driverProperty != null && driverProperty.traverId != null && driverProperty.traverId.equals(NavHelper.traverId)) {
         NavHelper.log("setTraverId traverId duplicate return");
         return;
      }
      mSameRouteAdapter = sameRouteAdapter;
      naviManager.setTraverId(driverProperty.traverId);
      naviManager.setDriverPhoneNumber(driverProperty.driverPhoneNumber);
      // The downloader is built from the start, destination and pass points as they are now, so
      // those must be set before this call.
      setRouteDownloader(mSameRouteAdapter != null ? mSameRouteAdapter.getRouteDownloader(startGpsPt, destinationPt,
            listPassWayPoints, driverProperty) : null);
   }

   /**
    * @deprecated 设置同路相关参数
    * @param isSameRoute
    * @param mTraverId
    * @param mOrderTicket
    * @param mDriverPhone
    * @param sameRouteAdapter
    */
   @Deprecated
   public void setTraverId(boolean isSameRoute, String mTraverId, String mOrderTicket, String mDriverPhone,
         SameRouteAdapter sameRouteAdapter) {
      DriverProperty driverProperty;
      if (!isSameRoute) {
         // When not same-route, it delegates with a null driver property to clear the state.
         setTraverId(isSameRoute, null, sameRouteAdapter);
         return;
      }
      driverProperty = new DriverProperty();
      driverProperty.driverPhoneNumber = mDriverPhone;
      driverProperty.driverTicket = mOrderTicket;
      driverProperty.traverId = mTraverId;
      // The driver id is fixed at 0 in this overload.
      driverProperty.driverId = 0L;
      setTraverId(isSameRoute, driverProperty, sameRouteAdapter);
   }

   /**
    * 设置自定义打印导航日志
    * 
    * @param logger
    */
   public void setNavLogger(NavLogger logger) {
      if (naviManager != null) {
         naviManager.setNavLogger(logger);
      }
   }

   public LatLngBounds getRouteBounds(List<LatLng> bounds) {
      return naviOverlay != null ? naviOverlay.getRouteBounds(bounds) : null;
   }

   /**
    * 设置是否启用缩放到路线的动画，默认为true
    * 
    * @param enable
    */
   public void setZoomToRouteAnimEnable(boolean enable) {
      boZoomToRouteEnable = enable;
      if (naviOverlay != null) {
         naviOverlay.setZoomToRouteEnable(enable);
      }
   }

   /**
    * 设置是否自动处理地图模式重置，默认为true
    * 
    * @param autoHandle
    */
   public void setAutoSetNaviMode(boolean autoHandle) {
      boAutoSetNaviMode = autoHandle;
   }

   public void setOverSpeedListener(TriggerOverSpeedListener l) {
      if (naviManager != null) {
         naviManager.setOverSpeedListener(l);
      }
   }

   /**
    * 动态设定地图显示模式
    * 
    * @param iMapShowMode
    *           取值1、2、3
    * @return
    */

   public boolean setMapNaviShowMode(int iMapShowMode) {
      // Accepts only 1, 2 or 3, and only while navigating with a map attached; otherwise it
      // returns false with no change. Mode 1 makes the flag 3D, 2 and 3 make it 2D.
      if (iMapShowMode != 2 && iMapShowMode != 3 && iMapShowMode != 1) {
         return false;
      }
      if (!boIsNavigation) {
         return false;
      }
      if (mapView == null || mapView.getMap() == null) {
         return false;
      }
      GlobalNavConfig.curNaviMapMODE = iMapShowMode;
      boIs3D = iMapShowMode == 1 ? true : false;
      if (naviOverlay != null) {
         naviOverlay.setNaviMapMode(iMapShowMode);
         naviOverlay.set3D(boIs3D);
      }
      // Mode 2 centres by the 2D proportions, snaps the rotation to 0 and turns overlay rotation
      // off; modes 1 and 3 set their centre, cancel a pending restore and put the overlay back
      // into navigation mode at once.
      if (iMapShowMode == 2) {
         mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
         mapView.getMap().moveCamera(CameraUpdateFactory.rotateTo(0, 0));
         if (naviOverlay != null) {
            naviOverlay.setRotateEnabled(false);
         }
      } else {
         if (boIs3D) {
            mapView.getMap().setMapScreenCenterProportion(fNaviRate_x, fNaviRate_y);
         } else {
            mapView.getMap().setMapScreenCenterProportion(fNaviRate2D_x, fNaviRate2D_y);
            mapView.getMap().animateCamera(CameraUpdateFactory.rotateTo(0, 0));
         }
         handlerUi.removeCallbacks(runSetNaviMode);
         if (naviOverlay != null) {
            naviOverlay.setNaviMode(true);
         }
         try {
            if (naviManager != null) {
               naviManager.resumeNaviMode();
            }
         } catch (Exception e) {
         }
         hideCarMarkerInfoWindow();
      }
      return true;
   }

   /**
    * 获取当前的地图显示模式，返回-1表示没有导航
    * 
    * @return
    */
   public int getMapNaviShowMode() {
      if (!boIsNavigation) {
         return -1;
      }
      return GlobalNavConfig.curNaviMapMODE;
   }

   /**
    * 设置地图日夜间模式
    * 
    * @param nMode
    *           1日间，2夜间，3自动适配
    */
   public void setDayNightMode(int nMode) {
      // Values other than 1 to 3, or the current mode, are ignored. While navigating, a fixed mode
      // is applied now and auto mode runs a check at once, which then reschedules itself;
      // otherwise the new mode is used at the next startNavi.
      if (nMode != 1 && nMode != 2 && nMode != 3) {
         return;
      }
      if (GlobalNavConfig.curDayNightMode == nMode) {
         return;
      }
      GlobalNavConfig.curDayNightMode = nMode;
      if (boIsNavigation) {
         handlerUi.removeCallbacks(mCheckDayNightModeRunnable);
         if (nMode != 3) {
            changeDayNightMode(nMode == 2 ? true : false);
         } else {
            handlerUi.post(mCheckDayNightModeRunnable);
         }
      }
   }

   /**
    * 获取当前是否为夜间模式
    * 
    * @return
    */
   public boolean isNowNightMode() {
      return boIsNightMode;
   }

   /**
    * 设置车辆marker的图标
    * 
    * @param markerBitmapDescriptor
    */
   public void setCarMarkerBitmap(BitmapDescriptor markerBitmapDescriptor) {
      if (naviOverlay != null) {
         naviOverlay.setCarMarkerBitmap(markerBitmapDescriptor);
      }
   }

   /**
    * 显示车辆marker的infoWindow
    * 
    * @param adapter
    */
   public void showCarMarkerInfoWindow(TencentMap.MultiPositionInfoWindowAdapter adapter) {
      if (adapter == null) {
         return;
      }
      // The info window is shown only in show mode 2 and only when a car marker exists.
      if (GlobalNavConfig.curNaviMapMODE != 2) {
         return;
      }
      if (naviOverlay == null || naviOverlay.getCarMarker() == null) {
         return;
      }
      naviOverlay.getCarMarker().setInfoWindowEnable(true);
      naviOverlay.getCarMarker().setInfoWindowAdapter(adapter);
      naviOverlay.getCarMarker().showInfoWindow();
   }

   /**
    * 隐藏小车marker的infoWindow
    */
   public void hideCarMarkerInfoWindow() {
      if (naviOverlay != null && naviOverlay.getCarMarker() != null && naviOverlay.getCarMarker().isInfoWindowShown()) {
         naviOverlay.getCarMarker().hideInfoWindow();
      }
   }

   /**
    * 设置导航模式改变时的回调
    * 
    * @param mNaviModeChangeCallback
    */
   public void setNaviModeChangeCallback(NaviModeChangeCallback mNaviModeChangeCallback) {
      this.mNaviModeChangeCallback = mNaviModeChangeCallback;
   }

   /**
    * 设置日夜模式改变的事件
    * 
    * @param mDayNightCallback
    */
   public void setDayNightModeChangeCallback(DayNightModeChangeCallback mDayNightCallback) {
      this.mDayNightCallback = mDayNightCallback;
   }

   /**
    * 设置当前的途经点
    * 
    * @param index
    */
   public void setCurrentPasspointIndex(int index) {
      if (naviManager != null) {
         naviManager.setCurrentPasspointIndex(index);
      }
   }

   /**
    * 设置当前是否处于途经点导航
    * 
    * @param isPass
    *           当前是否处于途经点导航
    */
   public void setIsPassNavi(boolean isPass) {
      if (naviManager != null) {
         naviManager.setIsPassNavi(isPass);
      }
   }

   /**
    * 额外路径规划任务，结果只回调给传入的callback
    */
   class ExtraRouteSearchTask extends AsyncTask {
      private String vehicle;
      private String errorMessage = null;
      private RouteSearchError searchError = null;
      private List<LatLng> passPoints = null;
      /**
       * Stays -1 unless setDirection is called; startExtraRoutesearch always calls it.
       */
      private float direction = -1.0f;
      private LatLng startPoint = null;
      private LatLng endPoint = null;
      private boolean multipleRoutes = false;
      private boolean avoidHighway = false;
      private boolean avoidToll = false;
      private boolean shortestTimeOrShortestDist = true;
      private SearchRouteCallback callback = null;

      @Override
      protected Object doInBackground(Object[] params) {
         // Casts the task arguments to Void[]; both tasks are started with an empty Void array.
         return searchInBackground((Void[]) params);
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void onPostExecute(Object result) {
         onSearchFinished((ArrayList<NaviRoute>) result);
      }

      public void setDirection(float direction) {
         this.direction = direction;
      }

      public void setStartAndEnd(LatLng startPoint, LatLng endPoint) {
         this.startPoint = startPoint;
         this.endPoint = endPoint;
      }

      public void setMultipleRoutes2(boolean multipleRoutes) {
         this.multipleRoutes = multipleRoutes;
      }

      public void setAvoidHighway2(boolean avoidHighway) {
         this.avoidHighway = avoidHighway;
      }

      public void setAvoidToll2(boolean avoidToll) {
         this.avoidToll = avoidToll;
      }

      public void setVehicle2(String vehicle) {
         this.vehicle = vehicle;
      }

      public void setShortestTimeOrShortestDist2(boolean shortestTimeOrShortestDist) {
         this.shortestTimeOrShortestDist = shortestTimeOrShortestDist;
      }

      public void setSearchCallback(SearchRouteCallback callback) {
         this.callback = callback;
      }

      public void setPassPoints(List<LatLng> passPoints) {
         this.passPoints = passPoints;
      }

      protected ArrayList<NaviRoute> searchInBackground(Void... params) {
         ArrayList<NaviRoute> list;
         // With null params the search is skipped and null reaches the callback.
         if (params == null) {
            list = null;
         } else {
            searchError = null;
            list = null;
            try {
               // Uses the manager's controller and context; accuracy and speed are passed as 0.
               RouteSearchResult result = naviManager.searchRoute(mContex, startPoint, endPoint, this.direction,
                     avoidHighway, avoidToll, shortestTimeOrShortestDist, multipleRoutes, passPoints, 0, 0.0f,
                     vehicle);
               list = result.routes;
               errorMessage = result.message;
               searchError = result.error;
            } catch (Exception e) {
               // After an exception the callback gets a null list and whatever searchError holds,
               // which is null after the reset above.
               errorMessage = e.getMessage();
            }
         }
         return list;
      }

      /**
       * Passes the raw error, possibly null, unlike RouteSearchTask, which substitutes an empty
       * RouteSearchError.
       */
      protected void onSearchFinished(ArrayList<NaviRoute> list) {
         super.onPostExecute(list);
         if (callback != null) {
            callback.onFinishToSearch(list, searchError);
         }
      }

      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         if (callback != null) {
            callback.onBeginToSearch();
         }
      }
   }

   /**
    * 路径规划任务，用于首次规划和偏航后重新规划
    */
   class RouteSearchTask extends AsyncTask {
      /**
       * Defaults to off-route; calculateRoute and runOffRouteSearchRoute set it explicitly.
       */
      private boolean offRoute = true;
      private String errorMessage = "";
      private List<LatLng> passPoints = null;
      /**
       * Per-task cancel flag set by cancelSearch; isTaskCancelled also honours the manager-wide
       * boCancelTask.
       */
      private boolean cancelled = false;
      private RouteSearchError searchError = null;

      @Override
      protected Object doInBackground(Object[] params) {
         return searchInBackground((Void[]) params);
      }

      @SuppressWarnings("unchecked")
      @Override
      protected void onPostExecute(Object result) {
         onSearchFinished((ArrayList<NaviRoute>) result);
      }

      private boolean isTaskCancelled() {
         return boCancelTask || cancelled;
      }

      public void cancelSearch() {
         cancelled = true;
      }

      public void setPassPoints(List<LatLng> passPoints) {
         this.passPoints = passPoints;
      }

      public synchronized void setOffRoute(boolean offRoute) {
         this.offRoute = offRoute;
      }

      protected ArrayList<NaviRoute> searchInBackground(Void... params) {
         float speed = 0.0f;
         ArrayList<NaviRoute> list = null;
         if (!isTaskCancelled()) {
            searchError = null;
            float direction;
            LatLng startPoint;
            int accuracy;
            // Off-route uses the latest fix and first-time uses the start fix; a missing fix gives
            // a null origin with direction and accuracy 0.
            if (offRoute) {
               if (currentGpsPt != null) {
                  direction = currentGpsPt.direction;
                  startPoint = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
                  accuracy = (int) currentGpsPt.accuracy;
                  speed = currentGpsPt.velocity;
               } else {
                  accuracy = 0;
                  startPoint = null;
                  direction = 0.0f;
               }
            } else if (startGpsPt != null) {
               direction = startGpsPt.direction;
               startPoint = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
               accuracy = (int) startGpsPt.accuracy;
               speed = startGpsPt.velocity;
            } else {
               accuracy = 0;
               startPoint = null;
               direction = 0.0f;
            }
            // Route type 2 requests raw route data through the controller and parses it, for both
            // first-time and off-route searches.
            if (GlobalNavConfig.curRoutType == 2) {
               LatLng origin = startPoint;
               try {
                  RouteResponse response = naviManager.requestRoute(origin, destinationPt, offRoute);
                  if (response != null) {
                     errorMessage = response.errorMessage;
                     searchError = response.error;
                     list = RouteParser.parse(response, offRoute, naviManager.getRouteParseParam());
                  }
               } catch (Exception e) {
                  errorMessage = e.getMessage();
               }
            } else if (offRoute) {
               if (naviManager != null) {
                  try {
                     // This off-route search takes no origin argument, so the origin computed
                     // above is not passed here.
                     RouteSearchResult result = naviManager.searchOffRoute();
                     list = result.routes;
                     errorMessage = result.message;
                     searchError = result.error;
                  } catch (Exception e) {
                     errorMessage = e.getMessage();
                     e.printStackTrace();
                  }
               }
            } else if (params != null && (mVehicle.equals("bus") || startGpsPt != null)) {
               boolean multipleRoutes = boMultpleRoutes;
               // offRoute is false in this branch, so requestMultiple equals boMultpleRoutes.
               boolean requestMultiple = offRoute ? false : multipleRoutes;
               try {
                  RouteSearchResult result = naviManager.searchRoute(mContex, startPoint, destinationPt, direction,
                        boAvoidHighway, boAvoidToll, boShortTimeOrShortDist, requestMultiple, passPoints, accuracy,
                        speed, mVehicle);
                  list = result.routes;
                  errorMessage = result.message;
                  searchError = result.error;
               } catch (Exception e) {
                  errorMessage = e.getMessage();
                  e.printStackTrace();
               }
            }
         }
         return list;
      }

      /**
       * Runs on the main thread after the search. A cancelled task frees the off-route slot and
       * tells the controller the search ended, with no callbacks and no route change.
       */
      protected void onSearchFinished(ArrayList<NaviRoute> list) {
         super.onPostExecute(list);
         if (isTaskCancelled()) {
            NavHelper.log("TencentNavigationManager search route --- task is cancel");
            synchronized (lockSearching) {
               searchOffRouteTask = null;
            }
            if (naviManager != null) {
               naviManager.finishOffRouteSearch();
            }
         } else {
            // With a same-route traverId and exactly one route, the adapter's route proxy is
            // attached to it.
            if (list != null && list.size() == 1 && list.get(0) != null && !TextHelper.isEmpty(NavHelper.traverId)) {
               list.get(0).setRouteProxy(mSameRouteAdapter != null ? mSameRouteAdapter.getNaviRouteProxy() : null);
            }
            // Off-route results always replace the current route, while first-time results do so
            // only with auto choose on; null or empty lists keep the old route.
            if ((boAutoChooseRoute || offRoute) && list != null && list.size() != 0) {
               routeCurrrent = list.get(0);
               try {
                  showNaviOverlay(offRoute);
               } catch (Exception e) {
               }
            }
            if (!offRoute) {
               try {
                  if (searchRouteCallbck != null) {
                     // A null error is replaced by an empty RouteSearchError before the callback.
                     searchRouteCallbck.onFinishToSearch(list,
                           searchError == null ? new RouteSearchError() : searchError);
                  }
               } catch (Exception e) {
               }
            } else {
               // Frees the slot before any retry, so runOffRouteSearchRoute can start a new task.
               synchronized (lockSearching) {
                  searchOffRouteTask = null;
               }
               try {
                  if (searchOffRouteCallback != null) {
                     searchOffRouteCallback.onFinishToSearch(list,
                           searchError == null ? new RouteSearchError() : searchError);
                     // An empty list is also reported as a fence; below, it stops route updates
                     // and broadcasts a fixed voice prompt, without a retry.
                     if (list != null && list.size() == 0) {
                        searchOffRouteCallback.onNavigationFence();
                     }
                  }
               } catch (Exception e) {
               }
               if (list != null && list.size() == 0) {
                  NavHelper.log("TencentNavigationManager search route bound speek");
                  if (naviManager != null) {
                     naviManager.stopRouteUpdate();
                     VoiceBroadcastData voice = new VoiceBroadcastData();
                     voice.text = "\u8bf7\u9a76\u5165\u89c4\u5212\u8def\u7ebf";
                     naviManager.broadcastVoice(voice);
                  }
               }
               // Only a null list retries. Example with defaults: attempts 1 to 3 retry after 1000
               // ms and later ones after defaultRetryDelayTime; when attempt 181 also returns
               // null, 181 exceeds the limit of 180, so retries stop and onOffRouteRetryFail is
               // called.
               if (list == null) {
                  if (currentRetryCount > defaultRetryConut) {
                     try {
                        if (searchOffRouteCallback != null) {
                           searchOffRouteCallback.onOffRouteRetryFail();
                        }
                     } catch (Exception e) {
                     }
                     if (naviManager != null) {
                        naviManager.finishOffRouteSearch();
                     }
                  } else if (isTaskCancelled() && naviManager != null) {
                     naviManager.finishOffRouteSearch();
                  } else {
                     // 前3次重试间隔1秒，之后使用配置的间隔
                     int retryDelay = currentRetryCount <= 3 ? 1000 : defaultRetryDelayTime;
                     handlerUi.removeCallbacks(runOffRouteSearchRoute);
                     handlerUi.postDelayed(runOffRouteSearchRoute, retryDelay);
                  }
               }
            }
         }
      }

      @Override
      protected void onPreExecute() {
         // A cancelled task skips the begin callback and the base onPreExecute.
         if (!isTaskCancelled()) {
            try {
               if (offRoute) {
                  if (searchOffRouteCallback != null) {
                     searchOffRouteCallback.onBeginToSearch();
                  }
               } else if (searchRouteCallbck != null) {
                  searchRouteCallbck.onBeginToSearch();
               }
            } catch (Exception e) {
            }
            super.onPreExecute();
         }
      }
   }
}
