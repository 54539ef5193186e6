/*
 * Converts values between the app's own map and navigation model types and the Google-backed
 * navigation library's types, in both directions. Each converter is a static, stateless function
 * that returns null when given null, so callers can chain them without null checks. The list
 * converters build new lists element by element through the single-value converters. Logging is
 * bridged by wrapping a NavLogger in a RouteListener.
 */
package com.didi.common.navigation.adapter.googleadapter.converter;

import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.data.NaviRouteData;
import com.didi.common.navigation.data.NaviSummary;
import com.didi.map.google.RouteListener;
import com.didi.map.google.model.DriverNavType;
import com.didi.map.google.model.DriverLocation;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleNaviConverter {
	/**
	 * Copies only latitude and longitude into a new Google LatLng.
	 */
	public static LatLng toGoogleLatLng(com.didi.common.map.model.LatLng latLon) {
		return latLon == null ? null : new LatLng(latLon.latitude, latLon.longitude);
	}
	
	/**
	 * Returns a new list of the same size and order; null elements stay null because
	 * toGoogleLatLng maps null to null.
	 */
	public static List<LatLng> toGoogleLatLngList(List<com.didi.common.map.model.LatLng> latLonList) {
		if (latLonList == null) {
			return null;
		}
		List<LatLng> gLatLonList = new ArrayList<LatLng>();
		for (com.didi.common.map.model.LatLng latLon : latLonList) {
			gLatLonList.add(GoogleNaviConverter.toGoogleLatLng(latLon));
		}
		return gLatLonList;
	}

	/**
	 * Builds the Google descriptor from the source descriptor's bitmap, so that bitmap must
	 * already be loaded.
	 */
	public static BitmapDescriptor toGoogleBitmapDescriptor(com.didi.common.map.model.BitmapDescriptor bitmapDescriptor) {
		return bitmapDescriptor == null ? null : BitmapDescriptorFactory.fromBitmap(bitmapDescriptor.getBitmap());
	}

	/**
	 * Copies each location field one to one, with no unit or range conversion.
	 */
	public static DriverLocation toDriverLocation(NaviRouteData naviRouteData) {
		if (naviRouteData == null) {
			return null;
		}
		DriverLocation driverLocation = new DriverLocation();
		driverLocation.latitude = naviRouteData.latitude;
		driverLocation.longitude = naviRouteData.longitude;
		driverLocation.errno = naviRouteData.errno;
		driverLocation.accu = naviRouteData.accu;
		driverLocation.direct_error_threshold = naviRouteData.direct_error_threshold;
		driverLocation.direction = naviRouteData.direction;
		driverLocation.speed = naviRouteData.speed;
		driverLocation.time = naviRouteData.time;
		return driverLocation;
	}
	
	/**
	 * Types are matched by comparing their toString forms, not their identities. A null input, or
	 * a name that matches none of the listed constants, yields null.
	 */
	public static DriverNavType toGoogleNavType(com.didi.common.navigation.data.DriverNavType type) {
		DriverNavType gType = null;
		if (type != null) {
			if (type.toString().equals(DriverNavType.AMAP_NATIVE.toString())) {
				gType = DriverNavType.AMAP_NATIVE;
			} else if (type.toString().equals(DriverNavType.AMAP_THIRD.toString())) {
				gType = DriverNavType.AMAP_THIRD;
			} else if (type.toString().equals(DriverNavType.BAIDU_THIRD.toString())) {
				gType = DriverNavType.BAIDU_THIRD;
			} else if (type.toString().equals(DriverNavType.SOSO_NATIVE.toString())) {
				gType = DriverNavType.SOSO_NATIVE;
			} else if (type.toString().equals(DriverNavType.SOSO_THIRD.toString())) {
				gType = DriverNavType.SOSO_THIRD;
			} else if (type.toString().equals(DriverNavType.GOOGLE_NATIVE.toString())) {
				gType = DriverNavType.SOSO_NATIVE;
			} else if (type.toString().equals(DriverNavType.GOOGLE_THIRD.toString())) {
				gType = DriverNavType.SOSO_THIRD;
			}
		}
		return gType;
	}
	
	/**
	 * The icon comes from the separate bitmapDescriptor argument and is not converted from
	 * markerOptions. Alpha, anchor, draggable, flat and position are copied, and position goes
	 * through toDidiLatLng.
	 */
	public static com.didi.common.map.model.MarkerOptions toDidiMarkerOptions(MarkerOptions markerOptions, com.didi.common.map.model.BitmapDescriptor bitmapDescriptor) {
		if (markerOptions == null) {
			return null;
		}
		com.didi.common.map.model.MarkerOptions dMarkerOptions = new com.didi.common.map.model.MarkerOptions();
		dMarkerOptions.icon(bitmapDescriptor).alpha(markerOptions.getAlpha())
			.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
			.draggable(markerOptions.isDraggable()).flat(markerOptions.isFlat())
			.position(GoogleNaviConverter.toDidiLatLng(markerOptions.getPosition()));
		return dMarkerOptions;
	}	
	
	public static com.didi.common.map.model.LatLng toDidiLatLng(LatLng latLon) {
		return latLon == null ? null : new com.didi.common.map.model.LatLng(latLon.latitude, latLon.longitude);
	}
	
	/**
	 * Mirrors toGoogleLatLngList in the other direction; a null list gives null and null elements
	 * stay null.
	 */
	public static List<com.didi.common.map.model.LatLng> toDidiLatLngList(List<LatLng> latLonList) {
		if (latLonList == null) {
			return null;
		}
		List<com.didi.common.map.model.LatLng> dLatLonList = new ArrayList<com.didi.common.map.model.LatLng>();
		for (LatLng latLon : latLonList) {
			dLatLonList.add(GoogleNaviConverter.toDidiLatLng(latLon));
		}
		return dLatLonList;
	}
	
	/**
	 * Copies only routeId, distance, eta and stage into a new library summary.
	 */
	public static com.didi.map.google.model.NaviSummary toGoogleSummary(NaviSummary summary) {
		if (summary == null) {
			return null;
		}
		final com.didi.map.google.model.NaviSummary s = new com.didi.map.google.model.NaviSummary();
		s.routeId = summary.routeId;
		s.distance = summary.distance;
		s.eta = summary.eta;
		s.stage = summary.stage;
		return s;
	}
	
	/**
	 * The returned listener captures logger, so a null logger gives a listener whose onLog
	 * discards every message instead of throwing.
	 */
	public static RouteListener toRouteListener(final NavLogger logger) {
		return new RouteListener() {
			@Override
			public void onLog(int level, String msg) {
				if (logger != null) {
					logger.log(level, msg);
				}
			}
		};
	}
}
