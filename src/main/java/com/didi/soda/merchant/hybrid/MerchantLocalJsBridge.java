/*
 * Answers hybrid page requests for user, shop and contractor data and for a return to the orders
 * page. Each data request reads MerchantRepo, builds a JSONObject, passes it through the assembly
 * helper and returns it through the bridge callback. A missing model yields an empty object
 * instead of an error.
 */
package com.didi.soda.merchant.hybrid;

import android.text.TextUtils;

import com.didi.app.nova.foundation.a.h;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.i;
import com.didi.sdk.logging.c;
import com.didi.soda.merchant.model.Contractor;
import com.didi.soda.merchant.model.Merchant;
import com.didi.soda.merchant.model.Shop;
import com.didi.soda.merchant.repos.MerchantRepo;
import com.didi.soda.merchant.repos.RepoManager;
import com.didi.soda.router.b;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantLocalJsBridge extends BaseHybridModule {

    private c logger = h.a("MerchantLocalJsBridge");

    public MerchantLocalJsBridge(HybridableContainer container) {
        super(container);
    }

    /**
     * 获取用户信息
     */
    @i(a = "getUserInfo")
    public void getUserInfoJs(com.didi.onehybrid.jsbridge.c callback) {
        // A null callback means nothing is built or logged.
        if (callback != null) {
            JSONObject userInfo = com.didi.nova.assembly.web.c.a(this.buildUserInfo());
            logger.b("getUserInfo: " + userInfo.toString());
            callback.a(userInfo);
        }
    }

    private JSONObject buildUserInfo() {
        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        Merchant merchant = merchantRepo.getMerchant();
        JSONObject userInfoObject = new JSONObject();
        try {
            // A null merchant leaves the object empty.
            if (merchant != null) {
                // userId is filled from the merchant's address and phone from its id, each
                // replaced by a fixed placeholder when empty.
                userInfoObject.put("userId", TextUtils.isEmpty(merchant.getAddress()) ? "123" : merchant.getAddress());
                userInfoObject.put("phone", TextUtils.isEmpty(merchant.getId()) ? "13000000000" : merchant.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfoObject;
    }

    /**
     * 获取店铺信息
     */
    @i(a = "getShopInfo")
    public void getShopInfoJs(com.didi.onehybrid.jsbridge.c callback) {
        if (callback != null) {
            JSONObject shopInfo = com.didi.nova.assembly.web.c.a(this.buildShopInfo());
            logger.b("getShopInfo: " + shopInfo.toString());
            callback.a(shopInfo);
        }
    }

    private JSONObject buildShopInfo() {
        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        Shop shop = merchantRepo.getShop();
        JSONObject shopInfoObject = new JSONObject();
        // With no shop, the object stays empty.
        if (shop != null) {
            try {
                shopInfoObject.put("shopId", shop.getShopId());
                shopInfoObject.put("shopName", shop.getShopName());
                shopInfoObject.put("logo", shop.getLogo());
                // status is the boolean from isOpen, not a code.
                shopInfoObject.put("status", shop.isOpen());
                shopInfoObject.put("url", shop.getUrl());
                shopInfoObject.put("role", shop.getRole());
                shopInfoObject.put("cityId", shop.getCityId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shopInfoObject;
    }

    @i(a = "getContractorInfo")
    public void getContractorInfoJs(com.didi.onehybrid.jsbridge.c callback) {
        // Unlike the other getters, the object is built even when the callback is null.
        JSONObject contractorInfo = com.didi.nova.assembly.web.c.a(this.buildContractorInfo());
        if (callback != null) {
            logger.b("getContractorInfo: " + contractorInfo.toString());
            callback.a(contractorInfo);
        }
    }

    private JSONObject buildContractorInfo() {
        MerchantRepo merchantRepo = RepoManager.get(MerchantRepo.class);
        Contractor contractor = merchantRepo.getContractor();
        JSONObject contractorObject = new JSONObject();
        // With no contractor, the object stays empty.
        if (contractor != null) {
            try {
                contractorObject.put("contractorId", contractor.getContractorId());
                contractorObject.put("contractorName", contractor.getContractorName());
                contractorObject.put("status", contractor.isStatus());
                contractorObject.put("url", contractor.getUrl());
                contractorObject.put("isAdmin", contractor.isAdmin());
                contractorObject.put("logo", contractor.getLogo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contractorObject;
    }

    @i(a = "backToHomePage")
    public void backToHome() {
        logger.b("backToHomePage");
        // Routes to main/orders with clear_top as launcher mode.
        b.a().path("main/orders")
                .putString("PAGE_LAUNCHER_MODE", "clear_top")
                .open();
    }
}
