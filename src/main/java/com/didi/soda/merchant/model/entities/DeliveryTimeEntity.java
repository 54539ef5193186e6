/*
 * Holds whether the shop has a no-delivery period and, under the key notDeliveryTimeNotice, the
 * title and content of the notice that describes it.
 */
package com.didi.soda.merchant.model.entities;

import com.google.gson.annotations.SerializedName;

/**
 * description: 配送时间entity
 */
public class DeliveryTimeEntity {

    @SerializedName("hasNotDeliveryTime")
    public boolean hasNotDeliveryTime;

    @SerializedName("notDeliveryTimeNotice")
    public DeliveryNotice notDeliveryNotice;

    public static class DeliveryNotice {

        @SerializedName("title")
        public String title;

        @SerializedName("content")
        public String content;

    }
}
