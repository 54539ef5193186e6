/*
 * Gson model holding a category list read from the JSON key "categorys".
 */
package com.didi.soda.merchant.business.dishes.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListEntity {
    @SerializedName("categorys")
    public List<CategoryInfo> categories;
}
