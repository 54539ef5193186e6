package com.didi.map.google;

public class GeoMath {

    public static double clamp(double value, double min, double max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Maps value into [min, max). wrap(190, -180, 180) = mod(370, 360) - 180 = -170.
     */
    public static double wrap(double value, double min, double max) {
        return (value >= min) && (value < max)
                ? value
                : mod(value - min, max - min) + min;
    }

    /**
     * Java's % keeps the dividend's sign, so the extra + a keeps the result in [0, a) for positive
     * a: mod(-10, 360) = 350.
     */
    public static double mod(double x, double a) {
        return ((x % a) + a) % a;
    }


    /**
     * Computes a Mercator Y value (linear metric coordinates) from a latitude value (angular
     * coordinate).
     */
    public static double mercatorY(double lat) {
        // lat is in radians. The result grows without bound as lat approaches ±PI/2.
        return Math.log(Math.tan(Math.PI / 4 + 0.5 * lat));
    }

    /**
     * Computes a signed latitude value (angular coordinates) from a Mercator Y value
     * (linear metric coordinates).
     */
    public static double inverseMercatorY(double y) {
        // Inverse of mercatorY; inverseMercatorY(mercatorY(lat)) returns lat.
        return 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    /**
     * Computes the haversin function from an angle measured in radians. Useful for several geodetic
     * calculations.
     *
     * @param theta angle measured in radians
     * @return haversin(theta)
     */
    public static double haversin(double theta) {
        double sinHalfTheta = Math.sin(0.5 * theta);
        return sinHalfTheta * sinHalfTheta;
    }

    /**
     * Computes the haversin of the angular distance on the sphere between two lat/lng positions
     * using the haversine formula.
     *
     * @param lat1 latitude of the start point in radians
     * @param lat2 latitude of the end point in radians
     * @param dLon size of (signed) longitude interval between start and end point in radians
     * @return haversin of the angular distance between lat1/0 and lat2/dLon on the unit sphere
     */
    public static double haversineDistance(double lat1, double lat2, double dLon) {
        // The result h is not a distance. The central angle is 2 * asin(sqrt(h)), then times the
        // radius for length.
        return haversin(lat1 - lat2) + haversin(dLon) * Math.cos(lat1) * Math.cos(lat2);
    }
}
