/*
 * Builds an OrderDisplayInfo from a JSON element field by field through JsonValueHelper lookups,
 * and never returns null. Keys are renamed on the way: "tips" fills exceptionText and "countDown"
 * fills timerEnabled. Input that fails the object check yields empty strings, false and an empty
 * tag list.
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
public final class OrderDisplayInfo_JsonManualParser {
    public OrderDisplayInfo_JsonManualParser() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static OrderDisplayInfo modelWithJson(JsonElement json) {
        OrderDisplayInfo structure = new OrderDisplayInfo();
        JsonArray subArray = null;
        int length = 0;
        // Rejected input gets the same defaults a missing key would get, so callers can read every
        // field without null checks.
        if (!JsonValueHelper.isJsonObjectOrNull(json)) {
            structure.exceptionText = "";
            structure.statusText = "";
            structure.timerEnabled = false;
            structure.tags = new ArrayList<java.lang.String>();
            return structure;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        structure.exceptionText = JsonValueHelper.getString(jsonObject, "tips", "");
        structure.statusText = JsonValueHelper.getString(jsonObject, "statusText", "");
        structure.timerEnabled = JsonValueHelper.getBoolean(jsonObject, "countDown", false);
        // tags is set to an empty list before the lookup, so it stays non-null when the array is
        // absent or is not an array.
        structure.tags = new ArrayList<java.lang.String>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "tags");
        if (subArray == null || !subArray.isJsonArray())
            return structure;
        length = subArray.size();
        for (int i = 0; i < length; i++) {
            // Each index adds one string, with "" as the fallback for an unreadable entry, so the
            // list matches the JSON array in length and order.
            structure.tags.add(JsonValueHelper.getStringAt(subArray, i, ""));
        }
        return structure;
    }
}
