package com.didi.soda.merchant.function.push.model;

/**
 * 延迟出餐消息
 */

public class DelayDepartPushEntity extends PushTextEntity {
}
