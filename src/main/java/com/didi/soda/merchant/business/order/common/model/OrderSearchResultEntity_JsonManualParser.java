/*
 * Turns a JSON element into an OrderSearchResult by reading its "searchResult" array and
 * converting each entry with OrderV2_JsonManualParser. searchResult is a new empty list on every
 * path. Callers therefore get an empty list, not null, when the input is rejected, the key is
 * missing or the value is not an array.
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
public final class OrderSearchResultEntity_JsonManualParser {
    public OrderSearchResultEntity_JsonManualParser() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static OrderSearchResult modelWithJson(JsonElement json) {
        OrderSearchResult structure = new OrderSearchResult();
        JsonArray subArray = null;
        int length = 0;
        if (!JsonValueHelper.isJsonObjectOrNull(json)) {
            structure.searchResult = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
            return structure;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        structure.searchResult = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderV2>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "searchResult");
        // A missing or non-array value returns with the empty list already in place.
        if (subArray == null || !subArray.isJsonArray())
            return structure;
        length = subArray.size();
        for (int i = 0; i < length; i++) {
            // Adds one OrderV2 per index, preserving the JSON order of the hits.
            structure.searchResult.add(OrderV2_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(subArray, i)));
        }
        return structure;
    }
}
