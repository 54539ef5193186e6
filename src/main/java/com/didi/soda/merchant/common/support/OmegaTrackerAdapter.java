/*
 * Forwards the network engine's tracked events, with their event id and parameters, to
 * OmegaTracker unchanged; NetworkInitializer installs it on NetEngine.
 */
package com.didi.soda.merchant.common.support;

import com.didi.hotpatch.Hack;
import com.didichuxing.omega.sdk.init.OmegaTracker;

import didinet.TrackerAPI;

import java.util.Map;

class OmegaTrackerAdapter implements TrackerAPI {
    OmegaTrackerAdapter() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void trackEvent(String eventName, String eventID, Map params) {
        OmegaTracker.trackEventWithId(eventName, eventID, params);
    }
}
