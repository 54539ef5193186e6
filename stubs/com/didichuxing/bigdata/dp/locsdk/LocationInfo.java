// Stand-in for the location SDK's fix type com.didichuxing.bigdata.dp.locsdk.LocationInfo (the
// obfuscated f), built from an android.location.Location.
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class LocationInfo {

    private final String provider;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final float bearing;
    private final float speed;
    private final long time;

    public LocationInfo(Location location) {
        this.provider = location.getProvider();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.accuracy = location.getAccuracy();
        this.bearing = location.getBearing();
        this.speed = location.getSpeed();
        this.time = location.getTime();
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "LocationInfo{" + provider + " " + latitude + "," + longitude + " acc=" + accuracy + " t=" + time + "}";
    }
}
