/*
 * Holds the cancel reasons from the server's list key; each Item keeps the JSON reasonId in its id
 * field, with msg as the display text.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderCancelReason {
    @SerializedName("list")
    public List<Item> items;

    public static class Item {
        @SerializedName("reasonId")
        public String id;
        @SerializedName("msg")
        public String msg;

        public Item(String reasonId, String msg) {
            this.id = reasonId;
            this.msg = msg;
        }
    }
}
