/*
 * Request body for creating a special-price item. The activity name and time span sit at the top
 * level. The rule list nests per-item limits, per-item times and SKU prices, and serializes under
 * the keys rule and skuInfo.
 */
package com.didi.soda.merchant.business.operation.common.model;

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
     * Starts empty so rules can be appended directly, and is sent as an empty array if none are
     * added.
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

    /**
     * SKU price entry for the request. skuId is a String and price a long here, whereas the list
     * reply reads skuId as long and price as int.
     */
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

    /**
     * One item of the request, identified by a String itemId. It carries its own startTime and
     * endTime beside those of the enclosing SpecialPriceParam.
     */
    public static class SpecialRule {
        @SerializedName("itemId")
        public String itemId;
        @SerializedName("maxOrderSale")
        public int maxOrderSale;
        @SerializedName("maxDaySale")
        public int maxDaySale;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;
        /**
         * Initialized empty like rules, so SKUs can be added without a null check.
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
}
