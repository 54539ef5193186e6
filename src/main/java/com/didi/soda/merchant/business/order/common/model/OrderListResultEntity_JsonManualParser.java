/*
 * Parses an order list response into OrderListResult, filling unconfirmed with id strings and
 * filling highlight and serving with OrderV2 objects built by OrderV2_JsonManualParser. All three
 * lists are created empty before their keys are read, so each is non-null on every path, including
 * rejected input. The arrays are read in a fixed order (unconfirmed, highlight, then serving), and
 * a missing array only leaves its own list empty.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.support.annotation.Keep;

import com.didi.hotpatch.Hack;
import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

@Keep
public final class OrderListResultEntity_JsonManualParser {
    public OrderListResultEntity_JsonManualParser() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static OrderListResult modelWithJson(JsonElement json) {
        OrderListResult structure = new OrderListResult();
        JsonArray subArray = null;
        int length = 0;
        if (!JsonValueHelper.isJsonObjectOrNull(json)) {
            structure.unconfirmed = new ArrayList<java.lang.String>();
            structure.highlight = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
            structure.serving = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
            return structure;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        structure.unconfirmed = new ArrayList<java.lang.String>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "unconfirmed");
        // This is a guarded block, not an early return, so a missing "unconfirmed" array does not
        // stop highlight and serving from being parsed.
        if (subArray != null && subArray.isJsonArray()) {
            length = subArray.size();
            for (int i = 0; i < length; i++) {
                structure.unconfirmed.add(JsonValueHelper.getStringAt(subArray, i, ""));
            }
        }
        structure.highlight = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "highlight");
        // Same guard as above: skipping the block still lets the method go on to "serving".
        if (subArray != null && subArray.isJsonArray()) {
            length = subArray.size();
            for (int i = 0; i < length; i++) {
                structure.highlight.add(OrderV2_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(subArray, i)));
            }
        }
        structure.serving = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "serving");
        // An early return is harmless here only because serving is the last key read; adding a
        // field after it would need the guarded-block form.
        if (subArray == null || !subArray.isJsonArray())
            return structure;
        length = subArray.size();
        for (int i = 0; i < length; i++) {
            structure.serving.add(OrderV2_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(subArray, i)));
        }
        return structure;
    }
}
