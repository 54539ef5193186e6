// Stand-in for the Omega analytics SDK's com.didichuxing.omega.sdk.init.EventTracker (used by the
// sign-in store): forwards to OmegaTracker.
package com.didichuxing.omega.sdk.init;

import java.util.Map;

public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(String eventName, String eventId, Map<String, ?> params) {
        OmegaTracker.trackEventWithId(eventName, eventId, params);
    }

    public static void trackSimpleEvent(String eventName) {
        OmegaTracker.trackEvent(eventName);
    }
}
