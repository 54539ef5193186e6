/*
 * Request body for creating an ordinary activity: a name, a start and end time, and a list of
 * discount rules under the JSON key rule.
 */
package com.didi.soda.merchant.business.operation.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscountParams {
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("endTime")
    public long endTime;
    @SerializedName("actName")
    public String actName;
    /**
     * Starts as an empty list, so a caller can add rules without a null check. Left empty, it is
     * sent as an empty rule array.
     */
    @SerializedName("rule")
    public List<DiscountRule> rules = new ArrayList<>();

    public DiscountParams() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static class DiscountRule {
        @SerializedName("fill")
        public long fill;
        @SerializedName("cut")
        public long cut;
        /**
         * Typed int here, while the matching field in ActiveListEntity.DiscountRule is long.
         */
        @SerializedName("subsidy")
        public int subsidy;

        public DiscountRule() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
