/*
 * Asks the server for the push switch state of one topic, given at construction, and only logs the
 * result it receives.
 */
package com.didi.soda.merchant.function.push;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.business.account.common.repo.MerchantRepo;
import com.didi.soda.merchant.common.net.BaseRpcCallback;
import com.didi.soda.merchant.common.net.RpcServiceManager;
import com.didi.soda.merchant.common.repo.RepoAccess;
import com.didi.soda.merchant.function.push.model.PushSwitchEntity;

public class PushTopicSwitch {
    private String topic;

    public PushTopicSwitch(String topic) {
        this.topic = topic;
    }

    public void querySwitch() {
        // The request is sent only while a current shop exists; otherwise querySwitch does
        // nothing.
        if (RepoAccess.getRepo(MerchantRepo.class).getShop() != null) {
            RpcServiceManager.getPushMessageApi().switchPush(topic, new BaseRpcCallback<PushSwitchEntity>() {
                @Override
                public void onRpcSuccess(final PushSwitchEntity pushSwitchEntity) {
                    // The result is only written to the "pushdev" logger and not stored or acted
                    // on.
                    LoggerProvider.getLogger("pushdev")
                            .info("switch -> " + pushSwitchEntity.result);
                }
            });
        }

    }

}
