/*
 * Gson model of a list of import notifications read from "dataContent". Each entry maps its fields
 * one to one to JSON keys of the same names.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockImportNotificationEntity {
    @SerializedName("dataContent")
    public List<StockImportNotification> notifications;

    /**
     * notifyIndex is kept as a string while notifyType is an int.
     */
    public static class StockImportNotification {

        @SerializedName("title")
        public String title;

        @SerializedName("message")
        public String message;

        @SerializedName("img")
        public String img;

        @SerializedName("link")
        public String link;

        @SerializedName("notifyIndex")
        public String notifyIndex;

        @SerializedName("notifyType")
        public int notifyType;
    }
}
