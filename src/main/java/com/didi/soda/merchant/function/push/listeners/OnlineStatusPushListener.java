/*
 * Handles online-status pushes on topic "104", branching on the string type field. Any type other
 * than "1" or "2" only produces the log line.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.OnlineStatusPushEntity;
import com.didi.soda.merchant.function.tts.TtsAnnouncer;

/**
 * 上下线推送
 */

public class OnlineStatusPushListener extends AbstractPushListener<OnlineStatusPushEntity> {
    @Override
    public Class<?> getEntityClass() {
        return OnlineStatusPushEntity.class;
    }

    @Override
    public void handleEntity(OnlineStatusPushEntity entity) {
        LoggerProvider.getLogger("Push").info("Push 上下线");
        String type = entity.type;
        // Type "1" only triggers speech; no shop check or state change happens.
        if ("1".equals(type)) {
            TtsAnnouncer.speak(1);
        } else if ("2".equals(type)) {
            // Type "2" acts only when a shop is loaded and its id equals the pushed shopId. It
            // then speaks and stores bizStatus as the shop type; a push for another shop is
            // ignored.
            MerchantRepo repo = RepoAccess.getRepo(MerchantRepo.class);
            if (repo.getShop() != null && repo.getShop().getShopId().equals(entity.shopId)) {
                TtsAnnouncer.speak(2);
                repo.updateShopType(entity.bizStatus);
            }
        }
    }

    @Override
    public String topic() {
        return "104";
    }
}
