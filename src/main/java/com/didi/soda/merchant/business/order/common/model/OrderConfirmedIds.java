/*
 * Holds the list of order id strings read from a JSON "confirmedIds" key through Gson's
 * SerializedName mapping; it carries data only and has no behavior.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderConfirmedIds {

    @SerializedName("confirmedIds")
    public List<String> confirmedIds;

    public OrderConfirmedIds() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

}
