/*
 * Builds a DishesRecoveryListEntity from Gson JSON. It reads the "dateList" array and parses each
 * element with DishesRecoveryItem_JsonManualParser, in array order. On every path items is set to
 * a new list, so callers get a list even when the input is not an object.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

@Keep
public final class DishesRecoveryListResultEntity_JsonManualParser {

    public static DishesRecoveryListEntity modelWithJson(JsonElement je) {
        DishesRecoveryListEntity model = new DishesRecoveryListEntity();

        if (JsonValueHelper.isJsonObjectOrNull(je)) {
            JsonObject jo = je.getAsJsonObject();
            model.items = new ArrayList<>();
            JsonArray jarray = JsonValueHelper.getJsonArray(jo, "dateList");
            // A missing "dateList" leaves items empty rather than null.
            if (jarray != null && jarray.isJsonArray()) {
                int size = jarray.size();
                for (int i = 0; i < size; i++) {
                    model.items.add(DishesRecoveryItem_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(jarray, i)));
                }
            }
        } else {
            model.items = new ArrayList<>();
        }

        return model;
    }


}
