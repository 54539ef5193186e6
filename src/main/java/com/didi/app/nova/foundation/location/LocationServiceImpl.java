/*
 * Wraps a LocationClient so that any number of callers share one registration with it. Callers'
 * listeners go into a set inside one MonitorLocationListener, the only listener this class hands
 * to the client, which relays every location, error and status callback to each member of the set.
 * Listeners may be added before setup: the monitor is created then, and setup registers it once
 * the client has started. ServiceManager builds the instance through the private constructor and
 * calls start, which simply runs setup.
 */
package com.didi.app.nova.foundation.location;

import android.content.Context;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.foundation.service.ServiceComponent;
import com.didi.app.nova.foundation.utils.CheckUtils;
import com.didi.sdk.logging.Logger2;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.k;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LocationServiceImpl implements ILocation, ServiceComponent {
    private Logger2 logger = LoggerProvider.getLogger("LocationServiceImpl");
    private boolean dirty;
    private MonitorLocationListener monitorListener;
    private LocationClient locationClient;

    /**
     * Private; instances come from reflective construction in ServiceManager.
     */
    private LocationServiceImpl() {
        this.locationClient = new LocationClient();
    }

    public void setup(Context context, Business business) {
        CheckUtils.checkNotNull(context, "context == null");
        // Without a business and its user, the client is never started and every registration
        // stays pending.
        if (business != null && business.getUser() != null) {
            String mobile = business.getUser().getPhone();
            this.locationClient.start(context, context.getPackageName(), mobile, business.getUserName(),
                    business.getAuthCode(), business.getIntervalMode());
            // Covers listeners added before setup: their registration with the unstarted client
            // returned -1, so the monitor is registered again here.
            if (this.monitorListener != null) {
                this.locationClient.addListener(this.monitorListener);
            }
        }

    }

    @Override
    public LocationInfo getLastLocation() {
        return this.locationClient.getLastLocation();
    }

    @Override
    public int addListener(g didiLocationListener) {
        // The return value comes from the callback set, not from the client: 0 for a new listener,
        // -1 if an equal one is already held.
        CheckUtils.checkNotNull(didiLocationListener, "didiLocationListener == null");
        this.ensureMonitorRegistered();
        return this.monitorListener.add(didiLocationListener);
    }

    /**
     * Creates the monitor on first use and registers it with the client; registration before setup
     * has no effect until setup runs.
     */
    private void ensureMonitorRegistered() {
        if (this.monitorListener == null || this.dirty) {
            if (this.monitorListener == null) {
                this.monitorListener = new MonitorLocationListener();
            }

            this.locationClient.addListener(this.monitorListener);
        }

    }

    @Override
    public void start(Context context, Business business) {
        this.setup(context, business);
    }

    @Override
    public void stop() {
    }

    /**
     * Fans each callback out to every held listener while holding the set's lock, so add and
     * remove from another thread wait until a fan-out finishes.
     */
    class MonitorLocationListener implements g {
        private Set<g> mCallback;

        MonitorLocationListener() {
            this.mCallback = new HashSet();
        }

        /**
         * HashSet membership decides duplicates, so adding the same listener twice returns -1 and
         * it is called once per event.
         */
        private int add(g callback) {
            synchronized (this.mCallback) {
                return this.mCallback.add(callback) ? 0 : -1;
            }
        }

        /**
         * Returns 0 when the listener was held, -1 otherwise.
         */
        private int remove(g callback) {
            synchronized (this.mCallback) {
                return this.mCallback.remove(callback) ? 0 : -1;
            }
        }

        private void dump() {
            if (this.mCallback != null) {
                synchronized (this.mCallback) {
                    LocationServiceImpl.this.logger.debug("dump DIDILocationListener is " + Arrays.toString(this.mCallback.toArray()));
                }
            }
        }

        @Override
        public void onLocationChanged(LocationInfo location) {
            // Logs the current listener set at debug level before relaying each location.
            this.dump();
            LocationServiceImpl.this.logger.debug("onLocationChanged: " + location);
            synchronized (this.mCallback) {
                Iterator iterator = this.mCallback.iterator();

                while (iterator.hasNext()) {
                    g callback = (g) iterator.next();
                    callback.onLocationChanged(location);
                }

            }
        }

        @Override
        public void onLocationError(int errorCode, k errorInfo) {
            synchronized (this.mCallback) {
                Iterator iterator = this.mCallback.iterator();

                while (iterator.hasNext()) {
                    g callback = (g) iterator.next();
                    callback.onLocationError(errorCode, errorInfo);
                }

            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            synchronized (this.mCallback) {
                Iterator iterator = this.mCallback.iterator();

                while (iterator.hasNext()) {
                    g callback = (g) iterator.next();
                    callback.onStatusUpdate(name, status, desc);
                }

            }
        }
    }
}
