/*
 * Converts between the common navigation types and the SDK types used by the DIDI adapter. Data
 * types are copied field by field into new objects. Callbacks are wrapped in anonymous SDK
 * implementations that forward each event to the common callback, converting arguments on the way.
 * Routes pass both ways through DidiRouteAdapter: wrapRoute puts an SDK plan inside one and
 * unwrapRoute takes it back out, so only routes built that way can be unwrapped. Most methods
 * return null for null input, and the list conversions drop elements that convert to null.
 */
package com.didi.common.navigation.adapter.didiadapter.converter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.didiadapter.converter.MapDataConverter;
import com.didi.common.navigation.adapter.didiadapter.DidiRouteAdapter;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navigation.NaviLocationListener;
import com.didi.common.navigation.callback.navigation.NavigationCallback;
import com.didi.common.navigation.callback.navigation.NavigationSearchCallback;
import com.didi.common.navigation.callback.navigation.RouteSearchCallback;
import com.didi.common.navigation.callback.sctx.RouteChangeCallback;
import com.didi.common.navigation.callback.sctx.RoutePersonalCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.LanePictureInfo;
import com.didi.common.navigation.data.NaviPlanConfig;
import com.didi.common.navigation.data.NaviPoint;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviRouteData;
import com.didi.common.navigation.data.NaviSummary;
import com.didi.common.navigation.data.VoiceTextEntity;
import com.didi.hotpatch.Hack;
import com.didi.map.hawaii.DidiSCTXRouteDriver;
import com.didi.map.hawaii.DidiSCTXRoutePassenger;
import com.didi.map.hawaii.RoutePersonalListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.TravelOptions;
import com.didi.map.travel.callback.TravelNavigationCallback;
import com.didi.map.travel.callback.TravelSearchCallback;
import com.didi.map.travel.callback.TravelSearchEventCallback;
import com.didi.navi.outer.navigation.CameraInfo;
import com.didi.navi.outer.navigation.LanePicture;
import com.didi.navi.outer.navigation.LocationProvider;
import com.didi.navi.outer.navigation.MapViewData;
import com.didi.navi.outer.navigation.MapViewState;
import com.didi.navi.outer.navigation.NavigationLocation;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.navigation.NavigationPlan;
import com.didi.navi.outer.navigation.NavigationPoint;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航回调接口、结构体、自定义数据结构的转换
 * 
 * 大致思路，如果是接口，包装成代理类
 * 如果是结构体或者拉丁数据，则构造相应的数据，并将值转换好即可
 * 
 * 
 */
public class NaviDataConverter
{
	
	/**
	 * Each call builds a new adapter and a new NaviRoute, so wrapping the same plan twice gives
	 * two distinct routes.
	 */
	public static NaviRoute wrapRoute(NavigationPlan route){
		NaviRoute commonRoute = null;
		if(route == null){
			return null;
		}
		
		DidiRouteAdapter didiRouteAdapter = new DidiRouteAdapter(route);
		commonRoute = new NaviRoute(didiRouteAdapter);

		return commonRoute;
	}
	
	/**
	 * Returns the plan only when the route's delegate is a DidiRouteAdapter. Any other delegate
	 * yields null rather than an exception.
	 */
	public static NavigationPlan unwrapRoute(NaviRoute commonRoute){
		NavigationPlan didiRoute = null;
		if(commonRoute == null){
			return null;
		}
		Object commonRouteDelegate = commonRoute.getRouteDelegate();
		if(commonRouteDelegate instanceof DidiRouteAdapter){
			DidiRouteAdapter didiRouteAdapter = (DidiRouteAdapter)commonRouteDelegate;
			didiRoute = didiRouteAdapter.getNavigationPlan();
		}
		
		return didiRoute;
	}
	
	/**
	 * Copies all ten fields one to one with no unit or range conversion, so whatever units data
	 * holds pass through unchanged.
	 */
	public static NavigationLocation toNaviLocation(NaviRouteData data)
	{
		if (data == null)
			return null;
		NavigationLocation location = new NavigationLocation();
		location.latitude = data.latitude;
		location.longitude = data.longitude;
		location.accuracy = data.accuracy;
		location.direction = data.direction;
		location.provider = data.provider;
		location.altitude = data.altitude;
		location.time = data.time;
		location.velocity = data.velocity;
		location.source = data.source;
		location.type = data.type;
		
		return location;
	}

	/**
	 * Copies three settings; retryDelayTime lands in the differently spelled reTryDelayTime. Other
	 * fields keep whatever the SDK constructor set.
	 */
	public static NavigationWrapper.NavigationPlanConfig toNaviPlanConfig(NaviPlanConfig config) {
		if(config == null) {
			return null;
		}
		NavigationWrapper.NavigationPlanConfig naviPlanConfig = new NavigationWrapper.NavigationPlanConfig();
		naviPlanConfig.reTryDelayTime = config.retryDelayTime;
		naviPlanConfig.retryCount = config.retryCount;
		naviPlanConfig.mapRecoverAfterTouch = config.mapRecoverAfterTouch;
		return naviPlanConfig;
	}
	
	/**
	 * Unlike most wrappers here, a null logger still gets a wrapper. Its onLog checks for null on
	 * every call and then drops the message.
	 */
	public static NavigationLogger wrapLogger(final NavLogger logger)
	{
		return new NavigationLogger()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onLog(int i, String s)
			{
				if(logger != null)
					logger.onLog(i, s);
			}
		};
	}

	/**
	 * Copies type, id, name and extra unchanged; a null summary gives null options.
	 */
	public static TravelOptions toTravelOptions(NaviSummary summary)
	{
		if (summary == null)
			return null;
		TravelOptions options = new TravelOptions();
		options.type = summary.type;
		options.id = summary.id;
		options.name = summary.name;
		options.extra = summary.extra;

		return options;
	}

	/**
	 * Always returns a listener, as wrapLogger does. With a null callback, results are discarded.
	 */
	public static RoutePersonalListener wrapPersonalCallback(final RoutePersonalCallback callback)
	{
		return new RoutePersonalListener()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onRoutePersonalResult(int state, String json)
			{
				if(callback != null)
					callback.onRoutePersonalResult(state, json);
			}
		};
	}

	/**
	 * Always returns a callback. Each of the three SDK points is converted with MapDataConverter
	 * and passed on in the same order: new destination, old start, old destination.
	 */
	public static DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback wrapRouteChangeCallback(final RouteChangeCallback callback)
	{
		return new DidiSCTXRoutePassenger.DidiSctxRouteChangeCallback()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onRouteComing(LatLng newDest, LatLng oldStart, LatLng oldDest)
			{
				if(callback != null)
					callback.onRouteComing(
						MapDataConverter.toCommonLatLng(newDest),
						MapDataConverter.toCommonLatLng(oldStart),
						MapDataConverter.toCommonLatLng(oldDest));
			}
		};
	}

	/**
	 * Matches by the text of toString, not by ordinal, so each common constant maps to the SDK
	 * constant with the same name; a value whose text is DIDI_NATIVE becomes DIDI_NATIVE. Null
	 * input, or text outside the six listed, gives null.
	 */
	public static DidiSCTXRouteDriver.DriverNavType toSctxDriverNavType(DriverNavType naviType)
	{
		DidiSCTXRouteDriver.DriverNavType outType = null;
		if (naviType != null)
		{
			if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.AMAP_NATIVE;
			else if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.AMAP_THIRD;
			else if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.BAIDU_THIRD;
			else if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.SOSO_NATIVE;
			else if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.SOSO_THIRD;
			else if (naviType.toString().equals(DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE.toString()))
				outType = DidiSCTXRouteDriver.DriverNavType.DIDI_NATIVE;
		}
		return outType;
	}

	/**
	 * Builds a new list in input order, skipping plans that wrap to null, so the result can be
	 * shorter than the input. For example, three plans with a null in the middle give two routes.
	 * An empty list gives an empty list.
	 */
	public static ArrayList<NaviRoute> toCommonRoutes(ArrayList<NavigationPlan> routes)
	{
		ArrayList<NaviRoute> commonRoutes = null;
		if(routes == null){
			return null;
		}
		commonRoutes = new ArrayList<NaviRoute>();
		int size = routes.size();
		for (int i = 0; i < size; i++)
		{
			NaviRoute commonRoute = wrapRoute(routes.get(i));
			if(commonRoute != null){
				commonRoutes.add(commonRoute);
			}
		}
		
		return commonRoutes;
	}

	/**
	 * Works like toCommonRoutes in the other direction. Points that convert to null are dropped,
	 * so result indexes may not line up with the input.
	 */
	public static ArrayList<LatLng> toDidiLatLngs(List<com.didi.common.map.model.LatLng> checkPoints) {
		ArrayList<LatLng> latlngs = null;
		if(checkPoints == null){
			return null;
		}
		latlngs = new ArrayList<LatLng>();
		for (int i = 0, size = checkPoints.size(); i < size; i++)
		{
			LatLng latlng = MapDataConverter.toDidiLatLng(checkPoints.get(i));
			if(latlng != null){
				latlngs.add(latlng);
			}
		}
		
		return latlngs;
	}

	/**
	 * A null callback gives null rather than a no-op wrapper, so the null-check lives with whoever
	 * takes the result.
	 */
	public static TravelSearchCallback wrapSearchCallback(final RouteSearchCallback coreCallback)
	{
		if (coreCallback == null)
			return null;
		
		return new TravelSearchCallback()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onBeginToSearch()
			{
				coreCallback.onBeginToSearch();
			}

			@Override
			public void onFinishToSearch(ArrayList<NavigationPlan> routes, String errMsg)
			{
				// A null route list from the SDK reaches the callback as null, not as an empty
				// list.
				ArrayList<NaviRoute> cmmRoutes = NaviDataConverter.toCommonRoutes(routes);
				coreCallback.onFinishToSearch(cmmRoutes, errMsg);
			}
		};
	}

	/**
	 * The two search events behave as in wrapSearchCallback. The off-route retry failure and fence
	 * events are forwarded with no arguments.
	 */
	public static TravelSearchEventCallback wrapSearchEventCallback(final NavigationSearchCallback coreCallback)
	{
		if (coreCallback == null)
			return null;
		
		return new TravelSearchEventCallback()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onBeginToSearch()
			{
				coreCallback.onBeginToSearch();
			}

			@Override
			public void onFinishToSearch(ArrayList<NavigationPlan> routes, String errMsg)
			{
				ArrayList<NaviRoute> cmmRoutes = NaviDataConverter.toCommonRoutes(routes);
				coreCallback.onFinishToSearch(cmmRoutes, errMsg);
			}

			@Override
			public void onOffRouteRetryFail()
			{
				coreCallback.onOffRouteRetryFail();
			}

			@Override
			public void onNavigationFence()
			{
				coreCallback.onNavigationFence();
			}
		};
	}

	/**
	 * The common listener is asked again on every getLastKnownLocation call, not once at wrap
	 * time. A null fix becomes a null SDK location.
	 */
	public static LocationProvider wrapLocationListener(final NaviLocationListener locationListener)
	{
		if (locationListener == null)
			return null;
		
		return new LocationProvider()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public NavigationLocation getLastKnownLocation()
			{
				NaviRouteData location = locationListener.getLastKnownLocation();
				return toNaviLocation(location);
			}
		};
	}

	/**
	 * Passes x, y and z to the SDK point's constructor in that order.
	 */
	public static NavigationPoint toNaviPoint(NaviPoint point)
	{
		if (point == null)
			return null;
		return new NavigationPoint(point.x, point.y, point.z);
	}

	/**
	 * Copies id, type, width and height unchanged; only position goes through MapDataConverter.
	 */
	public static LanePictureInfo toCommonGuide(LanePicture guide)
	{
		if (guide == null)
			return null;
		LanePictureInfo commGuide = new LanePictureInfo();
		commGuide.id = guide.id;
		commGuide.position = MapDataConverter.toCommonLatLng(guide.position);
		commGuide.type = guide.type;
		commGuide.width = guide.width;
		commGuide.height = guide.height;
		return commGuide;
	}

	/**
	 * The marker supplied by the SDK is ignored, so every marker gets the same views from the
	 * adapter.
	 */
	public static DidiMap.MultiPositionInfoWindowAdapter wrapInfoWindowAdapter(final Map.MultiPositionInfoWindowAdapter adapter)
	{
		if (adapter == null)
			return null;
		return new DidiMap.MultiPositionInfoWindowAdapter()
		{
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public View[] getInfoWindow(Marker marker)
			{
				return adapter.getInfoWindow();
			}

			@Override
			public View[] getOverturnInfoWindow(Marker marker)
			{
				return adapter.getOverturnInfoWindow();
			}

			@Override
			public View getInfoContents(Marker marker)
			{
				return adapter.getInfoContents();
			}
		};
	}

	/**
	 * Returns null for null. Most events are forwarded unchanged, but the camera list, traffic,
	 * map-view, service-info, school-warning, pass, freeway-arrival and showTrafficEvent calls
	 * have empty bodies and reach nothing.
	 */
	public static TravelNavigationCallback wrapNavigationCallback(final NavigationCallback naviCommonCallBack){
		if(naviCommonCallBack == null){
			return null;
		}
		return new TravelNavigationCallback() {
			{
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {
					}
				}
			}

			@Override
			public void onOffRoute() {
				naviCommonCallBack.onOffRoute();
			}
			@Override
			public void onArriveDestination() {
				naviCommonCallBack.onArriveDestination();
			}
			@Override
			public void onTurnDirection(int p1, long[] p2) {
				naviCommonCallBack.onTurnDirection(p1, p2);
			}

			@Override
			public void onSetDistanceToNextEvent(int p1) {
				naviCommonCallBack.onSetDistanceToNextEvent(p1);
			}
			@Override
			public void onSetDistanceTotalLeft(int p1) {
				naviCommonCallBack.onSetDistanceTotalLeft(p1);
			}
			@Override
			public void onSetNextRoadName(String p1) {
				naviCommonCallBack.onSetNextRoadName(p1);
			}
			@Override
			public void onShowCamera(String p1, ArrayList<CameraInfo> p2) {
			}
			@Override
			public void onHideCamera() {
			}
			@Override
			public void onShowCameraEnlargement(String p1, Drawable p2) {
				naviCommonCallBack.onShowCameraEnlargement(p1, p2);
			}
			@Override
			public void onHideCameraEnlargement() {
				naviCommonCallBack.onHideCameraEnlargement();
			}
			@Override
			public void onShowCrossingEnlargement(String p1, Drawable p2) {
				naviCommonCallBack.onShowCrossingEnlargement(p1, p2);
			}
			@Override
			public void onHideCrossingEnlargement() {
				naviCommonCallBack.onHideCrossingEnlargement();
			}
			@Override
			public void onShowLanePicture(String p1, LanePicture p2) {
				// The lane picture is converted first, so a null picture reaches the callback as
				// null.
				LanePictureInfo lanePic = toCommonGuide(p2);
				naviCommonCallBack.onShowLanePicture(p1, lanePic);
			}
			@Override
			public void onHideLanePicture() {
				naviCommonCallBack.onHideLanePicture();
			}
			@Override
			public void onUpdateTraffc(ArrayList<Integer> p1, ArrayList<LatLng> p2) {
			}
			@Override
			public void onUpdateMapView(String p1, MapViewState p2, MapViewData p3) {
			}
			@Override
			public void onGpsStatusChanged(boolean p1) {
				naviCommonCallBack.onGpsStatusChanged(p1);
			}
			@Override
			public void onGpsSwitched(boolean p1) {
				naviCommonCallBack.onGpsSwitched(p1);
			}

			@Override
			public void onRecomputeRouteFinished(boolean success) {
				naviCommonCallBack.onRecomputeRouteFinished(success);
			}
			@Override
			public void onRecomputeRouteStarted() {
				naviCommonCallBack.onRecomputeRouteStarted();
			}

			@Override
			public void showTrafficEvent() {
			}

			@Override
			public void onTurnCompleted() {
				naviCommonCallBack.onTurnCompleted();
			}

			@Override
			public void onSatelliteValidCountChanged(int count) {
				naviCommonCallBack.onSatelliteValidCountChanged(count);
			}
			
			@Override
			public void onTurnStart() {
				naviCommonCallBack.onTurnStart();
			}

			@Override
			public void onEnterMountainRoad() {
				naviCommonCallBack.onEnterMountainRoad();
			}
			@Override
			public void onExitMountainRoad() {
				naviCommonCallBack.onExitMountainRoad();
			}

			@Override
			public void onShowServiceInfo(ServiceInfo p1) {
			}
			@Override
			public void onHideServiceInfo() {
			}
			@Override
			public void onShowWarningSchool(LatLng p1) {
			}
			@Override
			public void onHideWarningSchool() {
			}

			//播放语音交互
			@Override
			public void onVoiceBroadcast(String content) {
				// Each broadcast gets a new entity with type 0 and null data; only text carries
				// the content.
				VoiceTextEntity voiceTxEntity = new VoiceTextEntity();
				voiceTxEntity.data = null;
				voiceTxEntity.type = 0;
				voiceTxEntity.text = content;
				naviCommonCallBack.onVoiceBroadcast(voiceTxEntity);
			}
			
			//正在行驶的道路变化回调
			@Override
			public void onUpdateDrivingRoadName(String roadName) {
				naviCommonCallBack.onUpdateDrivingRoadName(roadName);
			}
			
			@Override
			public void onPassPassed(String p1, int p2) {
			}

			//要进入高速的回调
			@Override
			public void onArrivingFreeWay() {
			}

			// Forwards the near-road flag unchanged, as the two highway callbacks below forward
			// their strings.
			@Override
			public void onNearRoad(boolean b) {
				naviCommonCallBack.onNearRoad(b);
			}

			@Override
			public void onHighWayEntry(String entry) {
				naviCommonCallBack.onHighWayEntry(entry);
			}

			@Override
			public void onHighWayExit(String exit) {
				naviCommonCallBack.onHighWayExit(exit);
			}
		};
	}
}
