package com.didi.soda.merchant.function.push.model;

/**
 * 菜品售罄消息
 */

public class DishSoldOutPushEntity extends PushTextEntity {
}
