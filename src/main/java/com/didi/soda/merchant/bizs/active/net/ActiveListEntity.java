/*
 * Describes the JSON of a discount activity list as Gson-mapped public fields. The root holds the
 * items, and each item carries ids, a time window, status and a display block. That block holds
 * fill, cut and subsidy rules. Nothing here computes anything; callers read the fields after
 * parsing.
 */
package com.didi.soda.merchant.bizs.active.net;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveListEntity {

    /**
     * Read from the dataContent key. It has no initializer, so it stays null when the response
     * lacks the key or sends null; check it before iterating.
     */
    @SerializedName("dataContent")
    public List<Item> items;

    public ActiveListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static class Item {

        @SerializedName("actId")
        public long actId;

        @SerializedName("shopId")
        public long shopId;

        /**
         * This nested object is null when absent, and its rules list can be null as well.
         */
        @SerializedName("actShow")
        public DiscountShow actShow;

        @SerializedName("desc")
        public String desc;

        /**
         * The JSON key is threshold_rebate, not strategy. The field can be renamed freely, but
         * changing the annotation value stops this value from being parsed.
         */
        @SerializedName("threshold_rebate")
        public String strategy;

        @SerializedName("actName")
        public String actName;

        @SerializedName("startTime")
        public long startTime;

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("status")
        public int status;

        @SerializedName("createTime")
        public long createTime;

        public Item() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public static class DiscountShow {

        @SerializedName("rule")
        public List<DiscountRule> rules;

        public DiscountShow() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Amounts here are longs, while the request-side rule in DiscountParams types subsidy as an
     * int.
     */
    public static class DiscountRule {

        @SerializedName("fill")
        public long fill;

        @SerializedName("cut")
        public long cut;

        @SerializedName("subsidy")
        public long subsidy;

        public DiscountRule() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public static class SkuInfo {

        @SerializedName("skuId")
        public long skuId;

        @SerializedName("price")
        public int price;

        @SerializedName("specialPrice")
        public int specialPrice;

        public SkuInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
