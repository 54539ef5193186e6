package com.didi.soda.merchant.function.push.model;

/**
 * 取消订单消息
 */

public class CancelOrderPushEntity extends PushTextEntity {
}
