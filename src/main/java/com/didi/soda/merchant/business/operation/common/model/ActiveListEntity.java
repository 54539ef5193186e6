/*
 * Models the reply of the getActives endpoint for ordinary activities. Gson maps the dataContent
 * array to Item objects. Each Item carries an actShow block, whose rule array becomes a list of
 * DiscountRule. Every constructor's if block never runs, because Boolean.FALSE unboxes to false;
 * it only leaves a reference to Hack in the class.
 */
package com.didi.soda.merchant.business.operation.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveListEntity {
    /**
     * Stays null if the reply has no dataContent field, so callers must check before iterating.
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

    /**
     * One activity row of the list. The JSON keys match the field names except for strategy.
     */
    public static class Item {
        @SerializedName("shopId")
        public long shopId;
        @SerializedName("actId")
        public long actId;
        @SerializedName("actName")
        public String actName;
        @SerializedName("desc")
        public String desc;
        @SerializedName("status")
        public int status;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("createTime")
        public long createTime;
        /**
         * Filled from the JSON key threshold_rebate, not from a key named strategy.
         */
        @SerializedName("threshold_rebate")
        public String strategy;
        /**
         * Nested display block; its rules list stays null when the rule array is absent.
         */
        @SerializedName("actShow")
        public DiscountShow actShow;

        public Item() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * One entry of actShow.rule, with fill, cut and subsidy read as long values.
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
     * Not referenced by any other type in this file.
     */
    public static class SkuInfo {
        @SerializedName("price")
        public int price;
        @SerializedName("specialPrice")
        public int specialPrice;
        @SerializedName("skuId")
        public long skuId;

        public SkuInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
