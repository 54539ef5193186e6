/*
 * Forwards analytics events to one registered listener, adding the current decode id to each event
 * under "decodeid". The listener lives on a lazily created singleton, while decodeId is a static
 * field, so setDecodeId affects every later report.
 */
package com.didi.dqr.analysis;

import com.didi.hotpatch.Hack;

import java.util.HashMap;
import java.util.Map;

public class AnalysisManager {

    private AnalysisListener listener;
    /**
     * Static and shared by all reports; null until setDecodeId is called.
     */
    private static String decodeId;

    private AnalysisManager() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static void setListener(AnalysisListener listener) {
        InstanceHolder.instance.listener = listener;
    }

    public static void setDecodeId(String decodeId) {
        AnalysisManager.decodeId = decodeId;
    }

    public static void trackEvent(String eventId) {
        report(eventId, null);
    }

    public static void report(String eventId, Map<String, Object> params) {
        if (params == null) {
            // When the caller passes a map, that same map is used, so the caller's map gains the
            // "decodeid" entry.
            params = new HashMap<>();
        }
        params.put("decodeid", decodeId);
        // With no listener registered, the event is dropped after the map has been built.
        if (InstanceHolder.instance.listener != null)
            InstanceHolder.instance.listener.onEvent(eventId, params);
    }

    private static class InstanceHolder {

        public static AnalysisManager instance = new AnalysisManager();

        private InstanceHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
