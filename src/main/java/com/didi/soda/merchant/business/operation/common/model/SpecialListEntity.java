/*
 * Models the reply of getSpecialActives, which shares the getActives path. dataContent becomes a
 * list of Item. Each Item holds actShow, a SpecialShow whose rule array becomes SpeicialPriceRule
 * entries. Each of those entries holds its own skuInfo list. A null list at any level means that
 * key was absent from the reply.
 */
package com.didi.soda.merchant.business.operation.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialListEntity {
    /**
     * Stays null if the reply has no dataContent field.
     */
    @SerializedName("dataContent")
    public List<Item> items;

    public SpecialListEntity() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * One special-price activity. Unlike ActiveListEntity.Item, its description comes from the key
     * actDesc and strategy from the key strategy.
     */
    public static class Item {
        @SerializedName("shopId")
        public long shopId;
        @SerializedName("actId")
        public long actId;
        @SerializedName("actName")
        public String actName;
        @SerializedName("actDesc")
        public String actDesc;
        @SerializedName("status")
        public int status;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        @SerializedName("createTime")
        public long createTime;
        @SerializedName("strategy")
        public String strategy;
        /**
         * Its rules list leads to the per-item limits and SKU prices of this activity.
         */
        @SerializedName("actShow")
        public SpecialShow actShow;

        public Item() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * One SKU line of a rule. originPrice and price are both read as int, so a fractional JSON
     * number fails to map.
     */
    public static class SkuInfo {
        @SerializedName("skuId")
        public long skuId;
        @SerializedName("skuName")
        public String skuName;
        @SerializedName("skuValue")
        public String skuValue;
        @SerializedName("originPrice")
        public int originPrice;
        @SerializedName("price")
        public int price;

        public SkuInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public static class SpecialShow {
        @SerializedName("rule")
        public List<SpeicialPriceRule> rules;

        public SpecialShow() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * One discounted item of the activity: its image, its per-order and per-day sale limits, and
     * the SKUs it covers.
     */
    public static class SpeicialPriceRule {
        @SerializedName("itemId")
        public long itemId;
        @SerializedName("imgName")
        public String imgName;
        @SerializedName("imgUrl")
        public String imgUrl;
        @SerializedName("maxOrderSale")
        public int maxOrderSale;
        @SerializedName("maxDaySale")
        public int maxDaySale;
        /**
         * Stays null when the entry has no skuInfo array.
         */
        @SerializedName("skuInfo")
        public List<SkuInfo> skuInfo;

        public SpeicialPriceRule() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
