/*
 * Gson model carrying a single link string from the "link" JSON key.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

public class LinkEntity {
    @SerializedName("link")
    public String link;
}
