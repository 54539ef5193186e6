/*
 * Broadcast receiver that logs the received action and, for any action, starts MerchantService
 * with its polling intent through startServiceSafely.
 */
package com.didi.soda.merchant.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.soda.merchant.common.service.MerchantService;

/**
 * <p>
 * desc:  收到广播时唤醒 MerchantService
 */
public class DeviceStatusBroadcastReceiver extends BroadcastReceiver {

    private com.didi.sdk.logging.Logger log = LoggerProvider.getLogger("DeviceStatusBroadcastReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        log.info("onReceive : " + intent.getAction());
        // The intent's action is only logged; every broadcast leads to the same polling start.
        MerchantService.startServiceSafely(context, MerchantService.makePollingIntent(context));
    }
}
