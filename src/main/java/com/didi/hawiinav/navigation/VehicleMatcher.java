/*
 * Passes location fixes to a native vehicle-position matcher through SWIG. The handle created in
 * the constructor goes to every native call. setRoute loads route points, matchLocation sends one
 * fix and copies the matched result into a GuidanceState, and finalize destroys the handle.
 */
package com.didi.hawiinav.navigation;

import android.graphics.Point;

import com.didi.hawiinav.swig.GPSLocation_t;
import com.didi.hawiinav.swig.GeoPoint_t;
import com.didi.hawiinav.swig.GeoPoint_tArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiJNI;
import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.LocationData;

import java.util.List;

class VehicleMatcher {

    /**
     * x goes to the native longitude and y to the native latitude.
     */
    private static GeoPoint_t toNativePoint(Point p) {
        GeoPoint_t point = new GeoPoint_t();
        point.setLng(p.x);
        point.setLat(p.y);

        return point;
    }

    private long nativeHandle;

    VehicleMatcher() {
        nativeHandle = swig_hawiinav_didiJNI.RG_PG_CreateVPHandler();
        // Never runs; references the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    int matchLocation(LocationData location, GuidanceState out) {
        // Degrees are scaled to integer millionths, truncated toward zero, before projection to
        // the point used by the native side.
        Point p = GeoUtil.lonLatToPoint((int)(location.longitude * 1e6), (int)(location.latitude * 1e6));

        GeoPoint_t sgptData = toNativePoint(p);

        GPSLocation_t sgpsLocation = new GPSLocation_t();
        sgpsLocation.setPoint(sgptData);
        sgpsLocation.setCoorIndex(0);
        sgpsLocation.setHeading((float)location.bearing);
        sgpsLocation.setLocationAccuracy((int)location.accuracy);
        sgpsLocation.setVelocity((float)location.speed);
        sgpsLocation.setTimestamp(location.time);
        // Status goes in as 0 and is read back from the output as bit flags.
        sgpsLocation.setMatchStatus((byte)0);

        GPSLocation_t sgpsOutput = new GPSLocation_t();

        swig_hawiinav_didi.RG_PG_Match(nativeHandle, sgpsLocation, sgpsOutput);

        byte matchState = sgpsOutput.getMatchStatus();

        // Status flags reported by the native matcher
        boolean bMatched = ((2 & matchState) != 0);
        boolean bLastMatchUsed = (4 & matchState) != 0;
        boolean bUseLastMatch = (8 & matchState) != 0;

        GeoPoint_t sgptMatch = sgpsOutput.getPoint();
        GeoPoint gptMatch = GeoUtil.pointToGeoPoint(sgptMatch.getLng(), sgptMatch.getLat());

        out.originalPoint = new GeoPoint((int)(location.latitude * 1e6), (int)(location.longitude * 1e6));
        out.originalHeading = (float)location.bearing;
        out.matched = bMatched;
        out.matchedPoint = gptMatch;
        out.speed = (float)location.speed;
        out.coorIndex = sgpsOutput.getCoorIndex();
        out.matchedHeading = sgpsOutput.getHeading();
        out.timestamp = sgpsOutput.getTimestamp();


        // The flag tested with 8 wins over the one tested with 4: a status of 14 sets matched and
        // returns 201, and a status of 2 returns 200.
        if (bUseLastMatch) {
            return 201;
        } else if (bLastMatchUsed){
            return 401;
        } else {
            return 200;
        }
    }

    void setRoute(List<GeoPoint> gptSetRoute) {

        // A null route is sent as an empty array with count 0.
        int nNum = 0;
        if(gptSetRoute == null)
            nNum = 0;
        else
            nNum = gptSetRoute.size();

        GeoPoint_tArray c_array = new GeoPoint_tArray(nNum);
        for(int i = 0 ; i < nNum; i++)
        {
            Point p = GeoUtil.geoPointToPoint(gptSetRoute.get(i));
            GeoPoint_t sgptRoute = toNativePoint(p);
            c_array.setitem(i, sgptRoute);
        }
        swig_hawiinav_didi.RG_PG_SetRoute(nativeHandle, c_array.cast(), nNum);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // The handle is zeroed after it is destroyed, so the field no longer holds the destroyed
        // handle.
        swig_hawiinav_didi.RG_PG_DestroyVPHandler(nativeHandle);
        nativeHandle = 0;
    }
}
