/*
 * Linearly interpolates between two LatLng values, computing latitude and longitude independently
 * from a single animation fraction.
 */
package com.tencent.tencentmap.mapsdk.maps.navigation;

import com.didi.hotpatch.Hack;
import com.tencent.tencentmap.mapsdk.maps.internal.TypeEvaluator;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * <b>功能描述：</b><br>
 * 经纬度线性插值器
 */
public class LatLngEvaluator implements TypeEvaluator<LatLng> {
    public LatLngEvaluator() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
        double latDiff = endValue.latitude - startValue.latitude;
        double lngDiff = endValue.longitude - startValue.longitude;
        // Each coordinate moves by fraction times its difference: from (30, 120) to (32, 121) at
        // 0.5 this gives (31, 120.5). Fractions outside 0..1 extrapolate, no meridian wrapping is
        // applied, and both values must be non-null.
        double lat = startValue.latitude + latDiff * fraction;
        double lng = startValue.longitude + lngDiff * fraction;
        return new LatLng(lat, lng);
    }
}
