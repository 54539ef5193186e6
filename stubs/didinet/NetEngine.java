/*
 * Stand-in for the didinet network SDK's NetEngine: the process-wide holder of the toggle source,
 * the tracker and the statistics callback that the app configures at start. Requests in this build
 * go through the served HTTP client, which reports each finished call through report().
 */
package didinet;

import android.content.Context;

import fensalia.StatisticalContext;

public class NetEngine {

    public interface StatisticalCallback {
        void onStatisticalDataCallback(StatisticalContext context);
    }

    private static final NetEngine INSTANCE = new NetEngine();

    private Context context;
    private ApolloAPI apolloAPI;
    private TrackerAPI trackerAPI;
    private StatisticalCallback statisticalCallback;

    public static NetEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void setApolloAPI(ApolloAPI apolloAPI) {
        this.apolloAPI = apolloAPI;
    }

    public ApolloAPI getApolloAPI() {
        return apolloAPI;
    }

    public void setTrackerAPI(TrackerAPI trackerAPI) {
        this.trackerAPI = trackerAPI;
    }

    public TrackerAPI getTrackerAPI() {
        return trackerAPI;
    }

    public void setStatisticalCallback(StatisticalCallback callback) {
        this.statisticalCallback = callback;
    }

    /**
     * Hands one finished call's statistics to the app's callback, if one is set.
     */
    public void report(StatisticalContext statistics) {
        StatisticalCallback callback = statisticalCallback;
        if (callback != null) {
            callback.onStatisticalDataCallback(statistics);
        }
    }
}
