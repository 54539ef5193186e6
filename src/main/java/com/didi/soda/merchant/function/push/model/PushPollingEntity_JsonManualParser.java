/*
 * Builds a PushPollingEntity straight from a Gson JsonElement by reading the "result" and
 * "bizStatus" keys by hand.
 */
package com.didi.soda.merchant.function.push.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Manual parser for PushPollingEntity
 */
@Keep
public final class PushPollingEntity_JsonManualParser {
    public static PushPollingEntity modelWithJson(JsonElement jo) {
        PushPollingEntity model = new PushPollingEntity();
        // Input that is not a JSON object yields result false and bizStatus -1, the same defaults
        // used for missing keys. A missing status therefore reads as -1 rather than the field's
        // default 0, and a new model is returned in every case.
        if (JsonValueHelper.isJsonObject(jo)) {
            JsonObject json = jo.getAsJsonObject();
            model.result = JsonValueHelper.getBoolean(json, "result", false);
            model.bizStatus = JsonValueHelper.getInt(json, "bizStatus", -1);
        } else {
            model.result = false;
            model.bizStatus = -1;
        }
        return model;
    }
}
