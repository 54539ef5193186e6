/*
 * Models the full detail record of a stock item, covering prices, stock, sale time, images, favors
 * and SKUs, as read by Gson. serialized2Json turns it back into JSON with the category list, the
 * favor list and the image-modified flag left out.
 */
package com.didi.soda.merchant.business.dishes.common.model;

import android.support.annotation.Keep;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StockGetDetailsEntity {
    @SerializedName("cateIdList")
    public String cateIDList;

    @SerializedName("cateInfo")
    public List<CategoryInfo> category;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("editTime")
    public long editTime;

    @SerializedName("preferIdList")
    public String favorIDList;

    @SerializedName("images")
    public List<String> images;

    @SerializedName("isImageModified")
    public boolean isImageModified;

    @SerializedName("isLockPrice")
    public int isLockPrice;

    @SerializedName("itemId")
    public String itemID;

    @SerializedName("origPrice")
    public int origPrice;

    @SerializedName("price")
    public int price;

    @SerializedName("soldInfo")
    public SellTimeEntity sellTime;

    @SerializedName("shopId")
    public String shopID;

    @SerializedName("sold")
    public int sold;

    @SerializedName("status")
    public int status;

    @SerializedName("stock")
    public int stock;

    /**
     * These defaults are non-null, so a fresh entity serializes empty lists and strings instead of
     * having the keys dropped, since Gson omits null fields unless told otherwise.
     */
    @SerializedName("preferInfo")
    public List<FavorInfo> favorInfo = new ArrayList<>();

    @SerializedName("itemName")
    public String itemName = "";

    @SerializedName("shortDesc")
    public String shortDesc = "";

    @SerializedName("headImg")
    public String headImg = "";

    @SerializedName("itemDesc")
    public String itemDesc = "";

    @SerializedName("rawMaterial")
    public String rawMaterial = "";

    @SerializedName("skuInfo")
    public List<StockSkuEntity> skuInfo = new ArrayList<>();

    public String serialized2Json() {
        return new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes attributes) {
                        SerializedName deleteField = attributes.getAnnotation(SerializedName.class);
                        return (deleteField.value().equals("cateInfo") || deleteField.value().equals("preferInfo")
                                            || deleteField.value().equals("isImageModified"));
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .create()
                .toJson(this);
    }
}
