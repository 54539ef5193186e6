/*
 * Builds an OrderV2 from a JSON element and never returns null. It hands displayInfo to
 * OrderDisplayInfo_JsonManualParser, each action to OrderAction_JsonManualParser and each item
 * line to OrderItem_JsonManualParser. Numbers default to -1, text to "" and lists to empty, so a
 * missing key leaves a recognizable value instead of null. Rejected input gets the same defaults
 * in one branch that returns early.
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
public final class OrderV2_JsonManualParser {
    public OrderV2_JsonManualParser() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static OrderV2 modelWithJson(JsonElement json) {
        OrderV2 structure = new OrderV2();
        JsonElement subElement = null;
        JsonArray subArray = null;
        int length = 0;
        if (!JsonValueHelper.isJsonObjectOrNull(json)) {
            structure.orderId = "";
            structure.orderIndex = -1;
            structure.orderType = -1;
            structure.displayStatus = -1;
            structure.highlight = -1;
            // subElement is still null here, so displayInfo comes from the display info parser's
            // own handling of rejected input and is never left null.
            structure.displayInfo = OrderDisplayInfo_JsonManualParser.modelWithJson(subElement);
            structure.actions = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderAction>();
            structure.itemReadyEta = -1L;
            structure.shopConfirmTime = -1L;
            structure.createTime = -1L;
            structure.remark = "";
            structure.printed = -1;
            structure.itemList = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderItem>();
            structure.expectedIncome = -1L;
            return structure;
        }
        JsonObject jsonObject = json.getAsJsonObject();
        structure.orderId = JsonValueHelper.getString(jsonObject, "orderId", "");
        structure.orderIndex = JsonValueHelper.getInt(jsonObject, "orderIndex", -1);
        structure.orderType = JsonValueHelper.getInt(jsonObject, "orderType", -1);
        structure.displayStatus = JsonValueHelper.getInt(jsonObject, "displayStatus", -1);
        // A missing highlight gives -1, which isHighlighted treats as false.
        structure.highlight = JsonValueHelper.getInt(jsonObject, "highlight", -1);
        // The lookup result is passed on even when the key is missing, so the nested parser
        // decides the defaults.
        subElement = JsonValueHelper.getJsonObject(jsonObject, "displayInfo");
        structure.displayInfo = OrderDisplayInfo_JsonManualParser.modelWithJson(subElement);
        structure.actions = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderAction>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "actions");
        // This is a guarded block, not an early return, so fields after "actions" are still read
        // when that array is absent.
        if (subArray != null && subArray.isJsonArray()) {
            length = subArray.size();
            for (int i = 0; i < length; i++) {
                structure.actions.add(OrderAction_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(subArray, i)));
            }
        }
        structure.itemReadyEta = JsonValueHelper.getLong(jsonObject, "itemReadyEta", -1L);
        structure.shopConfirmTime = JsonValueHelper.getLong(jsonObject, "shopConfirmTime", -1L);
        structure.createTime = JsonValueHelper.getLong(jsonObject, "createTime", -1L);
        structure.remark = JsonValueHelper.getString(jsonObject, "remark", "");
        // The field is named printed, but the JSON key is "isPrinted".
        structure.printed = JsonValueHelper.getInt(jsonObject, "isPrinted", -1);
        structure.itemList = new ArrayList<com.didi.soda.merchant.business.order.common.model.OrderItem>();
        subArray = JsonValueHelper.getJsonArray(jsonObject, "itemList");
        // With no item array the method returns early, so expectedIncome must be read inside this
        // branch too. Without that line the field would stay at Java's default 0 instead of the
        // JSON value or -1.
        if (subArray == null || !subArray.isJsonArray()) {
            structure.expectedIncome = JsonValueHelper.getLong(jsonObject, "expectedIncome", -1L);
            return structure;
        }
        length = subArray.size();
        for (int i = 0; i < length; i++) {
            structure.itemList.add(OrderItem_JsonManualParser.modelWithJson(JsonValueHelper.getJsonObjectAt(subArray, i)));
        }
        // Read after the items on the normal path, matching the early-return branch above.
        structure.expectedIncome = JsonValueHelper.getLong(jsonObject, "expectedIncome", -1L);
        return structure;
    }
}
