/*
 * Flags location spoofing. isMockLocation tests one fix's string form. hasSpoofedProvider skips
 * "passive", wraps each provider's last-known fix in LocationInfo, and reports true at the first
 * fix whose LocationInfo provider differs from the fix's own provider or from the name it was
 * fetched under.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

public class StaticChecker {
    public static boolean isMockLocation(Location location) {
        // The test is a case-sensitive substring match on toString(), so only lowercase "mock"
        // counts, and a null location throws NullPointerException.
        return location.toString().contains("mock");
    }

    public static boolean hasSpoofedProvider(LocationManager locationManager) {
        // Stays false when there are no providers or no non-passive provider has a last-known fix.
        boolean spoofed = false;
        for (String provider : locationManager.getAllProviders()) {
            if (!provider.equals("passive")) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                if (lastKnownLocation != null) {
                    LocationInfo locationInfo = new LocationInfo(lastKnownLocation);
                    if (!locationInfo.provider.equals(lastKnownLocation.getProvider()) || !locationInfo.provider.equals(provider)) {
                        spoofed = true;
                        break;
                    }
                }
            }
        }
        return spoofed;
    }

    public static native boolean nativeCAST();

    public static native boolean nativeTITFE();

    public static native boolean nativeTLCHE();

    public static native boolean nativeTLGHE();
}
