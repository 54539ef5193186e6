/*
 * Wraps a navigation manager and an optional route overlay behind one driver-facing API, and adds
 * route searching with timed retries on top of them. Manager events arrive through innerCallback
 * and are forwarded to the navigation callback. Off-route events post a DelayedOffRouteSearch to
 * the UI handler, which starts a RouteSearchTask. That task's result sets the current route,
 * notifies the search callbacks and, on a null result, schedules another DelayedOffRouteSearch
 * after a gap from getRetryGapTime. lockSearching guards the single in-flight task slot
 * searchOffRouteTask, which stopOffRouteTask and stopCalcuteRouteTask cancel.
 */
package com.tencent.map.travel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.tencent.map.lib.thread.AsyncTask;
import com.tencent.map.travel.callback.CalculateDeltaZoomLevelCallback;
import com.tencent.map.travel.callback.DynamicChangedCallback;
import com.tencent.map.travel.callback.SearchOffRouteCallback;
import com.tencent.map.travel.callback.SearchRouteCallback;
import com.tencent.map.travel.callback.TencentNaviCallback;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.navisdk.navigation.AttachedPoint;
import com.tencent.tencentmap.navisdk.navigation.ElectronicEye;
import com.tencent.tencentmap.navisdk.navigation.EventPoint;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;
import com.tencent.tencentmap.navisdk.navigation.LaneInfo;
import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.OffRouteListener;
import com.tencent.tencentmap.navisdk.navigation.Order;
import com.tencent.tencentmap.navisdk.navigation.RouteDataDownloader;
import com.tencent.tencentmap.navisdk.navigation.ServicePoint;
import com.tencent.tencentmap.navisdk.navigation.TencentLocationChangedListener;
import com.tencent.tencentmap.navisdk.navigation.TtsListener;
import com.tencent.tencentmap.navisdk.navigation.WayPoint;
import com.tencent.tencentmap.navisdk.navigation.a.eh;
import com.tencent.tencentmap.navisdk.navigation.a.hb;
import com.tencent.tencentmap.navisdk.navigation.a.hc;
import com.tencent.tencentmap.navisdk.navigation.a.hd;
import com.tencent.tencentmap.navisdk.navigation.a.he;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;
import java.util.List;

public class DriverController {
	/**
	 * Listener for changed routes; startNavDynamicUpdate sets it and mDynamicRouteChangedCallback
	 * forwards to it, so it stays null until that call.
	 */
	DynamicChangedCallback mDynamicCallback;
	/**
	 * Error code reported by setServiceErrorCode. A value from 20000 to 29999 stops retrying, and
	 * any other non-zero value makes getRetryGapTime pick a random gap. Both paths reset it to 0,
	 * so each reported code affects one retry decision.
	 */
	private int mServiceErrorCode ;
	private Context mContex = null;
	private hd naviManager = null;
	private he naviOverlay = null;
	private TencentNaviCallback naviCallback = null;
	private RouteSearchTask searchOffRouteTask = null;
	private MapView mapView = null;
	private NaviRoute routeCurrrent = null;
	private int iActionMoveCount = 0;
	private boolean boCurrentCompassMode = false;
	/**
	 * Milliseconds that assist compass mode stays off after the user drags the map or taps the
	 * compass, before runSetNaviMode restores it.
	 */
	private int defaultTouchMapTime = 5000; // 5秒钟后继续切换为导航模式
	private Handler handlerUi = new Handler();
	private GpsLocation startGpsPt = null;
	private GpsLocation currentGpsPt = null; 
	private LatLng destinationPt = null;
	private List<LatLng> listPassWayPoints = null;
	/**
	 * Route point index that the latest valid attach reported; -1 means no valid attach yet, and
	 * getRemainPassPoint then returns null.
	 */
	private int iCurrentNaviPtIndex = -1;
	private String mVehicle = "";
	/**
	 * Highest currentRetryCount that still allows a retry. Retrying continues while the count is
	 * at most this value, so 27 allows the try that raised the count to 27 to be followed by one
	 * more.
	 */
	private int defaultRetryConut = 27;
	private boolean boAutoChooseRoute = true;
	private boolean boOffRouteEnable = true;
	private int currentRetryCount = 0;
	/**
	 * Zero-length array used only as a monitor for searchOffRouteTask and the pending delayed
	 * search.
	 */
	private byte[] lockSearching = new byte[0];
	/**
	 * Shared cancel flag that every RouteSearchTask checks, including tasks started by
	 * calculateRoute that never occupy searchOffRouteTask; resetCancelTaskFlag clears it.
	 */
	private boolean boCancelTask = false;
	private boolean boMultpleRoutes = true;
	private boolean boAvoidHighway = false;
	private boolean boAvoidToll = false;
	private boolean boShortTimeOrShortDist = true;
	private boolean isOffRouting = false;
	private SearchOffRouteCallback searchOffRouteCallback = null;
	private SearchRouteCallback searchRouteCallbck = null;
	private AutoChooseRouteCallback autoChooseRouteCallback = null;
	/**
	 * The most recent delayed search posted to handlerUi, kept so it can be removed before a new
	 * one is posted or when searching stops.
	 */
	private DelayedOffRouteSearch runOffRouteSearchRoute;
	
	/**
	 * Adapter registered on the manager by setNaviCallback. Each method forwards to naviCallback
	 * after a null check, so events that arrive before a callback is set, or after destory, are
	 * dropped.
	 */
	private hc innerCallback = new hc(){

		@Override
		public void a() {
			if (naviCallback != null) naviCallback.onArriveDestination();
		}

		@Override
		public void a(boolean gpsSatisfied) {
			if (naviCallback != null) naviCallback.onGpsStatusChanged(gpsSatisfied);
		}

		@Override
		public void b(boolean enabled) {
			if (naviCallback != null) naviCallback.onGpsSwitched(enabled);
		}

		@Override
		public void b() {
			if (naviCallback != null) naviCallback.onHideCamera();
		}

		@Override
		public void c() {
			if (naviCallback != null) naviCallback.onHideCameraEnlargement();
		}

		@Override
		public void d() {
			if (naviCallback != null) naviCallback.onHideCrossingEnlargement();
		}

		@Override
		public void e() {
			if (naviCallback != null) naviCallback.onHideLanePicture();
		}

		@Override
		public void c(boolean succeesed) {
			if (naviCallback != null) naviCallback.onRecomputeRouteFinished(succeesed);
		}

		@Override
		public void f() {
			if (naviCallback != null) naviCallback.onRecomputeRouteStarted();
		}

		@Override
		public void a(String cameraId, Drawable cameraPicture) {
			if (naviCallback != null) naviCallback.onShowCameraEnlargement(cameraId, cameraPicture);
		}

		@Override
		public void b(String lowMapFileName, Drawable cameraPicture) {
			if (naviCallback != null) naviCallback.onShowCrossingEnlargement(lowMapFileName, cameraPicture);
		}

		@Override
		public void a(String lanePictrueFileName, LaneInfo cameraPicture) {
			if (naviCallback != null) naviCallback.onShowLanePicture(lanePictrueFileName, cameraPicture);
		}

		@Override
		public void g() {
			if (naviCallback != null) naviCallback.onTurnCompleted();
		}

		@Override
		public void h() {
			if (naviCallback != null) naviCallback.onTurnStart();
		}

		@Override
		public void a(String guidIcon, AttachedPoint attachedPoint, EventPoint eventPoint) {
			// Forwards the update first, then records the attach index that getRemainPassPoint
			// uses to trim pass points on an off-route search. Only attaches marked valid change
			// iCurrentNaviPtIndex.
			if (naviCallback != null) naviCallback.onUpdateMapView(guidIcon, attachedPoint, eventPoint);
			if (attachedPoint != null){
				if (attachedPoint.isValidAttach){
					iCurrentNaviPtIndex = attachedPoint.prePointIndex;					
					if (naviCallback != null && naviManager != null){
						// The next pass is looked up with orignalPrePointIndex, while the stored
						// index is prePointIndex; the two fields are kept apart.
						naviCallback.onUpdateNextPass(naviManager.g(attachedPoint.orignalPrePointIndex));
					}
				}
			}			
		}

		@Override
		public void a(String distanceTip, String strNextRoadName) {
			// The distance text is ignored; only a non-null road name is forwarded.
			if (naviCallback != null && strNextRoadName != null)naviCallback.onSetNextRoadName(strNextRoadName);
		}

		@Override
		public void a(String distanceLeft, int iDistanceLeft) {
			if (naviCallback != null) naviCallback.onSetDistanceTotalLeft(iDistanceLeft);
		}

		@Override
		public void b(String timeLeft, int iTimeLeft) {
			if (naviCallback != null) naviCallback.onSetTimeTotalLeft(iTimeLeft);
		}

		@Override
		public void c(String distanceTip, int iDistanceTip) {
			if (naviCallback != null) naviCallback.onSetDistanceToNextEvent(iDistanceTip);
		}

		@Override
		public void d(String directionTip, int direction) {
			if (naviCallback != null) naviCallback.onTurnDirection(direction);
		}

		@Override
		public void d(boolean speechVolumeEnable) {}

		@Override
		public int a(com.tencent.map.ama.navigation.data.a strText) {
			if (naviCallback != null && strText != null) {
				// Only the text field of the speech object is passed on; the return value is
				// always 0.
				naviCallback.onVoiceBroadcast(strText.a);
			}
			return 0;
		}

		@Override
		public void i() {
			if (naviCallback != null) naviCallback.onOffRoute();
		}

		@Override
		public void a(ArrayList<Integer> states,
				ArrayList<LatLng> trafficsPolyline) {
			if (naviCallback != null) naviCallback.onUpdateTraffc(states, trafficsPolyline);
		}

		@Override
		public void a(ServicePoint pt) {
			if (naviCallback != null) naviCallback.onShowServiceInfo(pt);
		}

		@Override
		public void j() {
			if (naviCallback != null) naviCallback.onHideServiceInfo();
		}

		@Override
		public void a(String regexNaviTip, ArrayList<ElectronicEye> allElectronicEye) {
			if (naviCallback != null) naviCallback.onShowCamera(regexNaviTip, allElectronicEye);
		}

		@Override
		public void a(String roadName) {
			if (naviCallback != null) naviCallback.onUpdateDrivingRoadName(roadName);
		}

		@Override
		public void a(String strBuf, int iAlreadyPassIndex,
				int iAlreadyPassDistance) {
			if (naviCallback != null) naviCallback.onPassPassed(strBuf, iAlreadyPassIndex, iAlreadyPassDistance);
		}

		@Override
		public void k() {}		
	};
	
	public interface AutoChooseRouteCallback{
		public void onGetNaviRoute(boolean isOffRoute, NaviRoute route);
	}
	
	/**
	 * The off-route listener is registered here, so off-route events reach offRouteListener from
	 * construction on. The event callback is registered only through setNaviCallback.
	 */
	public DriverController(Context context){
		mContex = context;
		naviManager = new hd(context);
		naviManager.a(offRouteListener);
	}
	
	public void setNaviCallback(TencentNaviCallback taxiCallback){
		this.naviCallback = taxiCallback;
		// The adapter is registered on every call, even when taxiCallback is null; the adapter's
		// null checks then suppress forwarding.
		if (naviManager != null) naviManager.b(innerCallback);
	}
	
	private View.OnTouchListener mapToucher = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Counts move events since the last down event. Once the count passes 2, on the third
			// move, every further move saves the compass mode, turns assist mode off and reposts
			// the restore. The 5000 ms delay therefore restarts from the last move.
			if (event.getAction() == MotionEvent.ACTION_DOWN){
				iActionMoveCount = 0;
			}else if (event.getAction() == MotionEvent.ACTION_MOVE){
				iActionMoveCount++;
			}
			if (iActionMoveCount > 2){
				if (hasOverlay()){
					boCurrentCompassMode = getCompassMode();
					setAsistCompassMode(false);
					handlerUi.removeCallbacks(runSetNaviMode);
					handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
				}				
			}
			// Returning false leaves the event unconsumed, so the map still pans and zooms
			// normally.
			return false;
		}
	};	
	
	private Runnable runSetNaviMode = new Runnable(){
		@Override
		public void run() {
			if (hasOverlay()){
				// Assist mode is turned back on only if compass mode was on when the touch or
				// click was handled, and only if the overlay still exists.
				if (boCurrentCompassMode) setAsistCompassMode(true);
			}			
		}		
	};
	
	private TencentMap.OnCompassClickedListener onCompassClickedListener = new TencentMap.OnCompassClickedListener(){
		@Override
		public void onCompassClicked() {
			// The same suspend-and-restore sequence as a drag gesture, triggered by a compass tap.
			if (hasOverlay()){
				boCurrentCompassMode = getCompassMode();
				setAsistCompassMode(false);
				handlerUi.removeCallbacks(runSetNaviMode);
				handlerUi.postDelayed(runSetNaviMode, defaultTouchMapTime);
			}
		}		
	};	
	
	/**
	 * Runnable posted on handlerUi that starts a search only when no task occupies
	 * searchOffRouteTask. Each start counts as one retry in currentRetryCount.
	 */
	private class DelayedOffRouteSearch implements Runnable{
		private boolean searchOffRoute = false;
		public DelayedOffRouteSearch(boolean boOffRoute){
			this.searchOffRoute = boOffRoute;
		}
		@Override
		public void run() {			
			// The lock keeps the check, the assignment and execute together, so two runnables or a
			// concurrent stopOffRouteTask cannot leave two tasks in the slot.
			synchronized(lockSearching){
				if (searchOffRouteTask == null){
					currentRetryCount++;
					searchOffRouteTask = new RouteSearchTask();
					if (searchOffRoute){
						if (listPassWayPoints != null){
							// When the off-route search has pass points, it replans only through
							// the points not yet passed. An empty or null remainder sends the
							// search with no pass points.
							List<LatLng> passPoints = getRemainPassPoint();
							if (passPoints != null && passPoints.size() > 0){
								searchOffRouteTask.setPassPoints(passPoints);
							}
						}
						searchOffRouteTask.setOffRouteSearch(true);
					}else{
						searchOffRouteTask.setOffRouteSearch(false);
					}					
					searchOffRouteTask.execute();
				}
			}
		}		
	}
	private OffRouteListener offRouteListener = new OffRouteListener(){
		@Override
		public void onOffRoute() {
			// When off-route handling is enabled, each event restarts the retry sequence: the
			// count goes back to 0 and any pending delayed search is replaced by one posted
			// without delay. boCancelTask is not cleared here, so after stopCalcuteRouteTask the
			// new task ends as cancelled until resetCancelTaskFlag runs.
			if (boOffRouteEnable){
				currentRetryCount = 0;
				if (runOffRouteSearchRoute != null) handlerUi.removeCallbacks(runOffRouteSearchRoute);
				runOffRouteSearchRoute = new DelayedOffRouteSearch(true);
				handlerUi.post(runOffRouteSearchRoute);
			}
		}
	};
	
	public void setMapView(MapView v){
		// Detaches the touch listener from the old map's first SurfaceView child. vInner stays
		// non-null only if the loop broke on a SurfaceView, because every other child resets it to
		// null.
		if (mapView != null){
			int iCount = mapView.getChildCount();
			View vInner = null;
			for (int i=0; i<iCount; i++){
				vInner = mapView.getChildAt(i);
				if (vInner != null){
					if (vInner instanceof SurfaceView){
						break;
					}else{
						vInner = null;
					}
				}				
			}			
			if (vInner != null) vInner.setOnTouchListener(null);
		}
		if (mapView != null && mapView.getMap() != null) mapView.getMap().setOnCompassClickedListener(null);
		// With an overlay present, the overlay is handed the old map view before the reference is
		// replaced.
		if (mapView != null && hasOverlay()){
			updateOverlayView(mapView);
			mapView = null;
		}
		mapView = v;
		if (mapView != null){
			int iCount = mapView.getChildCount();
			View vInner = null;
			for (int i=0; i<iCount; i++){
				vInner = mapView.getChildAt(i);
				if (vInner != null){
					if (vInner instanceof SurfaceView){
						break;
					}else{
						vInner = null;
					}
				}				
			}			
			// The compass listener is attached only when a SurfaceView child was found, so a map
			// without one gets neither listener.
			if (vInner != null){
				vInner.setOnTouchListener(mapToucher);
				mapView.getMap().setOnCompassClickedListener(onCompassClickedListener);
			}
		}
	}
	
	public void setVehicle(String vehicle){
		mVehicle = vehicle;
	}
	
	public void setTtsListener(TtsListener listener){
		if (naviManager != null) naviManager.a(listener);
	}
	
	public void arriveDestination(){
		if (naviManager != null) naviManager.m();
	}
	
	/**
	 * Starts a manual route search only when the vehicle string is "bus" or a destination has been
	 * set; returns whether a task was started. The task is not stored in searchOffRouteTask, so
	 * only stopCalcuteRouteTask's shared flag can cancel it. Retries it schedules do go through
	 * the slot.
	 */
	public synchronized boolean calculateRoute(){
		boolean boRouteStarted = false;
		if (mVehicle.equals("bus") || destinationPt != null){
			// Clears a cancel left by an earlier stopCalcuteRouteTask; without this, the new task
			// would return null and report nothing.
			resetCancelTaskFlag();
			RouteSearchTask taskRoute = new RouteSearchTask();
			taskRoute.setOffRouteSearch(false);
			taskRoute.setPassPoints(listPassWayPoints);
			taskRoute.execute();
			boRouteStarted = true;
		}		
		return boRouteStarted;
	}
	
	public void simulateNavi(){
		// Pending and in-flight off-route searches are cancelled before simulation starts, so a
		// late result cannot replace the route being simulated.
		stopOffRouteTask();
		if (naviManager != null){
			naviManager.f();
			if (naviOverlay != null) naviOverlay.f();
		}
	}
	
	public void stopSimulateNavi(){
		if (naviManager != null) naviManager.e();
	}
	
	public void startNavi(){
		stopOffRouteTask();
		if (naviManager != null){
			naviManager.g();
			if (naviOverlay != null) naviOverlay.f();
		}
	}
	
	public void stopNavi(){
		stopOffRouteTask();
		if (naviManager != null){
			naviManager.h();
			if (naviOverlay != null) naviOverlay.g();
		}
	}
	
	public NaviRoute parseRouteData(byte[] routeData){
		// Returns null when the manager has been released by destory; the other forwarding methods
		// likewise return 0, false, "" or null, or do nothing.
		return naviManager != null ? naviManager.a(routeData) : null;
	}	
	
	public void startUpdateTraffic(){
		if (naviManager != null) naviManager.n();
	}
	
	public void setRouteDownloader(RouteDataDownloader dataloader){
		if (naviManager != null) naviManager.a(dataloader);
	}
	
	public void setDriverPhoneNumber(String driverPhoneNumber){
		if (naviManager != null) naviManager.a(driverPhoneNumber);
	}
	
	public void setOrder(Order order){
		if (naviManager != null) naviManager.a(order);
	}
	
	public void setRoute(NaviRoute route, boolean fromserver){
		this.routeCurrrent = route;
		if (naviManager != null) naviManager.a(route, fromserver);
	}
	
	public long getCurrentRouteId(){
		return naviManager != null ? naviManager.i() : 0;
	}
	
	public NaviRoute getCurrentRoute(){
		return routeCurrrent;
	}
	
	public long getNaviDestinationId(){
		return naviManager != null ? naviManager.l() : 0;
	}
	
	public hb searchOffRoute(){
		return naviManager != null ? naviManager.c() : null;
	}
	
	public hb searchDriveRoute(Context context, LatLng fromLatLng, LatLng toLatLng, float fromDirection, boolean avoidHighway, 
			boolean avoidToll, boolean isTimeFirst, boolean boMultiRoute, List<LatLng> passLatLngs, 
			int accuracy, float fVelocity, String strVehicle) throws Exception{
		return naviManager != null ? naviManager.a(context, fromLatLng, toLatLng, fromDirection, avoidHighway, avoidToll, 
				isTimeFirst, boMultiRoute, passLatLngs, accuracy, fVelocity, strVehicle) : null;
	}
	
	public boolean notifyResearchRouteFail(){
		// Reports true when no manager exists.
		return naviManager != null ? naviManager.r() : true;
	}
	
	public void textToSpeech(com.tencent.map.ama.navigation.data.a strTexts){
		if (naviManager != null) naviManager.a(strTexts);
	}
	
	public String getVersion(){
		return naviManager != null ? naviManager.j() : "";
	}
	
	public long getRemainTime(){
		return naviManager != null ? naviManager.q() : 0;
	}
	
	public int getRemainTime(int index){
		// The manager's value is narrowed to int.
		return naviManager != null ? (int)naviManager.b(index) : 0;
	}
	
	public int getRemainDistance(int index){
		return naviManager != null ? naviManager.c(index) : 0;
	}
	
	public void setKeDaXunFei(boolean enabled){
		if (naviManager != null) naviManager.a(enabled);
	}
	
	public void setUpdateTrafficInterval(int interval){
		if (naviManager != null) naviManager.a(interval);
	}
	
	public void stopUpdateTraffic(){
		if (naviManager != null) naviManager.o();
	}
	
	public void reSendRouteTraffic(){
		if (naviManager != null) naviManager.p();
	}
	
	public void setOnLocationChangedListener(TencentLocationChangedListener listener){
		if (naviManager != null) naviManager.a(listener);
	}
	
	public void setCrossingEnlargePictureEnable(boolean showCrossEnlargePictureEnable){
		if (naviManager != null) naviManager.c(showCrossEnlargePictureEnable);
	}
	
	public void setElectriEyesPictureEnable(boolean showElectriEyesPictureEnable){
		if (naviManager != null) naviManager.d(showElectriEyesPictureEnable);
	}
	
	public void onStatusUpdate(String provider, int status, String extras){
		if (naviManager != null) naviManager.a(provider, status, extras);
	}
	
	/**
	 * The manager sees the fix first. The stored copy becomes the start point for later off-route
	 * searches, and it is the caller's object, not a copy.
	 */
	public void onLocationChanged(GpsLocation pt, int iRouteSearchTimes, String searchRouteTimeToken){
		if (naviManager != null) {
			naviManager.a(pt, iRouteSearchTimes, searchRouteTimeToken);
		}
		currentGpsPt = pt;
	}
	
	public void clearRoute(){
		routeCurrrent = null;
		if (naviManager != null) naviManager.b();
	}
	
	public void setBusUserPoints(List<LatLng> userPoints){
		if (naviManager != null) naviManager.a(userPoints);
	}
	
	public hb searchDynamicRoute(){
		return naviManager != null ? naviManager.d() : null;
	}
	
	public void changeNavRoute(eh route){
		if (naviManager != null) naviManager.a(route);
	}
		
	// ***************导航线路刷新*************//
	public boolean hasOverlay(){
		return naviOverlay != null;
	}
	/**
	 * Creates the overlay only once; later calls keep the existing overlay and its settings.
	 * Overlay methods in this class do nothing until this has run.
	 */
	public synchronized void createOverlay(){
		if (naviOverlay == null){
			naviOverlay = new he();
			naviOverlay.a(naviManager);
			naviOverlay.m(false);
		}
	}
	
	public void removeLineFromMap(){
		if (naviOverlay != null) naviOverlay.j();
	}

	public boolean getCompassMode(){
		return naviOverlay != null ? naviOverlay.h() : false;
	}
	public void setCompassMode(boolean compassMode){
		if (naviOverlay != null) naviOverlay.d(compassMode);
	}
	
	public void setAsistCompassMode(boolean asistCompassMode){
		if (naviOverlay != null) naviOverlay.e(asistCompassMode);
	}	
	
	public void updateOverlayView(MapView mapView) {
		if (naviOverlay != null){
			naviOverlay.a(mapView);
		}
	}
	
	public void setCarAnimateDuration(int iDuration){
		if (naviOverlay != null) naviOverlay.b(iDuration);
	}
	
	public boolean isNavigationLineNull(){
		// Reports true when there is no overlay.
		return naviOverlay != null ? naviOverlay.m() : true;
	}
	
	public boolean isOutScreen(LatLng latlng) {
		return naviOverlay != null ? naviOverlay.a(latlng) : false;
	}	
	
	public boolean isBubbleOutScreen() {
		return naviOverlay != null ? naviOverlay.n() : false;
	}	
	
	public void setUseDefaultRes(boolean useDefault){
		if (naviOverlay != null)naviOverlay.j(useDefault);
	}
	
	public void setCarAnimateEnable(boolean enable){
		if (naviOverlay != null) naviOverlay.a(enable);
	}
	
	public void setShowNaviBar(boolean showBar){
		if (naviOverlay != null) naviOverlay.c(showBar);
	}
	
	public void setCarMarkerBitmap(BitmapDescriptor bitmap){
		if(naviOverlay != null){
			naviOverlay.a(bitmap);
		}
	}
	
	public void replaceCarMarkerBitmap(BitmapDescriptor newBitmap){
		if(naviOverlay != null){
			naviOverlay.b(newBitmap);
		}
	}
	
	public void restoreCarMarkerBitmap(){
		if(naviOverlay != null){
			naviOverlay.c();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void addToMap(TencentMap map, boolean canTouchMap){
		if(naviOverlay != null){
			naviOverlay.c(2);
			naviOverlay.a(map, canTouchMap);
		}
	}
	
	public void setIsEraseLine(boolean isEraseLine){
		if(naviOverlay != null){
			naviOverlay.l(isEraseLine);
		}
	}
	
	public void setMarkerOvelayVisible(boolean visible){
		if(naviOverlay != null){
			naviOverlay.b(visible);
		}
	}
	
	public void setNaviBarHigh(int mNaviViewHigh, int mNaviViewDiverHigh){
		if(naviOverlay != null){
			naviOverlay.a(mNaviViewHigh,mNaviViewDiverHigh);
		}
	}
	
	public void set3D(boolean is3D){
		if(naviOverlay != null){
			naviOverlay.k(is3D);
		}
	}	
	
	public void setNavigationLineMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin){
		if(naviOverlay != null){
			naviOverlay.a(leftMargin, topMargin, rightMargin, bottomMargin);
		}
	}
	
	
	public void zoomToNaviRoute(){
		if(naviOverlay != null){
			naviOverlay.k();
		}
	}
	
	public void zoomToLeftRoute(List<LatLng> points){
		if(naviOverlay != null){
			naviOverlay.a(points, null);
		}
	}
	
	public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> ignoreList){
		if(naviOverlay != null){
			naviOverlay.a(points, ignoreList);
		}
	}
	
	public void zoomToLeftRoute(List<LatLng> points, List<IMapElement> ignoreList, int iRemainTime){
		// A positive remaining time is first converted by the manager; zero or negative values
		// pass through unchanged.
		if (naviManager != null && iRemainTime > 0) iRemainTime = naviManager.e(iRemainTime);
		if(naviOverlay != null){
			naviOverlay.a(points, ignoreList, false, iRemainTime);
		}
	}	
	
	public void moveToCarPosition(List<LatLng> points){
		if(naviOverlay != null){
			naviOverlay.a(points);
		}
	}	
	
	public void removeFromMap(){
		if(naviOverlay != null){
			naviOverlay.i(); // 移除导航线路
		}
	}
	
	public int getNaviBarHight(){
		return naviOverlay != null ? naviOverlay.b() : 0;
	}
	
	public void setNavigationLineWidth(int iLineWidth){
		if(naviOverlay != null) {
			// Widths of zero or less are ignored.
			if (iLineWidth > 0) naviOverlay.d(iLineWidth);
		}
	}
	
	public LatLng getCarPosition(){
		return naviOverlay != null ? naviOverlay.d() : null;		
	}
	
	public Marker getCarMarker(){
		return naviOverlay != null ? naviOverlay.e() : null;
	}
	
	public void showDefaultPosition(TencentMap map, LatLng defaultPosition, float iTargetZoom){
		if (naviOverlay != null) naviOverlay.a(map, defaultPosition, iTargetZoom);//显示默认到达过地图
	}
	
	public void updateDefaultPosition(LatLng defaultPosition, float iTargetZoom){
		if (naviOverlay != null) naviOverlay.a(defaultPosition, iTargetZoom);//更新默认到达地图
	}
	
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> pointsList) {
		// Passing -1 as the time skips the manager's time conversion in the three-argument form.
		return getDeltaZoomLevelCurTarget(pointsList, null, -1);
	}
	
	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> pointsList,	List<IMapElement> ignoreList) {
		return getDeltaZoomLevelCurTarget(pointsList, ignoreList, -1);
	}

	@Deprecated
	public float getDeltaZoomLevelCurTarget(List<LatLng> pointsList,List<IMapElement> ignoreList, int iTimeLeft) {
		if (naviManager != null && iTimeLeft > 0) iTimeLeft = naviManager.e(iTimeLeft);
		// Returns 0 when no overlay exists.
		return naviOverlay != null ? naviOverlay.a(pointsList, ignoreList,iTimeLeft) : 0;
	}	
	
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> pointsList,	List<IMapElement> ignoreList, CalculateDeltaZoomLevelCallback calZoomCallback) {
		getDeltaZoomLevelCurTargetAsyns(pointsList, ignoreList, -1, calZoomCallback);
	}
	
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> pointsList,	List<IMapElement> ignoreList, int iTimeLeft, final CalculateDeltaZoomLevelCallback calZoomCallback) {
		if (naviManager != null && iTimeLeft > 0) iTimeLeft = naviManager.e(iTimeLeft);
		// When there is no overlay, calZoomCallback is never invoked, so callers must not wait on
		// it unconditionally.
		if (naviOverlay != null) naviOverlay.a(pointsList, ignoreList,iTimeLeft, new TencentMap.AsyncOperateCallback(){
			@Override
			public void onOperateFinished(Object result) {
				applyZoomDelta((CameraPosition)result);
			}
			protected void applyZoomDelta(CameraPosition asyncCameraPostion) {
				if (calZoomCallback != null){
					float fRet = 0;
					if (mapView != null && mapView.getMap() != null) {
						CameraPosition loginCameraPostion = mapView.getMap().getCameraPosition();
						if (loginCameraPostion != null && asyncCameraPostion != null) {
							// The result is the absolute difference between the zoom the overlay
							// computed and the map's current zoom; for example, 16.5 against 14
							// gives 2.5. A missing map or camera position yields 0.
							float zoomDelta = Math.abs(asyncCameraPostion.zoom - loginCameraPostion.zoom);
							fRet = zoomDelta;
						}
					}
					calZoomCallback.onResult(fRet);
				}
			}			
		});
	}
	
	public boolean isOffRouting(){
		return this.isOffRouting;
	}
	
	public void setStartPosition(GpsLocation startPosition){
		if (startPosition != null){
			// The fields are copied into a reused instance, so later changes to the caller's
			// object do not move the start point. Null input keeps the previous start.
			if (startGpsPt == null) startGpsPt = new GpsLocation();
			startGpsPt.latitude = startPosition.latitude;
			startGpsPt.longitude = startPosition.longitude;
			startGpsPt.accuracy = startPosition.accuracy;
			startGpsPt.direction = startPosition.direction;
			startGpsPt.time = startPosition.time;
			startGpsPt.velocity = startPosition.velocity;
		}
	}
	
	public void setDestinationPosition(LatLng position){
		if (position != null){
			// A copy is stored, and the manager is told that the destination changed. Null leaves
			// both unchanged.
			destinationPt = new LatLng(position.latitude, position.longitude);
			if (naviManager != null) naviManager.k();
		}		
	}
	
	public void setRetryCount(int retryCount){
		this.defaultRetryConut = retryCount;
	}
	
	public void setAutoChooseNaviRoute(boolean autoChoose){
		this.boAutoChooseRoute = autoChoose;
	}
	
	public void setMultipleRoutes(boolean multipleRoutes){
		this.boMultpleRoutes = multipleRoutes;
	}	
	
	public void setSearchOffRouteCallback(SearchOffRouteCallback offRoutetaskCallback){
		this.searchOffRouteCallback = offRoutetaskCallback;
	}
	
	public void setSearchRouteCallbck(SearchRouteCallback taskCallbacl){
		this.searchRouteCallbck = taskCallbacl;
	}
	
	public void setAutoChooseRouteCallback(AutoChooseRouteCallback autoChooseRouteCallback){
		this.autoChooseRouteCallback = autoChooseRouteCallback;
	}
	
	public void setOffRouteEnable(boolean offRouteEnable){
		this.boOffRouteEnable = offRouteEnable;
	}
	
	public void resetCancelTaskFlag(){
		boCancelTask = false;
	}
	
	public void stopCalcuteRouteTask(){
		stopOffRouteTask();
		// The flag is set after the slot is cleared, so the in-flight task and the manual task
		// both see the cancel in isCancelRequested.
		boCancelTask = true;
	}
	
	private void stopOffRouteTask(){
		synchronized (lockSearching) {
			// Marks rather than stops the task: its doInBackground may still run, but handleResult
			// sees the mark and suppresses all callbacks and retries.
			if (searchOffRouteTask != null) {
				searchOffRouteTask.markCancelled();
				searchOffRouteTask = null;
			}
			if (handlerUi != null){
				if (runOffRouteSearchRoute != null) handlerUi.removeCallbacks(runOffRouteSearchRoute);	
			}			
		}//synchronized	
	}
	
	/**
	 * Shuts down in order: navigation, simulation, dynamic updates, route, then the overlay and
	 * the manager. setMapView(null) runs after the overlay reference is cleared, so it only
	 * detaches listeners and skips updateOverlayView.
	 */
	public void destory(){
		this.stopNavi();
		this.stopSimulateNavi();
		this.stopNavDynamicUpdate();
		this.clearRoute();
		if (naviOverlay != null) naviOverlay.o();
		if (naviManager != null) naviManager.t();
		naviManager = null;
		naviOverlay = null;
		setMapView(null);
		naviCallback = null;
		mDynamicCallback = null;
		searchOffRouteCallback = null;
		autoChooseRouteCallback = null;
		searchRouteCallbck = null;
	}

	/**
	 * One route search, either off-route or a manual plan, run through AsyncTask's execute.
	 * onPreExecute notifies the begin callbacks, doInBackground queries the manager, and
	 * onPostExecute passes the list to handleResult.
	 */
	class RouteSearchTask extends AsyncTask<Void, Integer, ArrayList<NaviRoute>>{
		private boolean offRouteSearch =  true;
		private String errorMessage = "";
		private RouteSearchError searchError = null;
		private List<LatLng> passPoints = null;
		private boolean cancelled = false;		
		
		public RouteSearchTask(){
		}
		
		private boolean isCancelRequested() {
			// Combines the controller-wide flag from stopCalcuteRouteTask with this task's own
			// mark from stopOffRouteTask.
			return boCancelTask || cancelled;
		}
		
		public void markCancelled(){
			this.cancelled = true;
		}
		
		public void setPassPoints(List<LatLng> passPoints){
			this.passPoints = passPoints;
		}
		
		public synchronized void setOffRouteSearch(boolean offRouteSearch){
			this.offRouteSearch = offRouteSearch;
		}
		
		@Override
		protected ArrayList<NaviRoute> doInBackground(Void... voids){
			ArrayList<NaviRoute> result = null;
			if (!isCancelRequested()) {
				LatLng fromLatLng = null;
				float fromDirection = 0;
				int accuracy = 0;
				float velocity = 0;
				searchError = null;
				// The off-route search starts from the latest location fix; the manual search
				// starts from the position set by setStartPosition. With neither set, the origin
				// stays null and the numbers stay 0.
				if (offRouteSearch){
					if (currentGpsPt != null){
						fromDirection = currentGpsPt.direction;
						fromLatLng = new LatLng(currentGpsPt.latitude, currentGpsPt.longitude);
						accuracy = (int)currentGpsPt.accuracy;
						velocity = currentGpsPt.velocity;
					}
				}else{
					if (startGpsPt != null){
						fromDirection = startGpsPt.direction;
						fromLatLng = new LatLng(startGpsPt.latitude, startGpsPt.longitude);
						accuracy = (int)startGpsPt.accuracy;
						velocity = startGpsPt.velocity;
					}
				}
				
				if (offRouteSearch){
					if (naviManager != null){
						try {
							hb ret = searchOffRoute();
							// Any exception from the search is caught; result then stays null,
							// which handleResult treats as a failure eligible for retry.
							result = ret.a;
							errorMessage = ret.b;
							searchError = ret.c;
						} catch (Exception e) {
							errorMessage = e.getMessage();
							e.printStackTrace();
						}
					}
				}else{
					// A manual search runs only for a "bus" vehicle or when a start position
					// exists; otherwise the result is null and the retry path follows.
					if (voids != null && (mVehicle.equals("bus") ||  startGpsPt != null)){			
						// In this branch offRouteSearch is false, so the value is boMultpleRoutes.
						boolean isMultipleRoutes = offRouteSearch ? false : boMultpleRoutes;		
						try {
							hb ret = searchDriveRoute(mContex, fromLatLng, destinationPt , fromDirection, 
									boAvoidHighway, boAvoidToll, boShortTimeOrShortDist, isMultipleRoutes, passPoints, accuracy, velocity, mVehicle);
							result = ret.a;
							errorMessage = ret.b;
							searchError = ret.c;
						} catch (Exception e) {
							errorMessage = e.getMessage();
							e.printStackTrace();
						}
					}
				}			
			}//if 判断是否取消执行
			
			return result;
		}				

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}	 
		
		@Override
		protected void onPreExecute() {
			if (offRouteSearch){
				// isOffRouting stays true until handleResult clears it, which lets callers tell
				// that a replan is in progress.
				isOffRouting = true;
				if (searchOffRouteCallback != null) searchOffRouteCallback.onBeginToSearch();
			}else{
				if (searchRouteCallbck != null) searchRouteCallbck.onBeginToSearch();
			}			
			super.onPreExecute();			
		}
		
		@Override 
		protected void onPostExecute(ArrayList<NaviRoute> result){
			handleResult(result);
		}
		
		protected void handleResult(ArrayList<NaviRoute> result){
			super.onPostExecute(result);
			if (isCancelRequested()) {
				synchronized (lockSearching) {
					// When cancelled, the slot is freed only if it is empty or still holds this
					// task, so a newer task that replaced it is left alone. No callbacks or
					// retries follow.
					if (searchOffRouteTask == null || searchOffRouteTask == this) {
						isOffRouting = false;
						searchOffRouteTask = null;
					}
				}//synchronized						
			}else{
				// The first route becomes current when auto-choose is on, and always for an
				// off-route result. Exceptions from the chooser callback are swallowed so result
				// handling continues.
				if (boAutoChooseRoute || offRouteSearch){
					if (result != null && result.size() != 0){						
						routeCurrrent = result.get(0);
						if (autoChooseRouteCallback != null){
							try{
								autoChooseRouteCallback.onGetNaviRoute(offRouteSearch, result.get(0));
							}catch(Exception e){}
						}
					}
				}
				synchronized (lockSearching) {
					// Unlike the cancelled branch, this clears the slot whichever task holds it.
					if (searchOffRouteTask != null) searchOffRouteTask = null;			
				}//synchronized
				if (!offRouteSearch){
					// 主动规划线路结果处理
					if (searchRouteCallbck != null) searchRouteCallbck.onFinishToSearch(result, searchError == null ? new RouteSearchError() : searchError);
					// Any non-null list, even an empty one, resets the retry count; only null
					// counts as a failure.
					if (result != null){
						currentRetryCount = 0;
					}else{
						// For example, with the limit at 27, a failure after the 27th delayed try
						// retries again, and a failure after the 28th stops.
						boolean retry = (currentRetryCount <= defaultRetryConut);
						if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
							mServiceErrorCode = 0;
							retry = false;
						}
						if (!retry) {
							if (searchRouteCallbck != null) {
								searchRouteCallbck.onFinishToSearch(null, searchError == null ? new RouteSearchError() : searchError);
							}							
						} else {
							// The cancel may have arrived while callbacks ran, so it is checked
							// again before a retry is scheduled.
							if (isCancelRequested()){
								notifyResearchRouteFail();// 不再重试规划线路了
							}else{
								if (runOffRouteSearchRoute != null) handlerUi.removeCallbacks(runOffRouteSearchRoute);
								runOffRouteSearchRoute = new DelayedOffRouteSearch(false);
								// The delay grows with the retry count; see getRetryGapTime.
								handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
							}
						}
					}
				}else{
					// 偏航主动计算线路结果处理
					isOffRouting = false;					
					if (searchOffRouteCallback != null) {
						searchOffRouteCallback.onFinishToSearch(result, searchError == null ? new RouteSearchError() : searchError);
						// An empty but non-null list is treated as a fence case: the off-route
						// callback is told, the manager gets the same call stopNavDynamicUpdate
						// makes, and a fixed prompt is spoken.
						if (result != null && result.size() == 0) searchOffRouteCallback.onNavigationFence();
					}
					if (result != null && result.size() == 0){
						if (naviManager != null) naviManager.u();
						
						com.tencent.map.ama.navigation.data.a speechString = new com.tencent.map.ama.navigation.data.a();
						speechString.a = "\u8bf7\u9a76\u5165\u89c4\u5212\u8def\u7ebf";
						textToSpeech(speechString);		
					}
					if (result != null){
						currentRetryCount = 0;
					}else{ 
						boolean retry = (currentRetryCount <= defaultRetryConut);
						if (mServiceErrorCode >= 20000 && mServiceErrorCode < 30000) {
							mServiceErrorCode = 0;
							retry = false;
						}
						if (!retry) {
							// When retries are exhausted or the service code forbids them, both
							// the callback and the manager are told that replanning failed.
							if (searchOffRouteCallback != null) searchOffRouteCallback.onOffRouteRetryFail();
							notifyResearchRouteFail();
						} else {
							if (isCancelRequested()){
								notifyResearchRouteFail();// 不再重试规划线路了
							}else{
								if (runOffRouteSearchRoute != null) handlerUi.removeCallbacks(runOffRouteSearchRoute);
								runOffRouteSearchRoute = new DelayedOffRouteSearch(true);
								handlerUi.postDelayed(runOffRouteSearchRoute, getRetryGapTime(currentRetryCount));
							}
						}
					}
					
				}
			}// if (isCancelRequested() )
		}//handleResult	
	}
	
	/**
	 * Keeps the current route's waypoints whose index is at or past the last attached point index.
	 * For example, with index 3 and waypoints at indices 2, 5 and 8, the result holds the points
	 * at 5 and 8. Returns null when there is no pass list, no valid attach, no route or no
	 * waypoints.
	 */
	private List<LatLng> getRemainPassPoint(){
		List<LatLng> points = null;
		if (listPassWayPoints != null){
			int iTempPtIndex = iCurrentNaviPtIndex;
			if (iTempPtIndex >= 0 && routeCurrrent != null){
				List<WayPoint> wayPoints = routeCurrrent.getWayPoints();
				if (wayPoints != null){
					int size = wayPoints.size();
					if (size > 0){
						points = new ArrayList<LatLng>();
						for (int i=0; i<size; i++){
							WayPoint wayPt = wayPoints.get(i);
							if (wayPt != null){
								if (wayPt.index >= iTempPtIndex){
									// New LatLng objects are built, so the returned list shares no
									// point objects with the route.
									LatLng pt = new LatLng(wayPt.point.latitude, wayPt.point.longitude);
									points.add(pt);
								}
							}
						}
					}
				}					
			}
		}
		return points;
	}	
	
	public void setServiceErrorCode(int serviceErrorCode){
		this.mServiceErrorCode = serviceErrorCode;
	}
	
	/**
	 * Returns a delay in milliseconds for handlerUi.postDelayed. A pending non-zero service code
	 * gives a random delay from 45000 up to just under 120000 ms and is consumed. Otherwise the
	 * delay steps up with the count: for example, 1 gives 5000, 7 gives 15000, 20 gives 60000, and
	 * 27 or more gives 300000.
	 */
	private int getRetryGapTime(int retryCount){
		int gapSeconds = 0;
		if (mServiceErrorCode != 0){
			mServiceErrorCode = 0;
			gapSeconds =  (int)(45000 + Math.random() * 75000);
		}else{
			if (retryCount < 2){					
				gapSeconds = 5000; // 5秒重试
			}else if (retryCount < 7){
				gapSeconds = 10000;// 10秒重试
			}else if (retryCount < 12){
				gapSeconds = 15000;// 15秒重试
			}else if (retryCount < 17){
				gapSeconds = 30000;// 30秒重试
			}else if (retryCount < 22){
				gapSeconds = 60000;// 1分钟重试
			}else if (retryCount < 27){
				gapSeconds = (2 * 60 * 1000);// 2分钟重试
			}else{
				gapSeconds = (5 * 60 * 1000);// 5分钟重试
			}
		}
		return gapSeconds;
	}
	
	public void startNavDynamicUpdate(DynamicChangedCallback dynamicCallback) {
		this.mDynamicCallback = dynamicCallback;
		// Unlike the other methods, this one has no null check on the manager, so it must not be
		// called after destory.
		naviManager.a(mDynamicRouteChangedCallback);
	}
	public void stopNavDynamicUpdate() {
		if (naviManager != null)
			naviManager.u();
	}
	/**
	 * Forwards manager route changes to whatever callback startNavDynamicUpdate stored, and drops
	 * them when none is set.
	 */
	private hd.b mDynamicRouteChangedCallback = new hd.b(){
		@Override
		public void a(NaviRoute route) {
			if (mDynamicCallback != null)
				mDynamicCallback.onDynamicRouteChanged(route);
		}		
	};
	
	/**
	 * @param index 导航传入的当前路点的索引
	 */
	public void setCurrentPasspointIndex(int index){
		if (naviManager != null) naviManager.d(index);
	}
	
	/**
	 * 是否为过路点导航
	 * true 为过路点导航；false为普通点到点导航
	 */
	public void setIsPassNavi(boolean isPassNavi){
		if (naviManager != null) naviManager.b(isPassNavi);
	}
}
