/*
 * Serializable base for request parameters that carries a latitude and longitude, both 0.0 until
 * set.
 */
package com.didi.one.login.param;

import java.io.Serializable;

public class BaseParam implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
