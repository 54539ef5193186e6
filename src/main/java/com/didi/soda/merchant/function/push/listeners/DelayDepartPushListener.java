/*
 * Handles pushes on topic "103". It logs the DelayDepartPushEntity, speaks its text through
 * TtsAnnouncer with the fixed first argument 9, and refreshes the whole order list. Unlike the
 * order and status listeners, it never checks the pushed shopId against the loaded shop, so every
 * matching push acts.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.DelayDepartPushEntity;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;

/**
 * 延迟出餐
 */

public class DelayDepartPushListener extends AbstractPushListener<DelayDepartPushEntity> {
    @Override
    public Class<?> getEntityClass() {
        return DelayDepartPushEntity.class;
    }

    @Override
    public String topic() {
        return "103";
    }

    @Override
    public void handleEntity(DelayDepartPushEntity entity) {
        LoggerProvider.getLogger("Push").info("Push 延迟出餐" + ", text " + entity.text + ", shopId " + entity.shopId);
        TtsAnnouncer.speakWithArgs(9, entity.text);
        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, true);
    }
}
