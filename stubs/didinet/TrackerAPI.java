/*
 * Stand-in for the didinet network SDK's TrackerAPI: where the engine sends its analytics events
 * (the app hands it OmegaTrackerAdapter).
 */
package didinet;

import java.util.Map;

public interface TrackerAPI {
    void trackEvent(String eventName, String eventID, Map params);
}
