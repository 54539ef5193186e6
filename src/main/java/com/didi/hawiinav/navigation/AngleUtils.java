/*
 * Signed heading difference and flat-plane bearing between two map points.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.outer.model.LatLng;

public class AngleUtils {
   public static float angleDiff(float a, float b) {
      // Only one wrap is applied: a=10, b=350 gives -340, then 20.
      float diff = a - b;
      if(diff < -180.0F) {
         diff += 360.0F;
      }

      if(diff > 180.0F) {
         diff -= 360.0F;
      }

      return diff;
   }

   public static float computeBearing(LatLng startPoint, LatLng endPoint) {
      // Degrees are treated as flat x/y axes: due north gives 90-90=0 and due east gives 90. A
      // null point gives 0.
      return startPoint != null && endPoint != null?(float)(90.0D - Math.atan2(endPoint.latitude - startPoint.latitude, endPoint.longitude - startPoint.longitude) / Math.PI * 180.0D):0.0F;
   }
}
