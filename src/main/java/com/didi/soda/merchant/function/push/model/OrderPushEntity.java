/*
 * Order push payload: the inherited shopId and text fields, plus the list of new order ids.
 */
package com.didi.soda.merchant.function.push.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单消息
 */

public class OrderPushEntity extends PushTextEntity {
    @SerializedName("orderIds")
    public List<String> orderIds;
}
