/*
 * Holds the cache-cleaning settings, which are read once from a remote feature toggle when the
 * singleton is first created. These settings are whether cleaning is on, the maximum entry age and
 * a list of URLs to exclude. When the toggle is off, the defaults stay: cleaning disabled, seven
 * days and no exclusions.
 */
package com.didi.onehybrid.download.clean;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;
import com.didichuxing.apollo.sdk.ApolloToggle2;

import java.util.ArrayList;

import org.json.JSONArray;

public class CacheCleaner {

    private static CacheCleaner instance;

    private boolean enabled = false;

    /**
     * Seven days in milliseconds is 604,800,000, which fits in an int.
     */
    private long maxAgeMillis = 7 * 24 * 60 * 60 * 1000;

    private ArrayList<String> noCleanUrls = new ArrayList<>();

    public static synchronized CacheCleaner getInstance() {
        if(instance == null) instance = new CacheCleaner();
        return instance;
    }

    private CacheCleaner(){
        loadConfig();
    }

    private void loadConfig(){
        final ApolloToggle2 toggle = Apollo.getToggle("fusoin_clear_cache_filter",false);
        if(toggle.isAllow()){

            enabled = true;
            final ApolloConfig config = toggle.getConfig();
            int maxFailureDays = 7;
            try {
                maxFailureDays = Integer.parseInt(config.getString("failure_time","7"));
            } catch (Exception e) {
                // 配置无效时沿用默认的7天
            }
            // The 24L makes the product a long. A failure_time of "30" gives 2,592,000,000 ms,
            // which int arithmetic would overflow.
            maxAgeMillis = maxFailureDays * 24L * 60 * 60 * 1000;

            final String urls = config.getString("no_clean_cache_urls","[]");
            if(!TextUtils.isEmpty(urls)){
                try {
                    JSONArray array = new JSONArray(urls);
                    for (int i = 0; i < array.length(); i++) {
                        // A non-string element throws inside the loop and is caught below. The
                        // URLs already added are kept and the rest are dropped.
                        final String url = (String) array.get(i);
                        if(!TextUtils.isEmpty(url)) {
                            noCleanUrls.add(url);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public ArrayList<String> getNoCleanUrls(){
        return noCleanUrls;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
