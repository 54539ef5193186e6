/*
 * Converts a raw push message into a typed entity. The body bytes become a string and are logged,
 * then parsed as JSON into the class the subclass returns from getEntityClass, and the result goes
 * to handleEntity. Every subclass reports the same push type.
 */
package com.didi.soda.merchant.function.push.listeners;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.push.DPushType;
import com.didi.push.PushHandler;
import com.didi.push.PushMessage;
import com.didi.soda.merchant.common.net.GsonUtil;

/**
 * 公共抽出的协议
 */
public abstract class AbstractPushListener<T> implements PushHandler {
    @Override
    public DPushType pushType() {
        return DPushType.TENCENT_PUSH;
    }

    @Override
    public void pushBody(PushMessage pushMessage) {
        if (pushMessage.getBody() != null) {
            String body = new String(pushMessage.getBody());
            LoggerProvider.getLogger("Push").info(body);
            // A null or empty body goes no further, so handleEntity is never called for it.
            if (!body.isEmpty()) {
                T entity = GsonUtil.fromJson(body, getEntityClass());
                handleEntity(entity);
            }
        }
    }

    public abstract Class<?> getEntityClass();
    public abstract void handleEntity(T entity);
}
