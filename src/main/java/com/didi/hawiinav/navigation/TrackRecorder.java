/*
 * Passes map points, with their bearing, one at a time to a PointAnimator. It clears what the
 * animator holds when a new point lies far from the previous one, and remembers that previous
 * point between calls.
 */
package com.didi.hawiinav.navigation;

import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapModel;

import java.util.ArrayList;
import java.util.List;

public class TrackRecorder {
   private PointAnimator pointStore;
   private LatLng lastPoint = null;

   public TrackRecorder(MapModel map) {
      this.pointStore = new PointAnimator(map);
      // Never runs; only references the hotpatch class.
      if (Boolean.FALSE) {
         try {
            System.out.println(Hack.class);
         } catch (Throwable e) {}
      }
   }

   public synchronized void addPoint(LatLng point, float degree) {
      // Null points are ignored and leave lastPoint as it was.
      if(point != null) {
         List<TrackPoint> points = new ArrayList<>();
         if(this.lastPoint != null) {
            float distance = (float)GeoUtils.distanceBetween(this.lastPoint.latitude, this.lastPoint.longitude, point.latitude, point.longitude);
            // A jump of more than 2000 starts a new track.
            if(distance > 2000.0F) {
               // For example, a point 2500 away clears the store and is then appended as the first
               // point of the new track.
               this.pointStore.clear();
            }
         }

         TrackPoint trackPoint = new TrackPoint();
         trackPoint.point = point;
         trackPoint.bearing = degree;
         points.add(trackPoint);
         this.pointStore.appendPoints(points);
         this.lastPoint = point;
      }

   }
}
