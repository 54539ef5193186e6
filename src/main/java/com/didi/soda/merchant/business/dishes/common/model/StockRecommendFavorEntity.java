/*
 * Gson model of recommended favor groups under "preferData", each with its tags. Both groups and
 * tags carry an isSelected flag.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StockRecommendFavorEntity {

    public static class RecommendFavorItem {
        public static class RecommendTag {
            @SerializedName("preferID")
            public String tagID;

            @SerializedName("preferTag")
            public String tagName;

            public boolean isSelected;
        }

        @SerializedName("preferGroup")
        public String favorName;

        @SerializedName("preferInfo")
        public List<RecommendTag> favorTags;

        public boolean isSelected;
    }

    @SerializedName("preferData")
    public List<RecommendFavorItem> favorItems;
}
