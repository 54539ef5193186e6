/*
 * Builds a DishesRecoveryItem from Gson JSON, reading key, dateInfo and isSelected with "" and
 * false as defaults.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@Keep
public final class DishesRecoveryItem_JsonManualParser {

    public static DishesRecoveryItem modelWithJson(JsonElement je) {
        DishesRecoveryItem model = new DishesRecoveryItem();

        if (JsonValueHelper.isJsonObjectOrNull(je)) {
            JsonObject jo = je.getAsJsonObject();
            model.key = JsonValueHelper.getString(jo, "key", "");
            model.dateInfo = JsonValueHelper.getString(jo, "dateInfo", "");
            model.isSelected = JsonValueHelper.getBoolean(jo, "isSelected", false);
        } else {
            model.key = "";
            model.dateInfo = "";
            model.isSelected = false;
        }

        return model;
    }

}
