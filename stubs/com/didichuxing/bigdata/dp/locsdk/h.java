// Stand-in for the location SDK's manager (obfuscated com.didichuxing.bigdata.dp.locsdk.h,
// DIDILocationManager) over Android's LocationManager: the last known fix of the GPS or network
// provider, and updates to registered listeners. On a host without a location provider it
// reports no fix and delivers nothing.
package com.didichuxing.bigdata.dp.locsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class h {

    public static final int ERROR_NO_PERMISSION = 101;

    private static h instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<g, LocationListener> listeners = new HashMap<>();
    private String packageName;
    private String phone;
    private String userName;
    private boolean filterMock;

    private h(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The shared manager. */
    public static synchronized h a(Context context) {
        if (instance == null) {
            instance = new h(context);
        }
        return instance;
    }

    /** Sets the app's package name. */
    public void c(String packageName) {
        this.packageName = packageName;
    }

    /** Sets the user's phone. */
    public void a(String phone) {
        this.phone = phone;
    }

    /** Sets the user name. */
    public void b(String userName) {
        this.userName = userName;
    }

    /** Turns filtering of mock locations on or off. */
    public void a(boolean filterMock) {
        this.filterMock = filterMock;
    }

    /** A new update option for a registration. */
    public DIDILocationUpdateOption c() {
        return new DIDILocationUpdateOption();
    }

    /** The latest known fix, or null. */
    @SuppressLint("MissingPermission")
    public LocationInfo b() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null && (!filterMock || !l.isFromMockProvider()) && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
        return best == null ? null : new LocationInfo(best);
    }

    /**
     * Registers the listener for updates at the option's interval; 0 when registered, -1 when the
     * listener was already registered or no provider is there. Without permission the listener
     * gets an error.
     */
    @SuppressLint("MissingPermission")
    public synchronized int a(final g listener, DIDILocationUpdateOption option) {
        if (listener == null || listeners.containsKey(listener) || locationManager == null) {
            return -1;
        }
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!filterMock || !location.isFromMockProvider()) {
                    listener.onLocationChanged(new LocationInfo(location));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusUpdate(provider, status, "");
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval().getValue(), 0f,
                    androidListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationError(ERROR_NO_PERMISSION, new k(ERROR_NO_PERMISSION, "no location permission"));
            return -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
        listeners.put(listener, androidListener);
        return 0;
    }
}
