/*
 * Matches incoming locations against the current route and turns each match result into
 * NavCallback events. setRoute hands the route points to VehicleMatcher and activates matching.
 * pause stops it, and onLocation matches only while active.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawiinav.route.data.Route;
import com.didi.map.location.NavLocation;

public final class RouteMatcher {
    private NavCallback mListener;

    private Callback2 mCallback;

    private volatile boolean mActive = false;

    private Route mRoute;

    private final VehicleMatcher mMatcher = new VehicleMatcher();

    public void pause() {
        mActive = false;
    }

    public void setListener(NavCallback callback) {
        mListener = callback;
    }

    public void setCallback(Callback2 callback) {
        mCallback = callback;
    }

    public void setRoute(Route route) {
        if (route != null) {
            this.mRoute = route;
            mActive = true;
            mMatcher.setRoute(route.points);
        }
    }

    public void onLocation(NavLocation location) {
        // mActive only becomes true in setRoute with a non-null route, so reportLocation can use
        // mRoute without a null check.
        if (mActive) {
            reportLocation(location);
        }
    }

    private void reportLocation(NavLocation loc) {
        if (mListener != null) {
            final GuidanceState guidanceState = new GuidanceState();
            int ret = mMatcher.matchLocation(loc, guidanceState);

            // The guidance update is sent for every matched location. Result 201 also reports
            // off-route, 401 asks Callback2 for a reroute, and other codes add nothing.
            mListener.onGuidanceUpdate(mRoute.getName(), guidanceState, null, false);

            if (ret == 201) {
                mListener.onOffRoute(mRoute.getName());
            } else if (ret == 401) {
                if (mCallback != null) {
                    mCallback.onRerouteNeeded();
                }
            }
        }
    }

    public interface Callback2 {
        void onRerouteNeeded();
    }
}
