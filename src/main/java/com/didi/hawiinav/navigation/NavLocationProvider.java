/*
 * Receives NavLocation fixes and provider status codes pushed in by its owner. Accepted fixes are
 * turned into RouteLocation objects for a LocationObserver, and selected status codes are passed
 * to a GpsStatusListener. The static lastLocation is shared by all instances and drives duplicate
 * filtering, cache filtering, the zero-bearing fallback and getCurrentLocation, which seeds it
 * from the LocationSource when empty.
 */
package com.didi.hawiinav.navigation;

import com.didi.hotpatch.Hack;
import com.didi.map.location.RouteLocation;
import com.didi.navi.outer.navigation.LocationSource;
import com.didi.navi.outer.navigation.LocationTracker;
import com.didi.navi.outer.navigation.NavLocation;
import com.didi.util.NavLog;

public class NavLocationProvider implements LocationProvider {
   /**
    * Static, so a fix stored by one instance is seen by every other instance and outlives them.
    */
   private static NavLocation lastLocation;
   private GpsStatusListener routeListener;
   private LocationObserver locationObserver;
   private LocationSource locationSource = null;

   public NavLocationProvider() {
      // Never runs; only references the hotpatch class.
      if (Boolean.FALSE) {
         try {
            System.out.println(Hack.class);
         } catch (Throwable e) {}
      }
   }

   /**
    * Null or invalid input gives null. Accuracy fills both accuracy and precision, and timestamp
    * is the conversion time rather than the fix time.
    */
   private RouteLocation convertLocation(NavLocation location) {
      RouteLocation rtLoc;
      if(location != null && location.isValid()) {
         rtLoc = new RouteLocation();
         rtLoc.source = 2;
         rtLoc.provider = location.getProvider();
         rtLoc.latitude = location.getLatitude();
         rtLoc.longitude = location.getLongitude();
         rtLoc.accuracy = location.getAccuracy();
         rtLoc.precision = location.getAccuracy();
         rtLoc.bearing = location.getBearing();
         rtLoc.speed = location.getSpeed();
         rtLoc.timestamp = System.currentTimeMillis();
         // A zero bearing is replaced by the last known one.
         if(lastLocation != null && Math.abs(location.getBearing()) < 1.0E-5D) {
            rtLoc.bearing = lastLocation.getBearing();
         }

         return rtLoc;
      } else {
         rtLoc = null;
         return rtLoc;
      }
   }

   @Override
   public double getLastBearing() {
      // May seed lastLocation from the source; returns 0 when no location exists.
      RouteLocation loc = this.getCurrentLocation();
      return loc == null?0.0D:loc.bearing;
   }

   @Override
   public void setRouteListener(GpsStatusListener listener) {
      this.routeListener = listener;
   }

   @Override
   public void setLocationObserver(LocationObserver observer) {
      this.locationObserver = observer;
   }

   public void onLocationChanged(NavLocation location, int status, String extras) {
      // Only status 0 with a valid fix is handled; anything else is dropped without logging.
      if(status == 0 && location != null && location.isValid()) {
         // Drops a repeat: with the previous fix at time 1000 and this one at 1500 at the same
         // place, 500 < 700, so it returns. A time of 0 or less skips this filter.
         if(lastLocation != null && location.time > 0L && location.time - lastLocation.time < 700L && lastLocation.isSameLocation(location)) {
             NavLog.log("onLocationChanged return.");
            return;
         }

         // Cached fixes are used only while no fix has yet been stored.
         if(location != null && location.isCache) {
            if(lastLocation != null) {
                NavLog.log("onLocationChanged isCache return.");
               return;
            }
         }

         LocationTracker.onLocationUpdated(location);
         LocationTracker.onLocationReceived(location);
         // Converted before lastLocation is replaced, so a zero bearing falls back to the previous
         // fix's bearing.
         RouteLocation loc = this.convertLocation(location);
         lastLocation = location;
         if(this.locationObserver != null && loc != null) {
            this.locationObserver.onLocationChanged(loc);
         } else {
            NavLog.log("mLocationObserver == null && loc == null");
         }
      }

   }

   public void setLocationSource(LocationSource source) {
      this.locationSource = source;
   }

   public void onStatusUpdate(String possiblyProviderName, int status, String extras) {
      // Codes 0, 1, 3 and 4 are forwarded as they are; other codes, and names NavLocation rejects,
      // are ignored.
      if(NavLocation.isValidProvider(possiblyProviderName)) {
         if(status == 1) {
            if(this.routeListener != null) {
               this.routeListener.onGpsStatusChanged(1);
            }
         } else if(status == 0) {
            if(this.routeListener != null) {
               this.routeListener.onGpsStatusChanged(0);
            }
         } else if(status == 3) {
            if(this.routeListener != null) {
               this.routeListener.onGpsStatusChanged(3);
            }
         } else if(status == 4 && this.routeListener != null) {
            this.routeListener.onGpsStatusChanged(4);
         }
      }

   }

   @Override
   public RouteLocation getCurrentLocation() {
      // A seeded value also feeds the duplicate and cache checks of later updates.
      if(lastLocation == null && this.locationSource != null) {
         lastLocation = this.locationSource.getLastKnownLocation();
      }

      return lastLocation == null?null:this.convertLocation(lastLocation);
   }

   @Override
   public void clearRouteListener(GpsStatusListener listener) {
      // Clears whichever listener is set, whatever argument is passed; clearLocationObserver
      // behaves the same way.
      this.routeListener = null;
   }

   @Override
   public void clearLocationObserver(LocationObserver listener) {
      this.locationObserver = null;
   }
}
