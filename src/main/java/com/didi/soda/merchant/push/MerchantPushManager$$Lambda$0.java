/*
 * Callback that sends onAuthFailed to handleAuthFailed on the MerchantPushManager given to its
 * constructor.
 */
package com.didi.soda.merchant.push;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.push.listeners.PushConnectionListener;

final /* synthetic */ class MerchantPushManager$$Lambda$0 implements PushConnectionListener.Callback {
    private final MerchantPushManager arg$1;

    MerchantPushManager$$Lambda$0(MerchantPushManager merchantPushManager) {
        this.arg$1 = merchantPushManager;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onAuthFailed() {
        this.arg$1.handleAuthFailed();
    }
}
