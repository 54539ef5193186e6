/*
 * Turns a driver route response into map points, a distance and an ETA. The points come from an
 * encoded geometry, a scaled base point plus integer deltas that build on each other. Each getter
 * reads the stored response on every call and falls back to null or 0 when data is missing.
 */
package com.didi.map.google.model;

import com.didi.hotpatch.Hack;
import com.didi.map.google.proto.DriverOrderRouteRes;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.point.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DriverRouteConverter {
    private DriverOrderRouteRes route;

    public DriverRouteConverter(DriverOrderRouteRes route) {
        this.route = route;
        // Never runs; keeps a reference to the hotpatch Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    public List<LatLng> getPoints() {
        if (this.route == null) {
            return null;
        }
        return parsePoints(this.route);
    }

    private List<LatLng> parsePoints(DriverOrderRouteRes route) {
        // Only a response with exactly one routeGeos entry is decoded. An empty list or more than
        // one entry gives null rather than an empty list.
        if (route == null || route.routeGeos == null || route.routeGeos.size() != 1) {
            return null;
        }
        List<LatLng> list = new ArrayList<>();
        DiffGeoPoints geoPoints = route.routeGeos.get(0);
        // If that single entry is null, the result is an empty list, not null.
        if (geoPoints != null) {
            DoublePoint base = geoPoints.base;
            // Coordinates are scaled by 100000; deltas are a further 1/100 of that scale.
            double testLat = 0.0;
            double testLng = 0.0;
            // Without a base, no start point is added and the deltas are summed from zero.
            if (base != null) {
                testLat = base.lat.floatValue();
                testLng = base.lng.floatValue();
                list.add(new LatLng(testLat / 100000.0, testLng / 100000.0));
            }
            List<Integer> dlats = geoPoints.dlats;
            List<Integer> dlngs = geoPoints.dlngs;
            // Deltas are applied only when both lists exist and have the same length. Otherwise
            // the result holds at most the base point.
            if (!(dlats == null || dlngs == null || dlats.size() != dlngs.size())) {
                for (int i = 0; i < dlats.size(); i++) {
                    // Example: base lat 3990000 gives 39.9, and a dlat of 500 adds 5.0 to make
                    // 3990005, so the next point's latitude is 39.90005.
                    testLat += dlats.get(i).intValue() / 100.0;
                    testLng += dlngs.get(i).intValue() / 100.0;
                    list.add(new LatLng(testLat / 100000.0, testLng / 100000.0));
                }
            }
        }
        return list;
    }

    /**
     * A missing response or distance gives 0, as getEta does for a missing eta.
     */
    public int getDistance() {
        if (this.route == null || this.route.distance == null) {
            return 0;
        }
        return this.route.distance.intValue();
    }

    public int getEta() {
        if (this.route == null || this.route.eta == null) {
            return 0;
        }
        return this.route.eta.intValue();
    }
}
