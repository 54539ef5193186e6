/*
 * Decides whether a request URL gets detailed logging, from a remote configuration read once when
 * the singleton is first created. loadConfig reads the toggle named by ApolloKeySwitcher, and
 * parseConfig reads its conf JSON. Version v must be 1, and type selects the mode: in mode 0 only
 * listed URLs are logged, each with a sampling rate; in mode 1 every URL is logged except listed
 * ones. shouldLog strips the query from the URL, applies the chosen mode, and compares the URL
 * against list entries written without their scheme.
 */
package fensalia.internal.trace;

import android.text.TextUtils;

import didinet.ApolloAPI;
import didinet.ApolloKeySwitcher;
import didinet.NetEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责决策一个url是否要打印详细日志
 */
public class LogStrategy {
    /**
     * False until a toggle allows it; an empty toggle name leaves it false, so shouldLog returns
     * false for every URL.
     */
    private boolean enabled;
    /**
     * 0 selects sampling and 1 selects exclusion; any other value makes shouldLog return false.
     */
    private int mode;

    private List<URLItem> sampledUrls = new ArrayList<>();
    private List<String> excludedUrls = new ArrayList<>();

    private static class SingletonHolder {
        private static LogStrategy INSTANCE = new LogStrategy();
    }

    private LogStrategy() {
        loadConfig();
    }

    public static LogStrategy getInstance() {
        return LogStrategy.SingletonHolder.INSTANCE;
    }

    private void loadConfig() {
        ApolloAPI api = NetEngine.getInstance().getApolloAPI();
        String toggleName = ApolloKeySwitcher.getInstance().getLogToggleName();
        if (TextUtils.isEmpty(toggleName)) {
            return;
        }
        enabled = api.getToggle(toggleName).allow();
        if (enabled) {
            ApolloAPI.Experiment exp = api.getToggle(toggleName).getExperiment();
            String conf = exp.getParam("conf", "");
            parseConfig(conf);
        }
    }

    private void parseConfig(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        // Any error while parsing is swallowed; lists filled before the failure are kept, and the
        // mode read so far stays in force.
        try {
            JSONObject jsonObject = new JSONObject(param);
            int version = jsonObject.optInt("v");
            // An inactive version leaves mode 0 with an empty sample list, so a toggle that allows
            // logging still logs nothing.
            if (!isActiveVersion(version)) {
                return;
            }
            mode = jsonObject.optInt("type");
            switch (mode) {
                case 0:
                    parseSampledUrls(jsonObject);
                    break;
                case 1:
                    parseExcludedUrls(jsonObject);
                    break;
                default:
            }
        } catch (Throwable e) {
        }
    }

    private void parseSampledUrls(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("l");
        if (array == null) {
            return;
        }
        sampledUrls.clear();
        for (int i = 0; i < array.length(); i++) {
            String entry = array.optString(i);
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            // Entries look like "example.com/v1,0.1", which logs about one matching request in
            // ten. An unparseable rate drops the entry, fields after the second are ignored, and
            // an entry without a comma gets rate 1.
            String[] split = entry.split(",");
            if (split.length > 1) {
                String url = split[0];
                try {
                    float rate = Float.parseFloat(split[1]);
                    sampledUrls.add(new URLItem(url, rate));
                } catch (NumberFormatException e) {
                }
            } else {
                sampledUrls.add(new URLItem(entry));
            }
        }
    }

    private void parseExcludedUrls(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("l");
        if (array == null) {
            return;
        }
        excludedUrls.clear();
        for (int i = 0; i < array.length(); i++) {
            String url = array.optString(i);
            if (!TextUtils.isEmpty(url)) {
                excludedUrls.add(url);
            }
        }
    }

    private boolean isActiveVersion(int version) {
        return version == 1;
    }

    public boolean shouldLog(String url) {
        if (!enabled) {
            return false;
        }
        url = stripQuery(url);
        switch (mode) {
            case 0:
                return passesSampling(url);
            case 1:
                return passesExclusion(url);
            default:
        }
        return false;
    }

    private boolean passesExclusion(String url) {
        for (String excluded : excludedUrls) {
            if (matchesUrl(url, excluded)) {
                return false;
            }
        }
        return true;
    }

    private boolean passesSampling(String url) {
        // The first list entry matching the URL decides alone, so later entries for the same URL
        // are never consulted; an unlisted URL is not logged.
        for (URLItem item : sampledUrls) {
            if (matchesUrl(url, item.url)) {
                return rollSample(item.rate);
            }
        }
        return false;
    }

    private static boolean rollSample(float rate) {
        // nextFloat is in [0, 1), so rate 1 always passes, rate 0 or below never does, and 0.25
        // passes about a quarter of the time.
        return new Random().nextFloat() < rate;
    }

    static String stripQuery(String url) {
        int index = url.indexOf('?');
        if (index >= 0) {
            url = url.substring(0, index);
        }
        return url;
    }

    private static boolean matchesUrl(String url, String pattern) {
        return !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(pattern)
                && (url.equals("https://" + pattern) || url.equals("http://" + pattern));
    }

    /**
     * One sampling rule: the URL without its scheme and the probability of logging a matching
     * request.
     */
    static class URLItem {
        String url;
        float rate;

        public URLItem(String url, float rate) {
            this.url = url;
            this.rate = rate;
        }

        public URLItem(String url) {
            this.url = url;
            this.rate = 1;
        }
    }
}
