/*
 * Runs intents one at a time on a private background thread, in the manner of an IntentService.
 * onCreate starts a HandlerThread and its ServiceHandler. Each non-null intent passed to onStart
 * or onStartCommand is queued as a Message carrying its startId. handleMessage hands that intent
 * to the subclass's handleIntent, then stops the service for that startId only if shouldStopSelf
 * says so. onDestroy quits the looper, which ends the thread.
 */
package com.didi.soda.merchant.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.StringBuilderPrinter;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;

public abstract class BaseService extends Service {
    private volatile Looper looper;
    private volatile ServiceHandler handler;
    private Logger2 logger = LoggerProvider.getLogger("BaseService");
    private String name;
    private boolean redeliver;

    protected abstract void handleIntent(Intent intent);

    protected abstract boolean shouldStopSelf();

    protected final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
            BaseService.this.logger.info("ServiceHandler create");
            BaseService.this.logger.info("ServiceHandler removeCallbacksAndMessages");
            // A null token removes every pending callback and message of this handler.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseService.this.logger.info("handleMessage");
            // Runs on the HandlerThread, so subclasses may block here without holding up the main
            // thread, and intents are handled strictly in arrival order.
            BaseService.this.handleIntent((Intent) msg.obj);
            if (BaseService.this.shouldStopSelf()) {
                BaseService.this.logger.info("stopSelf");
                // stopSelf with the startId of the handled intent leaves the service running if a
                // newer start has arrived since.
                BaseService.this.stopSelf(msg.arg1);
            }
        }
    }

    public BaseService(String name) {
        this.logger.info("create name = " + name);
        this.name = name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logger.info("onCreate");
        HandlerThread thread = new HandlerThread("IntentService[" + this.name + "]");
        thread.start();
        this.looper = thread.getLooper();
        StringBuilder sb = new StringBuilder();
        StringBuilderPrinter stringBuilderPrinter = new StringBuilderPrinter(sb);
        // Writes the looper's state into sb so that it can be logged in one call.
        this.looper.dump(stringBuilderPrinter, "lopper");
        this.logger.info(sb.toString());
        this.handler = new ServiceHandler(this.looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        this.logger.info("onStart");
        // A null intent, which the system may pass on a restart, is dropped without queuing
        // anything.
        if (intent != null) {
            this.logger.info("intent -> " + intent.toUri(0));
            Message msg = this.handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.logger.info("onStartCommand");
        onStart(intent, startId);
        // START_REDELIVER_INTENT : START_NOT_STICKY
        return this.redeliver ? 3 : 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logger.info("onDestroy");
        this.looper.quit();
    }
}
