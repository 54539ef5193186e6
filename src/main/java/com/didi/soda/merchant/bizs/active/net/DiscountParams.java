/*
 * Request body for creating a discount activity: a name, a time window and a list of fill, cut and
 * subsidy rules, written under the annotated JSON keys.
 */
package com.didi.soda.merchant.bizs.active.net;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscountParams {

    @SerializedName("endTime")
    public long endTime;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("actName")
    public String actName;

    /**
     * Starts as an empty list so callers can add rules without a null check; it is sent under the
     * singular key rule.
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

    /**
     * Its fields are declared in a different order from ActiveListEntity.DiscountRule, but Gson
     * matches by key, so the order has no effect.
     */
    public static class DiscountRule {

        @SerializedName("cut")
        public long cut;

        @SerializedName("fill")
        public long fill;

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
