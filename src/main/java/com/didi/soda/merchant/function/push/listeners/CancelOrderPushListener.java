/*
 * Handles pushes on topic "101". The body arrives as a CancelOrderPushEntity, and its text is
 * logged and spoken through TtsAnnouncer with the fixed first argument 7. The whole order list is
 * then refreshed. The pushed shopId is only logged; it is never compared with the current shop, so
 * every cancel push triggers the refresh.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.order.common.repo.OrderRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.CancelOrderPushEntity;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;

/**
 * 取消订单
 */

public class CancelOrderPushListener extends AbstractPushListener<CancelOrderPushEntity> {
    @Override
    public Class<?> getEntityClass() {
        return CancelOrderPushEntity.class;
    }

    @Override
    public String topic() {
        return "101";
    }

    @Override
    public void handleEntity(CancelOrderPushEntity entity) {
        LoggerProvider.getLogger("Push").info("Push 订单取消" + ", text " + entity.text + ", shopId " + entity.shopId);
        TtsAnnouncer.speakWithArgs(7, entity.text);
        RepoAccess.getRepo(OrderRepo.class).refreshOrderList(null, true);
    }
}
