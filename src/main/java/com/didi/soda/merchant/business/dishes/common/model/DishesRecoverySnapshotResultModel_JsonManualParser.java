/*
 * Maps a JSON object to an IntRangeEntity: "wId" goes into low and "timeout" into high. Both
 * default to -1, and both are -1 when the input is not taken as an object.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

@Keep
public final class DishesRecoverySnapshotResultModel_JsonManualParser {

    public static IntRangeEntity modelWithJson(JsonElement je) {
        IntRangeEntity model = new IntRangeEntity();

        if (JsonValueHelper.isJsonObjectOrNull(je)) {
            JsonObject jo = je.getAsJsonObject();
            model.low = JsonValueHelper.getInt(jo, "wId", -1);
            model.high = JsonValueHelper.getInt(jo, "timeout", -1);
        } else {
            model.low = -1;
            model.high = -1;
        }

        return model;
    }

}
