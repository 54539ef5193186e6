/*
 * Maps a JSON object to a StockStatusHolder by reading its "status" int. The status defaults to
 * -1, and is -1 when the input is not taken as an object.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@Keep
public final class DishesRecoveryStatusResultModel_JsonManualParser {

    public static StockStatusHolder modelWithJson(JsonElement je) {
        StockStatusHolder model = new StockStatusHolder();

        if (JsonValueHelper.isJsonObjectOrNull(je)) {
            JsonObject jo = je.getAsJsonObject();
            model.status = JsonValueHelper.getInt(jo, "status", -1);
        } else {
            model.status = -1;
        }

        return model;
    }
}
