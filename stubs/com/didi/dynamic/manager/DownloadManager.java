/*
 * Stand-in for the dynamic-module DownloadManager that fetches hot patches. With no host set
 * nothing is fetched; with a host, start() asks "<host>/patch/list" once for this app key, in the
 * background, and tells the listeners how it went.
 */
package com.didi.dynamic.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DownloadManager {

    public interface DownloadListener {
        void onDownloadStart(String module);

        void onDownloadEnd(String module, int errCode);
    }

    private static String host = "";
    private static DownloadManager instance;

    private final SparseArray<DownloadListener> listeners = new SparseArray<>();
    private String appKey = "";
    private String user = "";

    public static void setHost(String h) {
        host = h == null ? "" : h;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setRequestParams(String appKey, String user, int cityId, double lat, double lng, String extra) {
        this.appKey = appKey == null ? "" : appKey;
        this.user = user == null ? "" : user;
    }

    public void addListener(int type, DownloadListener listener) {
        listeners.put(type, listener);
    }

    public void start() {
        if (TextUtils.isEmpty(host)) {
            Log.d("DownloadManager", "no patch host, nothing to fetch");
            return;
        }
        new Thread(() -> {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onDownloadStart(appKey);
            }
            int code;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(host + "/patch/list?appkey="
                        + URLEncoder.encode(appKey, "UTF-8") + "&user=" + URLEncoder.encode(user, "UTF-8")).openConnection();
                code = c.getResponseCode() == 200 ? 0 : c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                code = -1;
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.valueAt(i).onDownloadEnd(appKey, code);
            }
        }, "PatchDownload").start();
    }
}
