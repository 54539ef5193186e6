/*
 * Throttles merchant-status polling: each poll call acts only when at least 30 units of server
 * time have passed since the last accepted call, and then asks OrderRepo to poll only if a shop is
 * loaded.
 */
package com.didi.soda.merchant.common.service;

import android.util.Log;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.PageScope;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.net.ServerClock;
import com.didi.soda.merchant.common.repo.RepoAccess;

public class OrderPoller {
    private Logger2 logger = LoggerProvider.getLogger("jdoe");
    private long lastPollTime = 0;

    public void poll() {
        long now = ServerClock.getServerTime();
        // With lastPollTime at 100, a call at 115 does nothing and a call at 130 polls.
        if (now - this.lastPollTime >= 30) {
            this.logger.info("polling. t_ = " + now);
            // Updated before the shop check, so a call made with no shop still starts a new
            // 30-unit wait.
            this.lastPollTime = now;
            if (RepoAccess.getRepo(MerchantRepo.class).getShop() == null) {
                Log.d("jdoe", "tick -> shop is null.");
                return;
            }
            OrderRepo orderRepo = RepoAccess.getRepo(OrderRepo.class);
            if (orderRepo == null) {
                this.logger.info("polling or null");
            } else {
                orderRepo.pollMerchantStatus((PageScope) null);
            }
        }
    }
}
