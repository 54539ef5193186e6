/*
 * Builds an OrderAction from a Gson JsonElement through JsonValueHelper, with an empty string as
 * the fallback for both text and type.
 */
package com.didi.soda.merchant.business.order.common.model;

import android.support.annotation.Keep;

import com.didi.soda.nova.json.parser.JsonValueHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * OrderAction的json解析类
 */
@Keep
public final class OrderAction_JsonManualParser {
    public OrderAction_JsonManualParser() {
    }

    public static OrderAction modelWithJson(JsonElement json) {
        OrderAction value = new OrderAction();
        if (JsonValueHelper.isJsonObjectOrNull(json)) {
            JsonObject object = json.getAsJsonObject();
            value.text = JsonValueHelper.getString(object, "text", "");
            value.type = JsonValueHelper.getString(object, "type", "");
        } else {
            // Input that is not an object still yields an OrderAction, with both fields set to
            // empty strings, not null.
            value.text = "";
            value.type = "";
        }
        return value;
    }
}
