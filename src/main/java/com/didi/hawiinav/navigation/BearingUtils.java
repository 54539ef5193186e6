/*
 * Computes a heading in degrees from one coordinate toward another, used for camera rotation.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.outer.model.LatLng;

public class BearingUtils {
    public static float computeBearing(LatLng src,LatLng tar){
    	float ret = 0.0F;
    	if(src == null || tar == null){
    		return ret;
    	}
    	// Treats lat/lng as flat axes and measures clockwise from north: due east gives 90-0=90,
    	// due south 90-(-90)=180, due west -90.
    	return (float) (90.0 - Math.atan2(tar.latitude - src.latitude, tar.longitude - src.longitude) / Math.PI * 180.0);
    }
}
