/*
 * Gson model of the online-status push. bizStatus is an int, so it stays 0 when the JSON lacks it.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * 上下线entity
 */
public class OnlineStatusPushEntity {
    @SerializedName("shopId")
    public String shopId;

    @SerializedName("type")
    public String type;

    @SerializedName("bizStatus")
    public int bizStatus;
}
