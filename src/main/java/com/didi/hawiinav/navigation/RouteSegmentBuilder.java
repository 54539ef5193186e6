/*
 * Packs a route's traffic segments into a RouteResult holding one start point per segment and a
 * flat integer list with three entries per segment. The route is cached under a lock and the cache
 * is reset when the route's name changes. buildResult returns null whenever the route, the
 * segments or the packing yield nothing.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.core.point.GeoPoint;
import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;
import java.util.List;

public class RouteSegmentBuilder {
    /**
     * 真实路线
     */
	private Route cachedRoute;
	/**
	 * Set on each successful build and cleared when a route with a different name arrives.
	 */
	private int[] cachedIndices;
	private ArrayList<GeoPoint> cachedPoints;


    /**
     * 得到现在原始路线点和拥堵点的关联
     * @param points                 原始点
     * @param segments               拥堵线段
     * @param routePoints            关联点
     * @param routeAttribution       拥堵程度
     */
	private boolean fillSegments(ArrayList<GeoPoint> points, List<com.didi.navi.core.traffic.model.TrafficSegment> segments,
	                             ArrayList<GeoPoint> routePoints,
	                             ArrayList<Integer> routeAttribution,
	                             int[] indexes) {
		// Needs at least 2 route points. Appends status, startIndex and endIndex per segment:
		// segments (1,0,5) and (2,5,9) give 1,0,5,2,5,9. Only indexes[0] is written.
		if(points == null || points.size() < 2 || routePoints == null || routeAttribution == null ||
				        segments == null || segments.size() == 0){
			return false;
		}

		for(int i = 0;i < segments.size();i++){
			routePoints.add(segments.get(i).startPoint);
		}

		indexes[0] = 0;

		for (int i = 0; i < segments.size(); i++) {
			com.didi.navi.core.traffic.model.TrafficSegment segment = segments.get(i);
			routeAttribution.add(segment.status);
			routeAttribution.add(segment.startIndex);
			routeAttribution.add(segment.endIndex);
		}
		if(routePoints.size() == 0 || routeAttribution.size() == 0){
			return false;
		}
		return true;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public int toIndex(int heat) {
		return heat;
	}


	public synchronized RouteResult buildResult(Route route,List<com.didi.navi.core.traffic.model.TrafficSegment> segments){
		if(route == null || route.points == null || route.points.size() < 2){
			return null;
		}

		// Names are compared with != by reference, so a different String object with the same text
		// also resets the cache.
		if(cachedRoute == null || cachedRoute.getName() != route.getName()){
			cachedRoute = route;
			cachedIndices = null;
			cachedPoints = null;
		}

		// The route is cached before this check, so a call without segments still records a new
		// route.
		if(segments == null || segments.size() == 0){
			return null;
		}

		// Any exception while building gives null, the same as having no data.
		try {
			int[] indices = new int[cachedRoute.points.size()];

			ArrayList<GeoPoint> points = new ArrayList<>();
			ArrayList<Integer> attribution = new ArrayList<>();

			if (!fillSegments(cachedRoute.points, segments,
					points, attribution, indices) || points == null || attribution == null || points.size() <= 0 || attribution.size() <= 0) {
				return null;
			}
			cachedIndices = indices;
			cachedPoints = points;

			RouteResult result = new RouteResult();
			// The route name serves as the result's id.
			result.routeId = cachedRoute.getName();
			result.points = points;
			result.attributes = attribution;
			return result;
		}catch (Exception e){
			return null;
		}
	}

	public class RouteResult{
		public String routeId;
		public ArrayList<GeoPoint> points;
		public ArrayList<Integer> attributes;
	}
}
