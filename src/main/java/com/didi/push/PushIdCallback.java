/*
 * Callback through which fetchPushIds hands back the cid and ssid strings.
 */
package com.didi.push;

public interface PushIdCallback {

    void getId(String cid, String ssid);
}
