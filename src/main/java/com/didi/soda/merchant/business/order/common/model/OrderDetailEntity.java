/*
 * Holds one order's detail, the type that OrderApi.getOrderDetail emits, mapped from JSON through
 * @SerializedName keys. Nested types cover the customer, the rider, the order-flow entries and the
 * goods lists. The long constructor fills only the core fields, and copy builds a new entity
 * through it, with clone returning copy() and toString serializing the whole entity to JSON with
 * GsonUtil.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.didi.soda.merchant.common.net.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderDetailEntity {

    public OrderDetailEntity() {
    }

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("orderIndex")
    public int orderIndex;

    @SerializedName("itemReadyTime")
    public long itemReadyTime;

    @SerializedName("shopConfirmTime")
    public long shopConfirmTime;

    @SerializedName("remark")
    public String remark;

    @SerializedName("displayType")
    public int displayType;

    @SerializedName("displayTypeText")
    public String displayTypeText;

    @SerializedName("tips")
    public String tips;

    @SerializedName("tags")
    public String[] tags;

    @SerializedName("actions")
    public List<OrderAction> actions;

    @SerializedName("receiverInfo")
    public CustomerInfo receiverInfo;

    @SerializedName("riderInfo")
    public RiderInfo riderInfo;

    @SerializedName("orderFlow")
    public List<OrderFlowItem> orderFlow;

    @SerializedName("expectedIncome")
    public long expectedIncome;

    /**
     * Marked deprecated. The menu field next to it carries goods under the key menu, as lists of
     * OrderItemDetail.
     */
    @SerializedName("form")
    @Deprecated
    public List<FormList> form;

    @SerializedName("menu")
    public List<MenuList> menu;

    @SerializedName("refundedAmountText")
    public String refundedAmountText;

    @SerializedName("originExpectedIncomeText")
    public String originExpectedIncomeText;

    @SerializedName("expectedIncomeText")
    public String expectedIncomeText;

    /**是否全额退款*/
    @SerializedName("fullRefund")
    public long fullRefundTime;

    /**
     * 配送方式
     */
    @SerializedName("deliveryType")
    public int deliveryType;

    @SerializedName("orderType")
    public int orderType;

    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public long createTime;

    /**
     * The customerInfo parameter is stored as receiverInfo. menu, the three income and refund
     * texts, fullRefundTime, deliveryType, orderType and createTime are not parameters, so they
     * keep their null or 0 defaults unless set afterwards.
     */
    public OrderDetailEntity(String orderId, int orderIndex, long itemReadyTime, long shopConfirmTime,
                             String remark, int displayType, String displayTypeText, String tips,
                             String[] tags, CustomerInfo customerInfo, RiderInfo riderInfo,
                             List<OrderFlowItem> orderFlow, long expectedIncome, List<FormList> form, List<OrderAction> actions) {
        this.orderId = orderId;
        this.orderIndex = orderIndex;
        this.itemReadyTime = itemReadyTime;
        this.shopConfirmTime = shopConfirmTime;
        this.remark = remark;
        this.displayType = displayType;
        this.displayTypeText = displayTypeText;
        this.tips = tips;
        this.tags = tags;
        this.actions = actions;
        this.receiverInfo = customerInfo;
        this.riderInfo = riderInfo;
        this.orderFlow = orderFlow;
        this.expectedIncome = expectedIncome;
        this.form = form;
    }

    /**
     * Does not call super.clone, so the class needs no Cloneable marker. The result is copy()'s,
     * with the same non-null requirements and the same sharing of elements.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Requires tags, orderFlow, form and actions to be non-null; a null one throws
     * NullPointerException. The copy gets new array and list containers, but the elements,
     * receiverInfo and riderInfo are shared with this object. Of the fields the constructor does
     * not take, fullRefundTime and orderType are copied; others, such as menu and createTime, keep
     * their defaults in the copy.
     */
    public OrderDetailEntity copy() {
        OrderDetailEntity entity = new OrderDetailEntity(orderId, orderIndex, itemReadyTime, shopConfirmTime, remark, displayType,
            displayTypeText, tips, Arrays.copyOf(tags, tags.length), receiverInfo, riderInfo, new ArrayList(orderFlow), expectedIncome, new ArrayList(form), new ArrayList(actions));
        // Set by hand because the constructor has no parameters for these two fields.
        entity.fullRefundTime = fullRefundTime;
        entity.orderType = orderType;
        return entity;
    }

    @Override
    public String toString() {
        // Serializes every field, nested objects included, with GsonUtil, so the string is the
        // entity's JSON form.
        return GsonUtil.toJson(this);
    }

    /**
     * 顾客信息
     */
    public static class CustomerInfo {
        public CustomerInfo(String name, String uid, String phone, String address) {
            this.name = name;
            this.uid = uid;
            this.phone = phone;
            this.address = address;
        }
        /**
         * 顾客名字
         */
        @SerializedName("name")
        public String name;

        /**
         * 顾客uid
         */
        @SerializedName("uid")
        public String uid;

        /**
         * 顾客手机号码
         */
        @SerializedName("phone")
        public String phone;

        /**
         * 顾客地址
         */
        @SerializedName("address")
        public String address;
    }

    /**
     * 骑手信息
     */
    public static class RiderInfo {
        public RiderInfo(String name, String phone, String statusText, int status) {
            this.name = name;
            this.phone = phone;
            this.statusText = statusText;
            this.status = status;
        }

        /**
         * 骑手名字
         */
        @SerializedName("name")
        public String name;
        /**
         * 骑手手机号码
         */
        @SerializedName("phone")
        public String phone;
        /**
         * 骑手状态文本
         */
        @SerializedName("statusText")
        public String statusText;
        /**
         * 骑手的配送状态
         */
        @SerializedName("status")
        public int status;
    }

    /**
     * 订单历史流程item
     */
    public static class OrderFlowItem {
        /**
         * displayTime is not a parameter, so it stays null for an item built with this
         * constructor.
         */
        public OrderFlowItem(long time, String text) {
            this.time = time;
            this.text = text;
        }
        /**
         * 事件时间
         */
        @SerializedName("time")
        public long time;

        /**
         * 事件时间显示文本
         */
        @SerializedName("displayTime")
        public String displayTime;

        /**
         * 事件文本
         */
        @SerializedName("text")
        public String text;
    }

    /**
     * 订单商品数据
     */
    public static class FormItem {
        public FormItem(int count, String priceDisplay, String name, String color) {
            this.count = count;
            this.priceDisplay = priceDisplay;
            this.name = name;
            this.color = color;

        }
        /**
         * 商品数量
         */
        @SerializedName("count")
        public int count;

        /**
         * 标准显示单价
         */
        @SerializedName("priceDisplay")
        public String priceDisplay;

        /**
         * 标准名称
         */
        @SerializedName("name")
        public String name;

        /**
         * 标准颜色
         */
        @SerializedName("color")
        public String color;


        /**
         * Starts as an empty list, so a FormItem built with the constructor has non-null tags.
         */
        @SerializedName("tags")
        public List<String> tags = new ArrayList<>();
    }

    /**
     * 订单商品数据
     */
    public static class FormList {
        /**
         * 商品列表
         */
        @SerializedName("items")
        public List<FormItem> items;
    }

    /**
     * 订单商品数据
     */
    public static class MenuList {
        /**
         * 商品列表
         */
        @SerializedName("items")
        public List<OrderItemDetail> itemList;
    }
}
