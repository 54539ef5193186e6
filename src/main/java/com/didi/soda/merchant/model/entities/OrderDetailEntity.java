/*
 * Holds an order's full detail as parsed from JSON, with nested value classes for the customer,
 * rider, flow history, form rows and items. copy builds a new entity through the long constructor.
 * That constructor does not take fullRefund or orderType, so copy sets those two on the new object
 * afterwards. clone and toString are thin wrappers over copy and GsonUtil.toJson.
 */
package com.didi.soda.merchant.model.entities;

import com.didi.soda.merchant.model.Order;
import com.didi.soda.merchant.net.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderDetailEntity {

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
    public List<Order.OrderAction> actions;

    @SerializedName("receiverInfo")
    public CustomerInfo customerInfo;

    @SerializedName("riderInfo")
    public RiderInfo riderInfo;

    @SerializedName("orderFlow")
    public List<OrderFlowItem> orderFlowItems;

    @SerializedName("expectedIncome")
    public long expectedIncome;

    @SerializedName("form")
    public List<FormList> formList;

    @SerializedName("skuList")
    public List<Order.FoodItem> foodItemList;

    @SerializedName("fullRefund")
    public long fullRefund;

    @SerializedName("orderType")
    public int orderType;

    public OrderDetailEntity() {
    }

    /**
     * Takes every field except fullRefund and orderType, which keep their default of 0; the
     * actions list comes in last as orderActions.
     */
    public OrderDetailEntity(String orderId, int orderIndex, long itemReadyTime,
                             long shopConfirmTime, String remark, int displayType,
                             String displayTypeText, String tips, String[] tags,
                             CustomerInfo customerInfo, RiderInfo riderInfo,
                             List<OrderFlowItem> orderFlowItems, long expectedIncome,
                             List<FormList> formList, List<Order.FoodItem> foodItemList,
                             List<Order.OrderAction> orderActions) {
        this.orderId = orderId;
        this.orderIndex = orderIndex;
        this.itemReadyTime = itemReadyTime;
        this.shopConfirmTime = shopConfirmTime;
        this.remark = remark;
        this.displayType = displayType;
        this.displayTypeText = displayTypeText;
        this.tips = tips;
        this.tags = tags;
        this.actions = orderActions;
        this.customerInfo = customerInfo;
        this.riderInfo = riderInfo;
        this.orderFlowItems = orderFlowItems;
        this.expectedIncome = expectedIncome;
        this.formList = formList;
        this.foodItemList = foodItemList;
    }

    public OrderDetailEntity copy() {
        // The tags array and the four lists are copied into new containers, so adding to or
        // removing from them on the copy leaves the original alone. Their elements, customerInfo
        // and riderInfo are still shared between the two objects. tags and every list must be
        // non-null here, because Arrays.copyOf and new ArrayList throw NullPointerException on
        // null.
        OrderDetailEntity copy = new OrderDetailEntity(orderId, orderIndex, itemReadyTime, shopConfirmTime,
                remark, displayType, displayTypeText, tips, Arrays.copyOf(tags, tags.length), customerInfo, riderInfo,
                new ArrayList<>(orderFlowItems), expectedIncome, new ArrayList<>(formList),
                new ArrayList<>(foodItemList), new ArrayList<>(actions));
        copy.fullRefund = fullRefund;
        copy.orderType = orderType;
        return copy;
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy instead of Object.clone, so the class needs no Cloneable, and the
        // clone is only as deep as copy() makes it.
        return copy();
    }

    /**
     * One block of form rows; the form field holds a list of these blocks.
     */
    public static class FormList {

        @SerializedName("items")
        public List<FormItem> items;
    }

    public static class RiderInfo {

        @SerializedName("name")
        public String name;

        @SerializedName("phone")
        public String phone;

        @SerializedName("statusText")
        public String statusText;

        @SerializedName("status")
        public int status;

        public RiderInfo(String name, String phone, String statusText, int status) {
            this.name = name;
            this.phone = phone;
            this.statusText = statusText;
            this.status = status;
        }
    }

    public static class CustomerInfo {
        @SerializedName("name")
        public String name;

        @SerializedName("uid")
        public String uid;

        @SerializedName("phone")
        public String phone;

        @SerializedName("address")
        public String address;

        public CustomerInfo(String name, String uid, String phone, String address) {
            this.name = name;
            this.uid = uid;
            this.phone = phone;
            this.address = address;
        }
    }

    /**
     * The constructor leaves displayTime null, so only JSON parsing sets it.
     */
    public static class OrderFlowItem {

        @SerializedName("time")
        public long time;

        @SerializedName("displayTime")
        public String displayTime;

        @SerializedName("text")
        public String text;


        public OrderFlowItem(long time, String text) {
            this.time = time;
            this.text = text;
        }
    }

    public static class FormItem {

        @SerializedName("count")
        public int count;

        @SerializedName("priceDisplay")
        public String priceDisplay;

        @SerializedName("name")
        public String name;

        /**
         * Starts empty only for objects made with the constructor. The class has no no-arg
         * constructor, so Gson creates instances without running initializers, and a parsed
         * FormItem with no tags key has null here.
         */
        @SerializedName("tags")
        public List<String> tags = new ArrayList<>();

        @SerializedName("color")
        public String color;

        public FormItem(int count, String priceDisplay, String name, String color) {
            this.count = count;
            this.priceDisplay = priceDisplay;
            this.name = name;
            this.color = color;
        }
    }
}
