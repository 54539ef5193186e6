/*
 * Wraps either a driver or a passenger route response and exposes both as the same point list,
 * distance and ETA. The constructor used sets isDriverRoute, and every getter branches on it to
 * read the matching response. The geometry is stored as a scaled base point plus integer deltas
 * that build on each other, and is decoded to LatLng values on each call to getPoints.
 */
package com.didi.map.google.model;

import com.didi.hotpatch.Hack;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didi.map.google.proto.MapPassengeOrderRouteRes;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {
    private DriverOrderRouteRes driverRoute;
    /**
     * This is true unless the passenger constructor ran, so it decides which of the two response
     * fields the getters read.
     */
    private boolean isDriverRoute = true;
    private MapPassengeOrderRouteRes passengerRoute;

    public RouteInfo(DriverOrderRouteRes route) {
        this.driverRoute = route;
        // Never runs; keeps a reference to the hotpatch Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    public RouteInfo(MapPassengeOrderRouteRes route) {
        this.isDriverRoute = false;
        this.passengerRoute = route;
    }

    public List<LatLng> getPoints() {
        List<LatLng> list = null;
        if (this.isDriverRoute) {
            // Any non-empty routeGeos is accepted and only its first entry is decoded.
            // DriverRouteConverter instead requires exactly one entry.
            if (!(this.driverRoute == null || this.driverRoute.routeGeos == null || this.driverRoute.routeGeos.size() <= 0)) {
                list = parsePoints(this.driverRoute.routeGeos.get(0));
            }
        } else if (this.passengerRoute != null) {
            list = parsePoints(this.passengerRoute.routePoints);
        }
        return list;
    }

    /**
     * Returns the decimal text of the response's distance, or null when the response or its
     * distance is absent. getEta, by contrast, falls back to 0.
     */
    public String getDistance() {
        String distance = null;
        if (this.isDriverRoute) {
            if (!(this.driverRoute == null || this.driverRoute.distance == null)) {
                distance = "" + this.driverRoute.distance;
            }
        } else if (!(this.passengerRoute == null || this.passengerRoute.distance == null)) {
            distance = "" + this.passengerRoute.distance;
        }
        return distance;
    }

    public int getEta() {
        int eta = 0;
        if (this.isDriverRoute) {
            if (!(this.driverRoute == null || this.driverRoute.eta == null)) {
                eta = this.driverRoute.eta.intValue();
            }
        } else if (!(this.passengerRoute == null || this.passengerRoute.eta == null)) {
            eta = this.passengerRoute.eta.intValue();
        }
        return eta;
    }

    /**
     * A null input gives null. Otherwise the result is a new list, possibly empty, decoded with
     * the same scaling as DriverRouteConverter.
     */
    private List<LatLng> parsePoints(DiffGeoPoints diffGeoPoints) {
        if (diffGeoPoints == null) {
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        if (diffGeoPoints != null) {
            DoublePoint base = diffGeoPoints.base;
            // Coordinates are scaled by 100000; deltas are a further 1/100 of that scale.
            double testLat = 0.0;
            double testLng = 0.0;
            // Without a base, no start point is added and the deltas are summed from zero.
            if (base != null) {
                testLat = base.lat.floatValue();
                testLng = base.lng.floatValue();
                list.add(new LatLng(testLat / 100000.0, testLng / 100000.0));
            }
            List<Integer> dlats = diffGeoPoints.dlats;
            List<Integer> dlngs = diffGeoPoints.dlngs;
            // Deltas are applied only when both lists exist and have the same length. Otherwise
            // the list holds at most the base point.
            if (!(dlats == null || dlngs == null || dlats.size() != dlngs.size())) {
                for (int i = 0; i < dlats.size(); i++) {
                    // Example: a base lng of 11640000 gives 116.4, and a dlng of -300 subtracts
                    // 3.0 to make 11639997, so the next longitude is 116.39997.
                    testLat += dlats.get(i).intValue() / 100.0;
                    testLng += dlngs.get(i).intValue() / 100.0;
                    list.add(new LatLng(testLat / 100000.0, testLng / 100000.0));
                }
            }
        }
        return list;
    }
}
