/*
 * Holds the inputs for one route search: a GPS start, a destination, a route type and optional
 * pass points.
 */
package com.tencent.tencentmap.navisdk.search;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.GpsLocation;

import java.util.List;

public class RouteOptions {

	public GpsLocation start;

	public LatLng end;

	public RouteTypeEnum routetype;

	/**
	 * Optional waypoints; only the car search reads them, and it skips null entries.
	 */
	public List<LatLng> passes;

	public RouteOptions(GpsLocation start, LatLng end, RouteTypeEnum routetype) {
		this.start = start;
		this.end = end;
		this.routetype = routetype;
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {
			}
		}
	}


}
