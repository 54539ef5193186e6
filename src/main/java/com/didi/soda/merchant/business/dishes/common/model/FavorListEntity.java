/*
 * Gson model wrapping the list of favor groups found under the JSON key "preferData".
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavorListEntity {
    @SerializedName("preferData")
    public List<FavorInfo> favors;
}
