/*
 * Wraps a JSON payload in a response envelope with errno, errmsg and data fields, reporting
 * success when the payload has at least one key.
 */
package com.didi.nova.assembly.web.bridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeResult {
    public static JSONObject wrap(JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            // An empty payload counts as failure, giving errno -1 and errmsg "failed".
            if (data.keys().hasNext()) {
                json.put("errno", 0);
                json.put("errmsg", "ok");
            } else {
                json.put("errno", -1);
                json.put("errmsg", "failed");
            }

            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
