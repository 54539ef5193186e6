/*
 * Full shop profile mapped from JSON, of which only the id, name, logo, BD contact and photo list
 * are readable through getters. The only constructor is a copy constructor, so Gson, finding no
 * no-argument constructor, creates instances without running any constructor at all.
 */
package com.didi.soda.merchant.business.account.common.model;

import com.didi.hotpatch.Hack;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 店铺详情DataEntity
 */
public class ShopDetail {

    /**
     * 店铺id
     */
    @SerializedName("shopId")
    private String shopId;

    /**
     * 营业状态
     */
    @SerializedName("bizStatus")
    private int bizStatus;

    /**
     * 店铺状态
     */
    @SerializedName("shopStatus")
    private int shopStatus;

    /**
     * 车企Id
     */
    @SerializedName("contractorId")
    private String contractorId;

    @SerializedName("docId")
    private String docId;

    /**
     * 纬度
     */
    @SerializedName("lat")
    private double lat;

    /**
     * 经度
     */
    @SerializedName("lng")
    private double lng;

    /**
     * 店铺名
     */
    @SerializedName("shopName")
    private String shopName;

    /**
     * 店铺简介
     */
    @SerializedName("desc")
    private String desc;

    /**
     * 品牌
     */
    @SerializedName("brand")
    private String brand;

    /**
     * 店铺logo
     */
    @SerializedName("logoImg")
    private String logoImg;

    /**
     * 地址
     */
    @SerializedName("address")
    private String address;

    /**
     * 店铺联系方式
     */
    @SerializedName("contact")
    private String contact;

    /**
     * 平均出餐时间
     */
    @SerializedName("avgProduceTime")
    private int avgProduceTime;

    /**
     * bd名称
     */
    @SerializedName("bdName")
    private String bdName;

    /**
     * bd手机号
     */
    @SerializedName("bdPhone")
    private String bdPhone;

    /**
     * 门店照片
     */
    @SerializedName("shopPics")
    private ArrayList<String> shopPics;

    /**
     * 营业时间
     */
    @SerializedName("bizTime")
    private BizTimeListEntity bizTime;

    /**
     * Shallow copy: shopPics and bizTime are shared with the source, so adding a photo to the
     * copy's list also shows up in the original.
     */
    public ShopDetail(ShopDetail shopDetail) {
        this.shopId = shopDetail.shopId;
        this.bizStatus = shopDetail.bizStatus;
        this.shopStatus = shopDetail.shopStatus;
        this.contractorId = shopDetail.contractorId;
        this.docId = shopDetail.docId;
        this.lat = shopDetail.lat;
        this.lng = shopDetail.lng;
        this.shopName = shopDetail.shopName;
        this.desc = shopDetail.desc;
        this.brand = shopDetail.brand;
        this.logoImg = shopDetail.logoImg;
        this.address = shopDetail.address;
        this.contact = shopDetail.contact;
        this.avgProduceTime = shopDetail.avgProduceTime;
        this.bdName = shopDetail.bdName;
        this.bdPhone = shopDetail.bdPhone;
        this.shopPics = shopDetail.shopPics;
        this.bizTime = shopDetail.bizTime;
        // Runs after every field is copied; the guarded block never executes because Boolean.FALSE
        // unboxes to false.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public String getBdName() {
        return bdName;
    }

    public String getBdPhone() {
        return bdPhone;
    }


    /**
     * Returns the live list, so a caller's changes reach this object and any copy that shares the
     * same list.
     */
    public ArrayList<String> getShopPics() {
        return shopPics;
    }

    /**
     * Stores the caller's list reference as is; on a copy this detaches its photos from the
     * source, which keeps the old list.
     */
    public void setShopPics(ArrayList<String> shopPics) {
        this.shopPics = shopPics;
    }
}
