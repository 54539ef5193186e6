/*
 * Request body for a special-price activity: a name, an overall time window and a list of rules.
 * Each rule names a product with its own window, sale limits and per-SKU prices, and all of it is
 * written under the annotated keys.
 */
package com.didi.soda.merchant.bizs.active.net;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecialPriceParam {

    @SerializedName("actName")
    public String actName;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("endTime")
    public long endTime;

    /**
     * Empty by default so rules can be appended directly; it is sent under the key rule.
     */
    @SerializedName("rule")
    public List<SpecialRule> rules = new ArrayList<>();

    public SpecialPriceParam() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static class SpecialRule {

        /**
         * These ids are Strings, so Gson writes them as JSON strings, unlike the numeric ids in
         * SpecialListEntity.
         */
        @SerializedName("itemId")
        public String itemId;

        @SerializedName("startTime")
        public long startTime;

        @SerializedName("endTime")
        public long endTime;

        @SerializedName("maxDaySale")
        public int maxDaySale;

        @SerializedName("maxOrderSale")
        public int maxOrderSale;

        /**
         * The field is named skuInfos but the key is skuInfo; it starts empty so SKUs can be added
         * without a null check.
         */
        @SerializedName("skuInfo")
        public List<SkuInfo> skuInfos = new ArrayList<>();

        public SpecialRule() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    public static class SkuInfo {

        @SerializedName("skuId")
        public String skuId;

        @SerializedName("price")
        public long price;

        public SkuInfo() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
