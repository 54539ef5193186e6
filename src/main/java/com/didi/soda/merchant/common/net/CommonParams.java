/*
 * Builds the key/value parameters attached to requests. A fixed set is read once when the class
 * loads; other values are read fresh on each call from network state, login, ServerClock,
 * MerchantRepo and the location service. FormRequestSerializer merges the result into every form
 * body, and buildJsonParams offers the same map as a JSONObject. The timestamp comes from
 * ServerClock, which ResultHandler syncs from each successful response.
 */
package com.didi.soda.merchant.common.net;

import android.app.Application;
import android.os.Build;

import com.didi.app.nova.foundation.location.ILocation;
import com.didi.app.nova.foundation.service.ServiceProvider;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.SystemUtil;
import com.didi.soda.merchant.business.account.common.model.Contractor;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.common.util.NetworkInfoUtil;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.foundation.util.NetworkUtil;
import com.didichuxing.swarm.launcher.locator.ServiceLocator;
import com.didichuxing.util.DeviceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class CommonParams {
    // parameters that stay the same for the whole process
    private static Map<String, String> commonParams = new HashMap<String, String>() {
        {
            put("appVersion", "1.12.4");
            put("versionCode", 201808241 + "");
            put("clientType", 3 + "");
            put("bizId", 380 + "");
            put("osVersion", Build.VERSION.SDK_INT + "");
            put("osType", 2 + "");
            put("deviceType", SystemUtil.getModel() + "");
            put("suuid", "");
            put("deviceId", DeviceUtil.getImei(ServiceLocator.getService(Application.class)));
            put("channel", "app");
            put("lang", Locale.getDefault().getLanguage());
            put("imei", DeviceUtil.getImei(ServiceLocator.getService(Application.class)));
            put("operatorName", NetworkInfoUtil.getCarrierName(ServiceLocator.getService(Application.class)));
        }
    };
    public static Map<String, String> getCommonParams() {

        // Copies the static map so per-call keys do not leak into the shared map, and each caller
        // gets its own mutable result.
        Map<String, String> paramsFinal = new HashMap<>(commonParams);
        paramsFinal.put("wifiName", NetworkInfoUtil.getWifiSsid(ServiceLocator.getService(Application.class)));
        paramsFinal.put("wifiMac", NetworkInfoUtil.getWifiMacAddress(ServiceLocator.getService(Application.class)));
        paramsFinal.put("networkType", NetworkUtil.getNetworkType(ServiceLocator.getService(Application.class)) + "");

        String userId = LoginFacade.getUserId();
        paramsFinal.put("uid", userId);

        paramsFinal.put("timestamp", ServerClock.getServerTime() + "");
        // cityId, phone and token are sent only when a merchant is stored. With a merchant but no
        // shop, cityId falls back to "0".
        Merchant merchant = RepoAccess.getRepo(MerchantRepo.class).getMerchant();
        if (merchant != null) {
            Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
            if (shop != null) {
                paramsFinal.put("cityId", shop.getCityId() + "");
            } else {
                paramsFinal.put("cityId", "0");
            }
            paramsFinal.put("phone", merchant.getName());
            paramsFinal.put("token", merchant.getLogo());

        }

        // When no last location is known, lat and lng are left out entirely rather than sent as
        // zero.
        LocationInfo lastLocation = ServiceProvider.getService(ILocation.class).getLastLocation();
        if (lastLocation != null) {
            paramsFinal.put("lat", lastLocation.getLatitude() + "");
            paramsFinal.put("lng", lastLocation.getLongitude() + "");
        }

        Contractor contractor = RepoAccess.getRepo(MerchantRepo.class).getContractor();
        // contractorId is always present, as an empty string when no contractor is stored. shopId
        // below is left out when there is no shop.
        paramsFinal.put("contractorId", contractor != null ? contractor.getContractorId() : "");
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        if (shop != null) {
            paramsFinal.put("shopId", shop.getShopId());
        }

        return paramsFinal;
    }

    /**
     * Wraps a fresh copy of the parameters in a JSONObject, with one string entry per key.
     */
    public static JSONObject buildJsonParams() {
        JSONObject jsonParams = new JSONObject(getCommonParams());

        return jsonParams;
    }
}
