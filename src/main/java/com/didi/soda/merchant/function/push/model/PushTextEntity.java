/*
 * Base payload for passthrough pushes. Gson fills shopId and text, which the listeners log, speak
 * or compare with the loaded shop.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * 接收 透传 消息公共的父类
 */

public class PushTextEntity {
    @SerializedName("shopId")
    public String shopId;

    @SerializedName("text")
    public String text;
}
