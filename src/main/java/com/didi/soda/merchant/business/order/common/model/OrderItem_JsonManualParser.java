/*
 * Builds an OrderItem from a JSON element through JsonValueHelper lookups, and never returns null.
 * Missing numbers default to -1, text to "" and tags to an empty list. So a count or price of -1
 * marks a value the lookup could not supply, while 0 stays a real value.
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
public final class OrderItem_JsonManualParser {
    public OrderItem_JsonManualParser() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static OrderItem modelWithJson(JsonElement json) {
        OrderItem structure = new OrderItem();
        JsonArray subArray = null;
        int length = 0;
        // Rejected input gets exactly the defaults each key would get if it were absent, keeping
        // both paths consistent.
        if (!JsonValueHelper.isJsonObjectOrNull(json)) {
            structure.itemId = "";
            structure.itemName = "";
            structure.count = -1;
            structure.totalPrice = -1L;
            structure.tags = new ArrayList<java.lang.String>();
            return structure;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        structure.itemId = JsonValueHelper.getString(jsonObject, "itemId", "");
        structure.itemName = JsonValueHelper.getString(jsonObject, "itemName", "");
        structure.count = JsonValueHelper.getInt(jsonObject, "count", -1);
        // totalPrice is read as a long, matching the field's type and the long written to a
        // Parcel.
        structure.totalPrice = JsonValueHelper.getLong(jsonObject, "totalPrice", -1L);
        structure.tags = new ArrayList<java.lang.String>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "tags");
        if (subArray == null || !subArray.isJsonArray())
            return structure;
        length = subArray.size();
        for (int i = 0; i < length; i++) {
            // Adds one string per array index, with "" as the fallback, so tag order follows the
            // JSON array.
            structure.tags.add(JsonValueHelper.getStringAt(subArray, i, ""));
        }
        return structure;
    }
}
