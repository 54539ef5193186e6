// Stand-in for the Omega analytics SDK's com.didichuxing.omega.sdk.init.OmegaTracker: logs each
// event with the user's uid from the configured callback and keeps the last 200.
package com.didichuxing.omega.sdk.init;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public final class OmegaTracker {

    static final String TAG = "Omega";
    private static final int KEEP = 200;
    private static final LinkedList<String> events = new LinkedList<>();
    private static final Set<Object> scopes = Collections.synchronizedSet(new HashSet<>());

    private OmegaTracker() {
    }

    public static void trackEvent(String eventName, Map<String, ?> params) {
        trackEventWithId(eventName, null, params);
    }

    public static void trackEvent(String eventName) {
        trackEventWithId(eventName, null, null);
    }

    public static void trackEventWithId(String eventName, String eventId, Map<String, ?> params) {
        String uid = OmegaInitializer.getUid == null ? "" : OmegaInitializer.getUid.getDidiPassengerUid();
        String line = eventName + (eventId == null || eventId.isEmpty() ? "" : "#" + eventId)
                + " uid=" + uid + " " + (params == null ? "{}" : params);
        Log.i(TAG, line);
        synchronized (events) {
            events.add(line);
            if (events.size() > KEEP) {
                events.removeFirst();
            }
        }
    }

    public static void reportNetStatistics(Map<String, ?> params) {
        trackEventWithId("net_statistics", null, params);
    }

    /** Page scopes whose events are attributed to a page (paired attach/detach). */
    public static void attach(Object scope) {
        scopes.add(scope);
    }

    public static void detach(Object scope) {
        scopes.remove(scope);
    }
}
