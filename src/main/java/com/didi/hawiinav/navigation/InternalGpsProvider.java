/*
 * Registers with the Android LocationManager for network and gps updates and checks each fix. It
 * converts the fix's coordinates through CoordTransform.transform and hands the result as a
 * NavLocation to a single listener, while provider status callbacks are passed on unchanged.
 * start() must be called before any fix arrives, and stop() removes the registrations this object
 * made. The nested GpsCompensator is reset on each start; it counts gps fixes and watches for the
 * first bad fix to send one-shot analytics events through Omega. The listener is read under the
 * object's lock and invoked outside it.
 */
package com.didi.hawiinav.navigation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.didi.hotpatch.Hack;
import com.didi.navi.outer.navigation.NavLocation;
import com.didichuxing.omega.sdk.Omega;

public final class InternalGpsProvider implements LocationListener {
    private LocationManager locationManager;
    /**
     * Null is allowed; the callbacks then only log.
     */
    private volatile InternalGpsProvider.InternalGpsListener listener;
    private Context context;
    /**
     * Becomes true only when the gps registration succeeds; a failed network registration alone
     * does not stop it.
     */
    private boolean running = false;
    private InternalGpsProvider.GpsCompensator compensator = new InternalGpsProvider.GpsCompensator();

    /**
     * Null is invalid, and so is any fix with an exactly zero latitude or longitude or a value
     * past ±90/±180. For example, (lon 0.0, lat 51.5) is rejected.
     */
    private static boolean isValidLocation(Location location) {
        boolean valid = false;
        if(location != null) {
            valid = true;
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            if(longitude == 0.0D || latitude == 0.0D) {
                valid = false;
                return valid;
            }

            if(longitude > 180.0D || latitude > 90.0D) {
                valid = false;
                return valid;
            }

            if(longitude < -180.0D || latitude < -90.0D) {
                valid = false;
                return valid;
            }
        }

        return valid;
    }

    public synchronized void start() {
        // Re-arms the analytics counters so each start reports afresh.
        this.compensator.reset();
        // checkSelfPermission returns 0 for a granted permission, and either fine or coarse access
        // is enough. Without either, nothing is registered and running is left as it was.
        if(ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ActivityCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            try {
                // An interval of 0 ms and a distance of 0 ask for every update. A failure here is
                // only logged, so gps is still tried.
                this.locationManager.requestLocationUpdates("network", 0L, 0.0F, this);
            } catch (Exception e) {
                NavUtil.logInfo("InternalGPSProvider " + e.getMessage());
                e.printStackTrace();
            }

            try {
                this.locationManager.requestLocationUpdates("gps", 0L, 0.0F, this);
            } catch (Exception e) {
                NavUtil.logInfo("InternalGPSProvider " + e.getMessage());
                e.printStackTrace();
                // Returns before running is set, leaving any network registration made above in
                // place.
                return;
            }

            this.running = true;
            return;
        }

        NavUtil.logInfo("InternalGPSProvider permission failed");
    }

    public void setListener(InternalGpsProvider.InternalGpsListener listener) {
        this.listener = listener;
    }

    public synchronized void stop() {
        // Removes both the network and gps registrations, since both use this listener.
        this.locationManager.removeUpdates(this);
        this.running = false;
    }

    public synchronized boolean isStarted() {
        return this.running;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(!isValidLocation(location)) {
            NavUtil.logInfo("InternalGPSProvider onLocation - incorrect location:" + location.getProvider() + ", " + location.getLongitude() + "," + location.getLatitude());
            // Bad fixes are logged and reported to the compensator but never forwarded.
            this.compensator.onInvalidLocation();
        } else {
            this.compensator.onGpsLocation(location);
            // Index 0 holds the converted longitude and index 1 the latitude, as used below.
            double[] insLocation = CoordTransform.transform(location.getLongitude(), location.getLatitude());
            NavUtil.logInfo("InternalGPSProvider onLocation:" + location.getProvider() + ", " + insLocation[0] + "," + insLocation[1]);
            NavLocation outerLocation = new NavLocation();
            outerLocation.longitude = insLocation[0];
            outerLocation.latitude = insLocation[1];
            // Time of receipt on this device, not the fix's own time.
            outerLocation.time = System.currentTimeMillis();
            outerLocation.accuracy = location.getAccuracy();
            outerLocation.altitude = location.getAltitude();
            outerLocation.bearing = location.getBearing();
            outerLocation.provider = location.getProvider();
            outerLocation.speed = location.getSpeed();
            InternalGpsProvider.InternalGpsListener p;
            // Copies the listener under the lock and calls it outside, so a slow listener does not
            // hold the monitor that start, stop and isStarted need.
            synchronized(this) {
                p = this.listener;
            }

            if(p != null) {
                p.onLocationChangedFromInternalGPS(outerLocation);
            }

        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        NavUtil.logInfo("InternalGPSProvider onProviderDisabled:" + provider);
        InternalGpsProvider.InternalGpsListener p;
        synchronized(this) {
            p = this.listener;
        }

        if(p != null) {
            p.onProviderDisabledFromInternalGPS(provider);
        }

    }

    @Override
    public void onProviderEnabled(String provider) {
        NavUtil.logInfo("InternalGPSProvider onProviderEnabled:" + provider);
        InternalGpsProvider.InternalGpsListener p;
        synchronized(this) {
            p = this.listener;
        }

        if(p != null) {
            p.onProviderEnabledFromInternalGPS(provider);
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        NavUtil.logInfo("InternalGPSProvider onStatusChanged:" + provider + ", " + status);
        InternalGpsProvider.InternalGpsListener p;
        synchronized(this) {
            p = this.listener;
        }

        if(p != null) {
            p.onStatusChangedFromInternalGPS(provider, status, extras);
        }

    }

    public InternalGpsProvider(Context context) {
        // Keeps the application context, which outlives any Activity passed in; the
        // LocationManager is still taken from the given context.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // Never runs; only references the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Tracks, between resets, the gps fix count and whether an invalid fix may still be reported.
     */
    private static class GpsCompensator {
        private volatile int gpsFixCount = 0;
        private volatile boolean invalidPending;

        GpsCompensator() {
            this.reset();
            // Never runs; only references the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        // Reports once when the eleventh GPS fix arrives.
        void onGpsLocation(Location location) {
            // Only providers whose name contains "gps" are counted, because && skips the increment
            // otherwise. The post-increment compares the old value, so a count of 10 fires the
            // event and later fixes keep counting without firing again.
            if(location.getProvider().contains("gps") && this.gpsFixCount++ == 10) {
                Omega.trackEvent("hawaii_location_gps_compensator_onlocation");
            }

        }

        void onInvalidLocation() {
            // Fires for the first invalid fix after a reset, then disarms.
            if(this.invalidPending) {
                Omega.trackEvent("hawaii_location_gps_compensator_onlocation_invalid");
                this.invalidPending = false;
            }

        }

        void reset() {
            this.gpsFixCount = 0;
            this.invalidPending = true;
        }
    }

    /**
     * Receives converted fixes and raw provider status changes from the provider.
     */
    public interface InternalGpsListener
    {

        void onLocationChangedFromInternalGPS(NavLocation location);

        void onProviderDisabledFromInternalGPS(String provider);

        void onProviderEnabledFromInternalGPS(String provider);

        void onStatusChangedFromInternalGPS(String provider, int status, Bundle extras);
    }
}
