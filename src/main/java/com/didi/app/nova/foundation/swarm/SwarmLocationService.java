/*
 * Adapts the app's ILocation service to the toolkit LocationService interface. The constructor
 * fetches ILocation from ServiceManager and registers this object as its listener. After that,
 * each update arrives in onLocationChanged, is copied into an android.location.Location and is
 * pushed to every registered change listener. getLocation pulls the last known fix on demand.
 */
package com.didi.app.nova.foundation.swarm;

import android.location.Location;
import android.os.Bundle;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.service.ServiceManager;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.swarm.toolkit.LocationChangeEvent;
import com.didichuxing.swarm.toolkit.LocationChangeListener;
import com.didichuxing.swarm.toolkit.LocationListener;
import com.didichuxing.swarm.toolkit.LocationService;

import java.util.Vector;

class SwarmLocationService extends ILocation.DefaultLocationListener implements LocationService {
    private static Logger2 logger = LoggerProvider.getLogger("LocationServiceImpl");
    private final Vector<LocationListener> listeners = new Vector<>();
    /**
     * A Vector, so add calls from any thread are synchronized. onLocationChanged copies it to an
     * array before dispatching.
     */
    private final Vector<LocationChangeListener> changeListeners = new Vector<>();
    private Business business;
    private ILocation locationService;

    SwarmLocationService(Business business) {
        this.business = business;
        // ILocation must already be registered in ServiceManager, because the result is used
        // without a null check on the next line.
        this.locationService = ServiceManager.getInstance().getService(ILocation.class);
        // From here on, location updates from ILocation are delivered to onLocationChanged below.
        this.locationService.addListener(this);
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public Location getLocation() {
        // Stays null when ILocation has no last fix, so callers must handle a null Location.
        Location newLoc = null;
        LocationInfo lastLocation = this.locationService.getLastLocation();
        if (lastLocation != null) {
            // Builds a fixed set of address keys and attaches them as the Location's extras.
            Bundle bundle = new Bundle();
            bundle.putString("city_id", "");
            bundle.putString("address", "");
            bundle.putString("nation", "");
            bundle.putString("province", "");
            bundle.putString("city", "");
            bundle.putString("district", "");
            bundle.putString("street", "");
            bundle.putString("village", "");
            // Copies position, accuracy, bearing, speed and time. Unlike onLocationChanged, it
            // does not copy altitude.
            newLoc = new Location(lastLocation.getProvider());
            newLoc.setLatitude(lastLocation.getLatitude());
            newLoc.setLongitude(lastLocation.getLongitude());
            newLoc.setAccuracy(lastLocation.getAccuracy());
            newLoc.setBearing(lastLocation.getBearing());
            newLoc.setExtras(bundle);
            newLoc.setSpeed(lastLocation.getSpeed());
            newLoc.setTime(lastLocation.getTime());
        }
        // String.valueOf logs the text "null" when there is no fix instead of throwing.
        logger.debug(String.valueOf(newLoc));
        return newLoc;
    }

    @Override
    public String getProviderName() {
        // The toolkit's provider name is whatever the Business returns as its phone value.
        return this.business.getPhone();
    }

    @Override
    public void addLocationChangeListener(LocationChangeListener listener) {
        this.changeListeners.add(listener);
    }

    @Override
    public void addLocationListener(LocationListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onLocationChanged(LocationInfo lastLocation) {
        // lastLocation must be non-null because toString is called on it. The listener count is
        // appended to the logged text.
        logger.debug("Location changed: %s", lastLocation.toString() + this.changeListeners.size());
        // Skips building the Location and event entirely when no change listener is registered.
        if (!this.changeListeners.isEmpty()) {
            Location location = new Location(lastLocation.getProvider());
            location.setAccuracy(lastLocation.getAccuracy());
            location.setAltitude(lastLocation.getAltitude());
            location.setBearing(lastLocation.getBearing());
            // Extras are left null here, unlike getLocation.
            location.setExtras(null);
            location.setLatitude(lastLocation.getLatitude());
            location.setLongitude(lastLocation.getLongitude());
            location.setSpeed(lastLocation.getSpeed());
            location.setTime(lastLocation.getTime());
            LocationChangeEvent event = new LocationChangeEvent(this, location);
            // A snapshot taken under the Vector's lock. Listeners added during dispatch wait for
            // the next update, and null entries are skipped below.
            LocationChangeListener[] array = this.changeListeners.toArray(new LocationChangeListener[this.changeListeners.size()]);
            int length = array.length;

            for (int i = 0; i < length; i++) {
                LocationChangeListener changeListener = array[i];
                if (changeListener != null) {
                    changeListener.onLocationChanged(event);
                }
            }
        }
    }
}
