/*
 * Handles pushes on topic "102". The DishSoldOutPushEntity text is logged and spoken through
 * TtsAnnouncer with the fixed first argument 8, and then the order list is refreshed. There is no
 * shop-id filter, so the refresh runs for any shopId the push carries.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.DishSoldOutPushEntity;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;

/**
 * 菜品售罄
 */

public class DishSoldOutPushListener extends AbstractPushListener<DishSoldOutPushEntity> {
    @Override
    public Class<?> getEntityClass() {
        return DishSoldOutPushEntity.class;
    }

    @Override
    public String topic() {
        return "102";
    }

    @Override
    public void handleEntity(DishSoldOutPushEntity entity) {
        LoggerProvider.getLogger("Push").info("Push 菜品售罄" + ", text " + entity.text + ", shopId " + entity.shopId);
        TtsAnnouncer.speakWithArgs(8, entity.text);
        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, true);
    }
}
