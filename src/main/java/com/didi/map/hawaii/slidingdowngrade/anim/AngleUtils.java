package com.didi.map.hawaii.slidingdowngrade.anim;

import com.didi.map.outer.model.LatLng;

public class AngleUtils {

    /**
     * Return the clockwise bearing from startPoint to endPoint in degrees.
     */
    public static float bearingBetween(LatLng startPoint, LatLng endPoint) {
        if(null == startPoint || null == endPoint){
            return 0;
        }
        double bearing = Math.atan2(endPoint.latitude - startPoint.latitude, endPoint.longitude - startPoint.longitude);
        bearing = 90 - (bearing/Math.PI*180);
        return (float)bearing;
    }

    /**
     * 归一化旋转角度变化，保证在[-180~180]之间
     */
    public static float normalizeAngleDelta(float originAngle, float targetAngle) {
        // Wraps once in each direction, so only differences within ±540 land in range. Example: 10
        // - 350 = -340 becomes 20.
        float deltaAngle = originAngle - targetAngle;
        if (deltaAngle < -180.0) {
            deltaAngle += 360.0;
        }
        if (deltaAngle > 180.0) {
            deltaAngle = deltaAngle - 360.0f;
        }
        return deltaAngle;
    }

    /**
     * 避免角度变化的跳变
     * 比如上一次为345度，这次为15度，那么矫正为375，这样会比 345 -》 15 要感觉上平滑的多
     */
    public static float adjustAngle(float lastAngle, float newAngle) {
        // Adds 360 when the new angle is more than 180 below the last one, and
        // subtracts 360 when it is more than 180 above.
        float deltaAngle = lastAngle - newAngle;
        if (deltaAngle > 180) {
            newAngle += 360;
        } else if (deltaAngle < -180) {
            newAngle -= 360;
        }
        return newAngle;
    }
}
