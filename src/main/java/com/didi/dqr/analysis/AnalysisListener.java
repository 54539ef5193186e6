/*
 * Callback that receives each analytics event id with its parameter map.
 */
package com.didi.dqr.analysis;

import java.util.Map;

public interface AnalysisListener {

    void onEvent(String eventId, Map<String, Object> map);

}
