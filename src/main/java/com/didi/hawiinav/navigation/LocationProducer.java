/*
 * Filters location and GPS-status callbacks from a LocationProvider and forwards the accepted ones
 * to a single LocationObserver2. start registers this object with the provider for both callback
 * kinds. stop unregisters it and drops the observer, and mExit turns any late callback into a
 * no-op. Accepted fixes are kept in mLastValidLocation. getInitialLocation supplies a starting
 * point from the provider, or else from the route's first segment.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.NavLocation;
import com.didi.util.NavLog;

public class LocationProducer implements GpsStatusListener, LocationObserver {
    private LocationObserver2 mObserver;

    private int mType;

    private NavLocation mLastValidLocation;

    private boolean mStatusInitialized = false;

    private boolean mHasGpsLocSuc = false;

    /**
     * Last status and signal type seen. They start as true and 2, but the first status event
     * always reports, because mStatusInitialized is checked first.
     */
    private boolean mGpsOk = true;

    private int mLastStatus = 2;

    private boolean mAllowInvalid;

    /**
     * Set when a rejected fix is reported before any fix has been accepted; nothing in this class
     * clears it, so that event fires at most once per instance.
     */
    private boolean mFirstUnvalidReported = false;

    private boolean mExit = false;

    private int mLastLevel = 0;

    private LocationProvider mProvider;

    public static boolean sEnabled = false;

    public LocationProducer(int type, LocationProvider provider, boolean
            allowInvalid) {
        mType = type;
        this.mAllowInvalid = allowInvalid;
        mProvider = provider;
    }

    private boolean isGoodFix(NavLocation location) {
        // Only non-satellite-filtered fixes qualify: invalid fixes must not be allowed, the source
        // must be 0 and accuracy under 300. With mAllowInvalid true this is always false.
        return !mAllowInvalid && location.source == 0 && location.accuracy < 300;
    }

    public NavLocation getInitialLocation(Route route) {
        NavLocation l = null;

        // Needs at least two points because createFirstPoint reads points 0 and 1 for the bearing;
        // otherwise null is returned.
        if (route != null && route.points.size() >= 2) {
            // 如果有上一个定位点，则直接使用
            l = mProvider.getLatestLocation();
            if (l != null) {
                HWLog.info(1, "LocProducer", "getLatestLocation=" + l);
            } else {
                l = createFirstPoint(route);
                HWLog.info(1, "LocProducer", "getFirstPoint=" + l);
            }
        }

        return l;
    }

    public synchronized void stop() {
        mExit = true;
        mObserver = null;
        if (mProvider != null) {
            mProvider.removeListener((GpsStatusListener) this);
            mProvider.removeListener((LocationObserver) this);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        if (mExit) {
            return;
        }
        // Read once into a local so a concurrent stop() clearing mObserver cannot null it between
        // the check and the call.
        LocationObserver2 observer = mObserver;

        boolean good = status != 0;
        // Status 0 is the only bad status; 0 and 4 map to type 1, anything else to type 2.
        int type = status == 0 || status == 4 ? 1 : 2;
        if (!mStatusInitialized) {
            mStatusInitialized = true;
            if (!good) {
                if (observer != null) {
                    observer.onGpsStatusChanged(good);
                }
            } else {
                if (observer != null) {
                    observer.onGpsSignalTypeChanged(type);
                }
            }
        } else if (mGpsOk != good || mLastStatus != type) {
            if (mGpsOk != good) {
                if (observer != null) {
                    observer.onGpsStatusChanged(good);
                }
            } else if (mLastStatus != type) {
                if (observer != null) {
                    observer.onGpsSignalTypeChanged(type);
                }
            }
        }

        mGpsOk = good;
        mLastStatus = type;
    }

    public synchronized void start(final LocationObserver2 observer) {
        mObserver = observer;
        mExit = false;
        if (mProvider != null) {
            mProvider.addListener((GpsStatusListener) this);
            mProvider.addListener((LocationObserver) this);
        }
    }

    @Override
    public void onLocationChanged(NavLocation location) {
        if (mExit || location == null) {
            NavLog.log("mExit || location == null");
            return;
        }
        LocationObserver2 observer = mObserver;

        // Level changes are reported before the fix is judged, so even rejected fixes can trigger
        // onLevelChanged.
        if (mLastLevel != location.level) {
            mLastLevel = location.level;
            if (observer != null) {
                observer.onLevelChanged(mLastLevel);
            }
        }
        // Source 2 is accepted regardless of accuracy or mAllowInvalid.
        if (location.source == 2 || isGoodFix(location)) {
            mHasGpsLocSuc = true;
            if (mLastValidLocation == null) {
                // One instance is reused for every accepted fix.
                mLastValidLocation = new NavLocation();
            }
            mLastValidLocation.copyFrom(location);

            if (observer != null) {
                observer.onLocationChanged(location);
            } else {
                NavLog.log("mObserver == null");
            }
        } else if (!mHasGpsLocSuc && !mFirstUnvalidReported) {
            NavLog.log("!mHasGpsLocSuc && !mIsFirstUnvalidEventReported");
            if (observer != null) {
                observer.onFirstInvalidLocation();
            }
            mFirstUnvalidReported = true;
        }
    }

    public LocationProvider getProvider() {
        return mProvider;
    }

    public NavLocation createFirstPoint(final Route route) {
        NavLocation l = null;

        GeoPoint beginPoint = route.points.get(0);
        if (beginPoint != null) {
            l = new NavLocation();

            // E6 integers to degrees, e.g. 39900000 becomes 39.9.
            l.latitude = beginPoint.getLatitudeE6() / 1000000.0D;
            l.longitude = beginPoint.getLongitudeE6() / 1000000.0D;
            GeoPoint next = route.points.get(1);

            l.bearing = GeoUtils.computeBearing(beginPoint, next);
            l.speed = this.mProvider == null ? 0 : this.mProvider.getSpeed();
        }

        return l;
    }

    public NavLocation getLastValidLocation() {
        return mLastValidLocation;
    }

    public int getType() {
        return mType;
    }
}
