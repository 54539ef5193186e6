/*
 * Holds the full editable detail of one stock item, read from and written back to JSON through the
 * @SerializedName keys. serialized2Json produces the outgoing JSON, leaving out the cateInfo list
 * held in category while keeping cateIdList.
 */
package com.didi.soda.merchant.model.entities;

import android.support.annotation.Keep;

import com.didi.soda.merchant.model.CategoryInfo;
import com.didi.soda.merchant.model.SpecificationInfo;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StockGetDetailsEntity {
    /**
     * 商品ID
     */
    @SerializedName("itemId")
    public String itemID;

    /**
     * 所属商户ID
     */
    @SerializedName("shopId")
    public String shopID;

    /**
     * 商品名称
     */
    @SerializedName("itemName")
    public String itemName = "";

    /**
     * 商品短描述
     */
    @SerializedName("shortDesc")
    public String shortDesc = "";

    /**
     * 商品图url
     */
    @SerializedName("headImg")
    public String headImg = "";

    /**
     * 细节配图 Urls
     */
    @SerializedName("images")
    public List<String> images;

    /**
     * 库存
     */
    @SerializedName("stock")
    public int stock;

    /**
     * 锁定价格
     */
    @SerializedName("isLockPrice")
    public int isLockPrice;

    /**
     * 商品现价
     */
    @SerializedName("price")
    public int price;

    /**
     * 原价
     */
    @SerializedName("origPrice")
    public int origPrice;

    /**
     * 已售
     */
    @SerializedName("sold")
    public int sold;

    /**
     * 修改时间
     */
    @SerializedName("editTime")
    public long editTime;

    /**
     * 创建时间
     */
    @SerializedName("createTime")
    public long createTime;

    /**
     * 详情
     */
    @SerializedName("itemDesc")
    public String itemDesc = "";


    /**
     * Like the other string fields set to "", this one starts empty. The class has an implicit
     * no-arg constructor, so Gson runs these initializers, and a key missing from the JSON leaves
     * the empty string rather than null.
     */
    @SerializedName("rawMaterial")
    public String rawMaterial = "";

    /**
     * 所属品类 ID 列表
     */
    @SerializedName("cateIdList")
    public String cateIDList;

    /**
     * Read from JSON but left out of what serialized2Json writes.
     */
    @SerializedName("cateInfo")
    public List<CategoryInfo> category;

    /**
     * 规格列表信息
     */
    @SerializedName("skuInfo")
    public List<SpecificationInfo> skuInfo = new ArrayList<>();

    /**
     * 商品状态
     */
    @SerializedName("status")
    public int status;

    /**
     * 将{@link StockGetDetailsEntity}转换为Json，忽略成员{@link #category}
     */
    public String serialized2Json() {
        // Builds a fresh Gson on each call, so the exclusion strategy affects only this instance.
        GsonBuilder builder = new GsonBuilder()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Matches on the annotation value, not the Java field name, so any field
                        // keyed "cateInfo" is skipped, in nested objects too. Every field Gson
                        // visits, nested types included, must carry @SerializedName, because
                        // getAnnotation returns null without one.
                        return f.getAnnotation(SerializedName.class).value().equals("cateInfo");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        // No whole class is skipped; only the one field is filtered out.
                        return false;
                    }
                });
        Gson gson = builder.create();
        return gson.toJson(this);
    }
}
