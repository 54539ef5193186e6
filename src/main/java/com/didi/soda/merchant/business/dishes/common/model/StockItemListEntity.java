/*
 * Gson model wrapping a list of StockItem entries found under "dataContent".
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockItemListEntity {
    @SerializedName("dataContent")
    public List<StockItem> stockItems;
}
