/*
 * Fluent helper that builds an IntentFilter action by action and registers a single
 * BroadcastReceiver against it on the application context. Call order matters: from, then
 * addAction for every action, then register, because the filter is handed over at registration.
 * unregister drops both the receiver and the filter, so a reused instance needs fresh actions
 * before registering again.
 */
package com.didi.soda.merchant.common.support;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.didi.hotpatch.Hack;

public class BroadcastRegistrar {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private IntentFilter filter;
    private BroadcastReceiver receiver;

    private BroadcastRegistrar() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public static BroadcastRegistrar from(Context context) {
        BroadcastRegistrar.context = context.getApplicationContext();
        return new BroadcastRegistrar();
    }

    public BroadcastRegistrar addAction(String action) {
        if (filter == null) {
            filter = new IntentFilter();
        }
        filter.addAction(action);
        return this;
    }

    public BroadcastRegistrar register(BroadcastReceiver receiver) {
        // Only the first receiver is registered; further calls return without effect until
        // unregister clears it.
        if (this.receiver == null) {
            this.receiver = receiver;
            context.registerReceiver(this.receiver, filter);
        }
        return this;
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        if (filter != null) {
            filter = null;
        }
    }
}
