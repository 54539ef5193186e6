/*
 * Handles new-order pushes on topic "100". It passes the pushed order ids to the order
 * repository's confirmOrders, and does so only when the push is addressed to the shop currently
 * loaded.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.account.common.model.Shop;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.OrderPushEntity;

import java.util.List;

/**
 * 下单消息
 */

public class OrderPushListener extends AbstractPushListener<OrderPushEntity> {
    @Override
    public String topic() {
        return "100";
    }

    @Override
    public Class<?> getEntityClass() {
        return OrderPushEntity.class;
    }

    @Override
    public void handleEntity(OrderPushEntity entity) {
        List<String> orders = entity.orderIds;
        LoggerProvider.getLogger("Push").info("Push 下发新订单, orders = " + entity.orderIds);
        // A null or empty id list is logged and dropped, so confirmOrders never runs with nothing
        // to confirm.
        if (orders != null && !orders.isEmpty()) {
            Shop shop = RepoAccess.getRepo(MerchantRepo.class).getShop();
            // A missing shop or shop id skips the push instead of throwing, and so does a push
            // whose shopId differs from the loaded shop.
            if (shop != null && shop.getShopId() != null && shop.getShopId().equals(entity.shopId)) {
                RepoAccess.getRepo(OrderRepo.class).confirmOrders(null, entity.orderIds);
            }
        }
    }
}
