/*
 * Answers JavaScript queries from the web container with data held by MerchantRepo. Merchant user,
 * shop and contractor details are copied into a JSONObject, wrapped with BridgeResult.wrap and
 * passed to the callback, and a fourth call routes the app back to the orders page. Each builder
 * returns an empty object when the repo has no matching record. A JSONException during filling
 * leaves whatever keys were already put.
 */
package com.didi.soda.merchant.function.hybrid;

import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.nova.assembly.web.bridge.BridgeResult;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.router.Router;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantLocalJsBridge extends BaseHybridModule {
    private Logger2 logger = LoggerProvider.getLogger("MerchantLocalJsBridge");

    public MerchantLocalJsBridge(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
    }

    //    获取用户信息
    @JsInterface(value = "getUserInfo")
    public void getUserInfoJs(CallbackFunction callback) {
        // Without a callback nothing is built or logged, since there is nowhere to send the
        // result.
        if (null != callback) {
            JSONObject userInfo = BridgeResult.wrap(buildUserInfo());
            logger.info("getUserInfo: " + userInfo.toString());
            callback.onCallBack(userInfo);
        }
    }

    private JSONObject buildUserInfo() {
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        Merchant merchant = repo.getMerchant();
        JSONObject record = new JSONObject();
        try {
            if (merchant != null) {
                // Empty repo values are replaced by fixed fallback strings, so when a merchant
                // exists both keys are present.
                record.put("userId", TextUtils.isEmpty(merchant.getPhone()) ? "123" : merchant.getPhone());
                record.put("phone", TextUtils.isEmpty(merchant.getName()) ? "13000000000" : merchant.getName());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return record;
    }


    //    获取店铺信息
    @JsInterface(value = "getShopInfo")
    public void getShopInfoJs(CallbackFunction callback) {
        if (null != callback) {
            JSONObject shopInfo = BridgeResult.wrap(buildShopInfo());
            logger.info("getShopInfo: " + shopInfo.toString());
            callback.onCallBack(shopInfo);
        }
    }

    private JSONObject buildShopInfo() {
        // Reads the current shop at call time, so the page gets whatever MerchantRepo holds when
        // JavaScript asks.
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        Shop shop = repo.getShop();

        JSONObject record = new JSONObject();
        if (null != shop) {
            try {
                // A null value passed to put removes that key, so absent fields do not appear in
                // the record.
                record.put("shopId", shop.getShopId());
                record.put("shopName", shop.getShopName());
                record.put("logo", shop.getLogo());
                record.put("status", shop.getStatus());
                record.put("url", shop.getUrl());
                record.put("role", shop.getRole());
                record.put("cityId", shop.getCityId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    //    获取商户信息
    @JsInterface(value = "getContractorInfo")
    public void getContractorInfoJs(CallbackFunction callback) {
        // Unlike the user and shop calls, the contractor record is built and wrapped before the
        // callback is checked, so a null callback still reads MerchantRepo.
        JSONObject contractorInfo = BridgeResult.wrap(buildContractorInfo());
        if (null != callback) {
            logger.info("getContractorInfo: " + contractorInfo.toString());
            callback.onCallBack(contractorInfo);
        }
    }


    private JSONObject buildContractorInfo() {
        MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
        Contractor contractor = repo.getContractor();
//        模块名：  didi.merchant
//        方法名：  getContractorInfo
//        参数：  null
//        返回值： contractorId, contractorName, status, url, isAdmin, logo
        JSONObject record = new JSONObject();
        // A null contractor yields an empty object, which is still wrapped and returned.
        if (null != contractor) {
            try {
                record.put("contractorId", contractor.getContractorId());
                record.put("contractorName", contractor.getContractorName());
                record.put("status", contractor.getStatus());
                record.put("url", contractor.getUrl());
                record.put("isAdmin", contractor.isAdmin());
                record.put("logo", contractor.getLogo());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return record;
    }

    //    返回APP首页
    @JsInterface(value = "backToHomePage")
    public void backToHome() {
        logger.info("backToHomePage");
        // Passes PAGE_LAUNCHER_MODE set to clear_top along with the orders path; the router
        // decides how pages above that one are treated.
        Router.request().path("/orders").putString("PAGE_LAUNCHER_MODE", "clear_top").open();
    }
}
