/*
 * Holds the function entries parsed from the "list" key, each an icon, a name and a jump target;
 * fromFallback is set by FetchShopFunctionsTask to mark the local default list.
 */
package com.didi.soda.merchant.business.home.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 后台配置的商户功能按钮
 */
public class ShopFunctionsEntity {

    /**
     * 是否是本地兜底的默认数据
     */
    public boolean fromFallback;

    @SerializedName("list")
    public List<FuncItem> funcList;

    public static class FuncItem {
        @SerializedName("icon")
        public String icon;
        @SerializedName("name")
        public String name;
        /**
         * 功能入口的跳转地址
         */
        @SerializedName("schema")
        public String url;
    }
}
