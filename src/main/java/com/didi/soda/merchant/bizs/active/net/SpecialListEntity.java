/*
 * Describes the JSON of a special-price activity list, parsed by Gson into public fields. The root
 * holds items, and each item has ids, a time window, status and a display block. That block's
 * rules name a product with its image and sale limits. Each rule lists per-SKU original and
 * current prices. Nothing here computes; callers read the fields after parsing.
 */
package com.didi.soda.merchant.bizs.active.net;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialListEntity {

    /**
     * Null when dataContent is missing or null in the response, since this field has no
     * initializer.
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

    public static class Item {

        @SerializedName("actId")
        public long actId;

        @SerializedName("shopId")
        public long shopId;

        @SerializedName("actName")
        public String actName;

        /**
         * Display block read from actShow; it may be null, and so may its rules list.
         */
        @SerializedName("actShow")
        public SpecialShow actShow;

        @SerializedName("actDesc")
        public String actDesc;

        @SerializedName("strategy")
        public String strategy;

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

    public static class SpeicialPriceRule {

        /**
         * itemId and skuId arrive as numbers here, but SpecialPriceParam sends them as strings, so
         * convert them when building a request from this data.
         */
        @SerializedName("itemId")
        public long itemId;

        @SerializedName("imgName")
        public String imgName;

        @SerializedName("imgUrl")
        public String imgUrl;

        /**
         * Per-day and per-order sale limits; when a key is missing the field stays at 0.
         */
        @SerializedName("maxDaySale")
        public int maxDaySale;

        @SerializedName("maxOrderSale")
        public int maxOrderSale;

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
}
