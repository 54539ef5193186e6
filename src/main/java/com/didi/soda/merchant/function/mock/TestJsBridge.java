/*
 * Supplies a fixed global-parameters object to the GlobalJsBridge it extends. buildGlobalParams
 * builds a new JSON object on each call, holding two constant string entries, Test1 and Test2.
 */
package com.didi.soda.merchant.function.mock;

import com.didi.nova.assembly.web.bridge.GlobalJsBridge;
import com.didi.onehybrid.container.HybridableContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class TestJsBridge extends GlobalJsBridge {

    public TestJsBridge(HybridableContainer context) {
        super(context);
    }

    @Override
    protected JSONObject buildGlobalParams() {
        JSONObject global = new JSONObject();
        try {
            global.put("Test1", "Test111");
            global.put("Test2", "Test222");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return global;
    }

}
