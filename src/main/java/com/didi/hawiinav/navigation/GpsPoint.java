/*
 * Mutable GPS sample that converts to and from the native RGGPSPoint_t record and renders itself
 * as text for debugging and logs. fromNative fills every field from the native point and its
 * route-map position. toNative writes most of them back, but it leaves out mState and sends a
 * fixed shape offset. The three string methods only format the public fields.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Point;

import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;

public class GpsPoint {
    public GeoPoint mPoint;
    
    public float mHeading;
    
    public float mAccuracy;
    
    public float mSpeed;
    
    public long mTimestamp;
    
    /**
     * Derived in fromNative from mCoorIdx and never written back by toNative.
     */
    public int mState;
    
    public int mCoorIdx;
    
    public int mSource;
    
    public int mShapeOffset;

    public GpsPoint() {
        // Starts with an empty GeoPoint so that toNative and the string methods can dereference
        // mPoint on a freshly constructed instance.
        mPoint = new GeoPoint();        
    }
    
    public static GpsPoint fromNative(RGGPSPoint_t p) {
        GpsPoint gps = new GpsPoint();
        gps.mCoorIdx = p.getRouteMapPos().getCoorIdx();
        // 坐标索引为-1时状态记为1，否则为0
        if (-1 == gps.mCoorIdx)
            gps.mState = 1;
        else
            gps.mState = 0;
        gps.mPoint = GeoUtils.fromLngLat(p.getRouteMapPos().getGeoPoint().getLng(), p.getRouteMapPos().getGeoPoint().getLat());
        gps.mHeading = p.getHeading();
        gps.mAccuracy = p.getLocationAccuracy();
        gps.mSpeed = p.getVelocity();
        gps.mTimestamp = p.getTimestamp();
        gps.mSource = p.getSource();
        gps.mShapeOffset = p.getRouteMapPos().getShapeOffset();
        return gps;
    }

    public String toDebugString() {
        StringBuilder sb = new StringBuilder();
        sb.append("cooridx=").append(mCoorIdx)
        .append("||lng=").append(mPoint.getLongitudeE6())
        .append("||lat=").append(mPoint.getLatitudeE6()) 
        .append("||dir=").append(mHeading) 
        .append("||timestamp=").append(mTimestamp) 
        .append("||speed=").append(mSpeed);
        return sb.toString();
    }
    
    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        // Comma-separated line: point, accuracy, heading, speed, timestamp, a constant 0.0 field,
        // then source.
        sb.append(mPoint.toString())
          .append(",")
          .append(mAccuracy)
          .append(",")
          .append(mHeading)
          .append(",")
          .append(mSpeed)
          .append(",")
          .append(mTimestamp)
          .append(",0.0, ")
          .append(mSource);
        
        return sb.toString();
    }
    
    public RGGPSPoint_t toNative() {
        RGGPSPoint_t p = new RGGPSPoint_t();
        p.setHeading(mHeading);
        p.setLocationAccuracy(mAccuracy);
        // GeoUtils.toLngLat yields an integer Point whose x and y become the native lng and lat.
        Point lngLat = GeoUtils.toLngLat(mPoint);
        p.getRouteMapPos().getGeoPoint().setLng(lngLat.x);        
        p.getRouteMapPos().getGeoPoint().setLat(lngLat.y);
        p.getRouteMapPos().setCoorIdx(mCoorIdx);
        // The shape offset is always sent as -1, whatever mShapeOffset holds.
        p.getRouteMapPos().setShapeOffset(-1);
        p.setSource(mSource);
        // Narrowing cast: timestamps beyond the int range wrap, e.g. 3000000000 becomes
        // -1294967296.
        p.setTimestamp((int) mTimestamp);
        p.setVelocity(mSpeed);
        
        return p;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("index:").append(mCoorIdx)
          .append(",pt(").append(mPoint.toString())
          .append("),dir:").append(mHeading)
          .append(",timestamp:").append(mTimestamp)
          .append(",speed:").append(mSpeed)
          .append(",src:").append(mSource)
          .append(",accuracy:").append(mAccuracy);
        
        return sb.toString();
    }
}
