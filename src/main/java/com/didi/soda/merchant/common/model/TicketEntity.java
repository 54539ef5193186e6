/*
 * Gson model of the content of a printed ticket: header values, a customer, item lines, price
 * lines and a remark, each bound to its JSON key by @SerializedName. Fields absent from the JSON
 * stay null for objects, lists and arrays and 0 for ints. Readers must therefore handle a missing
 * customer, itemList or priceList.
 */
package com.didi.soda.merchant.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @description  打印小票内容 entity
 */
public class TicketEntity {

    @SerializedName("ackId")
    public String ackId;

    @SerializedName("templateType")
    public int templateType;//打印模板类型

    @SerializedName("qrcode")
    public String qrcode;//二维码

    /**
     * The JSON key title is read as a string array, so it can hold several title lines.
     */
    @SerializedName("title")
    public String[] titles;//订单标题

    @SerializedName("time")
    public String time;//时间

    @SerializedName("customer")
    public Customer customer;//客户信息

    @SerializedName("itemList")
    public List<Item> items;//商品列表

    @SerializedName("totalDisplay")
    public String totalDisplay;

    /**
     * A number kept alongside the text in totalDisplay; the two are parsed independently, and
     * nothing here keeps them consistent.
     */
    @SerializedName("totalAmount")
    public int totalAmount;

    @SerializedName("priceList")
    public List<Price> prices;

    @SerializedName("remark")
    public String remark;//备注

    public static class Customer{

        @SerializedName("name")
        public String name;

        @SerializedName("phone")
        public String phone;

        @SerializedName("address")
        public String address;

        public Customer() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class Item{

        @SerializedName("name")
        public String name;

        /**
         * Filled from the JSON key count despite the Java name amount; Price.amount, by contrast,
         * comes from the key amount.
         */
        @SerializedName("count")
        public int amount;

        @SerializedName("totalPrice")
        public int totalPrice;

        public Item() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static class Price{

        @SerializedName("name")
        public String name;

        @SerializedName("amount")
        public int amount;

        @SerializedName("display")
        public String display;

        public Price() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

}
