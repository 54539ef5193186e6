/*
 * Lists shop function entries parsed from JSON; each has a name, an icon and a link whose JSON key
 * is "schema" but whose field is url.
 */
package com.didi.soda.merchant.model.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * description: 店铺功能列表
 */
public class ShopFunctionsEntity{

    @SerializedName("list")
    public List<FuncItem> funcItems;

    public static class FuncItem {
        @SerializedName("name")
        public String name;

        @SerializedName("icon")
        public String icon;

        @SerializedName("schema")
        public String url;
    }
}
