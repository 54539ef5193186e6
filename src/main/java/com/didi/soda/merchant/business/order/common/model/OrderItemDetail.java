/*
 * Holds one item line as Gson maps it from JSON keys of the same names: a name, a count, an amount
 * kept as a string, tags, a comment and an integer style code. It has no logic of its own.
 */
package com.didi.soda.merchant.business.order.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemDetail {

    @SerializedName("name")
    public String name;

    @SerializedName("count")
    public int count;

    @SerializedName("amount")
    public String amount;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("comment")
    public String comment;

    @SerializedName("style")
    public int style;

    public OrderItemDetail() {
        // Never true; only references the hotpatch Hack class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

}
