/*
 * Holds one electronic eye: its position, type, speed limit and a weight.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.core.point.GeoPoint;

public class EyePoint {
    public GeoPoint mapPoint;//电子眼位置坐标
    public int eyeType;//电子眼类型
    public int speed;//最高限速
    public int weight;

    /**
     * Compares type, speed and position but ignores weight; once type and speed match, a null
     * mapPoint on this object throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EyePoint) {
            EyePoint eyePoint = (EyePoint) o;
            return this.eyeType == eyePoint.eyeType  && this.speed == eyePoint.speed
                    && mapPoint.equals(eyePoint.mapPoint);
        }
        return false;
    }

    @Override
    public String toString() {
        return "eyeType: " + eyeType + " speed: " + speed + " mapPoint: " + mapPoint
                + " weight: " + weight;
    }

}
