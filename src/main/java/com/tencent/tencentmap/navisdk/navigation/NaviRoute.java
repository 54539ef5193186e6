/*
 * Wraps an internal Route and exposes it through public types: LatLng points, way points, road
 * names, segment distances and summary values. Most getters return null, 0 or false when no route
 * is set. getRoutePoints and getWayPoints instead delegate to a NaviRouteProxy when one is set and
 * NavHelper.traverId is non-empty. Coordinate conversion goes through NavHelper.toLatLng.
 */
package com.tencent.tencentmap.navisdk.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.internal.NavHelper;
import com.tencent.tencentmap.navisdk.navigation.internal.Route;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteItem;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteSegment;
import com.tencent.tencentmap.navisdk.navigation.internal.RouteWayPoint;
import com.tencent.tencentmap.navisdk.navigation.internal.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b><br>
 * 路线数据信息。
 * 
 */
public class NaviRoute {

	/**
	 * Public and mutable. The getters read it on every call, so replacing it changes all later
	 * results.
	 */
	public Route route = null;

	/**
	 * 构造路线。
	 * 
	 * @param route  包含的路线数据
	 */
	public NaviRoute(Route route) {
		this.route = route;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	/**
	 * 路线的ID。
	 *  
	 * @return  路线的ID
	 */
	public String getRouteId() {
		return route == null ? null : route.getRouteId();
	}

	/**
	 * 获取路线的点坐标数据。
	 * 
	 * @return  路线的点坐标数据
	 */
	public List<LatLng> getRoutePoints() {
		// The proxy is used only when it is set and traverId is non-empty; otherwise points come
		// from the route.
		if(proxy!=null&&!TextHelper.isEmpty(NavHelper.traverId)){
			NavHelper.log("NaviRoute getRoutePoints proxy");
			return proxy.getRoutePoints();
		}
		
		NavHelper.log("NaviRoute getRoutePoints normal");
		// Returns null, not an empty list, when there is no route, no point list or zero points.
		// Null GeoPoints and failed conversions are skipped, so the result can be shorter than
		// route.points.
		List<LatLng> points = null;
		if (route != null) {
			List<GeoPoint> searchPts = route.points;
			if (searchPts != null) {
				int count = searchPts.size();
				if (count != 0) {
					points = new ArrayList<LatLng>(count);
					for (int i = 0; i < count; ++i) {
						GeoPoint geoPt = searchPts.get(i);
						if (geoPt != null) {
							LatLng point = NavHelper.toLatLng(geoPt);
							if (point != null)
								points.add(point);
						}
					}
				}
			}
		}
		return points;
	}

	/**
	 * 获取路线每条路段的道路名称。
	 * 
	 * @return  路线中路段的道路名称
	 */
	public List<String> getRoadNames() {
		List<String> nameList = null;
		if (route != null) {
			// The segments list must be non-null when a route exists, and each non-null item must
			// be a RouteSegment for the cast. Null items are skipped, so there can be fewer names
			// than segments.
			int count = route.segments.size();
			nameList = new ArrayList<String>();
			for (int i = 0; i < count; ++i) {
				RouteItem r = route.segments.get(i);
				if (null != r) {
					nameList.add(((RouteSegment) r).roadName);
				}
			}
		}
		return nameList;
	}

	/**
	 * 获取路线的参考距离信息。
	 * 
	 * @return  路线的参考距离信息
	 */
	public String getDistanceInfo() {
		return route == null ? null : route.distanceInfo;
	}

	/**
	 * 获取路线的预计行驶时间。
	 * 
	 * @return  路线的预计行驶时间
	 */
	public int getTime() {
		return route == null ? 0 : route.time;
	}

	/**
	 * 获取途经点坐标数据。
	 * 
	 * @return  途经点坐标数据
	 */
	public List<WayPoint> getWayPoints() {
		
		if(proxy!=null&&!TextHelper.isEmpty(NavHelper.traverId)){
			NavHelper.log("NaviRoute getWayPoints proxy");
			return proxy.getWayPoints();
		}
		
		NavHelper.log("NaviRoute getWayPoints normal");
		// Null when there are no way points or no route points. Only way points whose pointIndex
		// lies in 0..points.size()-1 are kept: with 100 points, indices 0 and 99 are kept, while
		// -1 and 100 are dropped.
		List<WayPoint> resDatas = null;
		if (route != null) {
			List<RouteWayPoint> routePointList = route.wayPoints;
			if (routePointList != null) {
				int rpCount = routePointList.size();
				if (rpCount > 0) {
					List<GeoPoint> points = route.points;
					if (points != null && points.size() != 0) {
						resDatas = new ArrayList<WayPoint>();
						for (int i = 0; i < rpCount; ++i) {
							RouteWayPoint rwp = routePointList.get(i);
							if (rwp != null && rwp.pointIndex >= 0
									&& rwp.pointIndex < points.size()) {
								WayPoint wrd = new WayPoint();
								wrd.index = rwp.pointIndex;
								wrd.point = NavHelper.toLatLng(points.get(rwp.pointIndex));
								resDatas.add(wrd);
							}
						}
					}
				}
			}
		}
		return resDatas;
	}

	/**
	 * 获取路线段的数量。
	 * 
	 * @return  路线段的数量
	 */
	public int getSegmentSize() {
		return route == null ? 0 : route.segments.size();
	}

	/**
	 * 获取路线段的长度。
	 * 
	 * @return  路线段的长度
	 */
	public int getSegmentDistance(int pos) {
		// Out-of-range positions and null segments give 0. The route must be non-null here because
		// it is dereferenced without a check.
		if (pos < 0) {
			return 0;
		}
		if (pos >= route.segments.size()) {
			return 0;
		}
		int distance = 0;
		RouteItem ri = route.segments.get(pos);
		if (ri == null) {
			distance = 0;
		} else {
			distance = ((RouteSegment) ri).distance;
		}
		return distance;
	}

	/**
	 * 获取路线是否有收费路段。
	 * 
	 * @return  收费路段
	 */
	public boolean hasFeeSegment() {
		// Only a feeFlag of exactly 1 counts as having toll segments.
		return route != null ? route.feeFlag == 1 : false;
	}

	/**
	 * 获取路线的起始点坐标。
	 * 
	 * @return  路线的起点坐标
	 */
	public LatLng getRouteStartPoint() {
		return (route != null && route.startPoint != null) ? NavHelper
				.toLatLng(route.startPoint.geoPoint) : null;
	}

	/**
	 * 获取路线的终点坐标。
	 * 
	 * @return  路线的终点坐标
	 */
	public LatLng getRouteDestPoint() {
		return (route != null && route.destPoint != null) ? NavHelper
				.toLatLng(route.destPoint.geoPoint) : null;
	}
	
	private NaviRouteProxy proxy = null;
	
	/**
	 * 设置路线代理
	 * @param proxy 路线代理
	 */
	public void setRouteProxy(NaviRouteProxy proxy){
		// The log prints whether the proxy is null, so true means the proxy is being cleared.
		NavHelper.log("NaviRoute setRouteProxy proxy:"+(proxy==null));
		this.proxy = proxy;
	}
	
	public boolean hasRouteProxy(){
		return this.proxy!=null;
	}
	
	/**
	 * <b>功能描述：</b><br>
	 * 判断路线是否为个性化优选。
	 * 
	 * @return boolean 
	 */
	public boolean isRouteTypePersonal(){
		// Dereferences route without a null check, so the route must be set.
		return Route.RouteType.PERSONAL==route.routeType?true:false;
	}
	
	/**
	 * 获取路线的推荐说明。
	 * 
	 * @return  路线的推荐说明
	 */
	public String getRouteRecommendMsg() {
		return route == null ? null : route.recommendMsg;
	}
	

	public ArrayList<Integer> getRouteTrafficIndex() {
		return route == null ? null : route.trafficIndex;
	}

	public int getDynamicValidTime() {
		// Returns 0 when either the route or its dynamic info is missing; getDynamicPreRouteid
		// returns null in the same cases.
		return (route != null) ? ((route.dynamicInfo != null) ? route.dynamicInfo.validTime : 0) : 0;
	}

	public String getDynamicPreRouteid() {
		return (route != null) ? ((route.dynamicInfo != null) ? route.dynamicInfo.preRouteId : null) : null;
	}

}
