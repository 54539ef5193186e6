/*
 * Builds and sends one analytics event to Omega. create snapshots the current shop, the merchant
 * and the server time into a parameter map. addParam layers caller values on top, and track logs
 * the event and hands the name and map to OmegaTracker. registerScope attaches or detaches a page
 * scope from the tracker, apart from event building.
 */
package com.didi.soda.merchant.common.support;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.account.common.model.Merchant;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didichuxing.omega.sdk.init.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

public class MerchantEventTracker {

    private Logger2 logger = LoggerProvider.getLogger("MerchantTracker");
    private String eventName;
    private Map<String, Object> params = new HashMap<>();

    private MerchantEventTracker(String eventName) {
        this.eventName = eventName;
        // Shop and merchant are read once here, so a later track still sends the values from
        // creation time. A null shop or merchant simply leaves those keys out.
        Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
        Merchant merchant = RepoAccess.getRepo(MerchantRepo.class).getMerchant();

        params.put("tabty", "soda");
        // The timestamp is taken at creation, not when track runs.
        params.put("time", ServerClock.getServerTime());

        if (shop != null) {
            params.put("shop_id", shop.getShopId());
            params.put("shop_name", shop.getShopName());
            params.put("city_id", shop.getCityId());
        }
        if (merchant != null) {
            params.put("shop_contactor", merchant.getPhone());
            params.put("contactor_phone", merchant.getName());
        }
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static MerchantEventTracker create(String eventName) {
        return new MerchantEventTracker(eventName);
    }

    public MerchantEventTracker addParam(String key, Object value) {
        // HashMap put replaces any earlier value, so a caller key such as "time" or "shop_id"
        // overrides the default filled in by the constructor.
        params.put(key, value);
        return this;
    }

    public void track() {
        logger.info("EventName: " + eventName + " ,Params: " + params);
        // The map is passed as is, so calling track again sends the same parameters plus any added
        // since.
        OmegaTracker.trackEvent(eventName, params);
    }

    public static void registerScope(boolean isRegister, ScopeController scopeContext) {
        if (isRegister) {
            OmegaTracker.attach(scopeContext);
        } else {
            OmegaTracker.detach(scopeContext);
        }
    }

}
