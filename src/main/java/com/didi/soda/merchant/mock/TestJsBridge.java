/*
 * Supplies a JS bridge whose global parameters are a fixed two-entry JSON object; all other
 * behaviour comes from GlobalJsBridge.
 */
package com.didi.soda.merchant.mock;

import com.didi.nova.assembly.web.GlobalJsBridge;
import com.didi.onehybrid.container.HybridableContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class TestJsBridge extends GlobalJsBridge {

    public TestJsBridge(HybridableContainer container) {
        super(container);
    }

    @Override
    protected JSONObject createGlobalParams() {
        // A new JSONObject is built on each call; a JSONException is only printed, and the object
        // is still returned.
        JSONObject parames = new JSONObject();

        try {
            parames.put("Test1", "Test111");
            parames.put("Test2", "Test222");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parames;
    }

}
