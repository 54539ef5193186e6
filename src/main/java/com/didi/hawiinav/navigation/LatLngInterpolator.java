/*
 * Linearly blends two coordinates by a fraction.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * Interpolator between two LatLng points.
 */
public final class LatLngInterpolator {

    public LatLng interpolate(float fraction, LatLng a, LatLng b) {
        double dlat = b.latitude - a.latitude;
        double dlon = b.longitude - a.longitude;
        // Works in raw degrees: fraction 0.25 from latitude 10 to 20 gives 12.5, and fractions
        // outside 0 to 1 extrapolate.
        double lat = dlat * fraction + a.latitude;
        double lng = dlon * fraction + a.longitude;
        return new LatLng(lat, lng);
    }
}
