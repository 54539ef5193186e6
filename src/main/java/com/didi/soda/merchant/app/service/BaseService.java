/*
 * Runs start requests one at a time, in arrival order, on a single background thread. onCreate
 * starts a HandlerThread and binds a ServiceHandler to its looper. Each start becomes a Message
 * carrying the intent and its start id. The handler calls the subclass's onHandleIntent and, when
 * shouldStopSelf returns true, asks to stop for that start id. onDestroy quits the looper, which
 * ends the thread.
 */
package com.didi.soda.merchant.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.StringBuilderPrinter;

import com.didi.app.nova.foundation.log.LogService;
import com.didi.hotpatch.Hack;
import com.didi.sdk.logging.Logger;

public abstract class BaseService extends Service {
    private Logger logger = LogService.getLogger("BaseService");
    private String name;
    /**
     * Chooses the restart mode in onStartCommand. True asks the system to redeliver the intent
     * after the process is killed; false lets the system drop it.
     */
    private boolean redeliverIntent;
    /**
     * Created in onCreate, which the system calls before any onStartCommand, so onStart always
     * finds it set.
     */
    private volatile ServiceHandler serviceHandler;
    private volatile Looper looper;

    protected abstract void onHandleIntent(Intent intent);

    protected abstract boolean shouldStopSelf();

    public BaseService(String name) {
        this.logger.info("create name = " + name);
        this.name = name;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.logger.info("onCreate");
        // The name passed to the constructor labels the worker thread.
        HandlerThread handlerThread = new HandlerThread("IntentService[" + this.name + "]");
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        StringBuilder sb = new StringBuilder();
        StringBuilderPrinter stringBuilderPrinter = new StringBuilderPrinter(sb);
        // The looper state is written to the log for diagnostics only; it does not affect
        // handling.
        this.looper.dump(stringBuilderPrinter, "lopper");
        this.logger.info(sb.toString());
        this.serviceHandler = new ServiceHandler(this.looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        this.logger.info("onStart");
        if (intent != null) {
            this.logger.info("intent -> " + intent.toUri(0));
        }
        // arg1 carries startId for the later stopSelf call. obj can be null, because the null
        // check above only guards the log, so onHandleIntent must accept a null intent.
        Message message = this.serviceHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;
        this.serviceHandler.sendMessage(message);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.logger.info("onStartCommand");
        // The flags are not used.
        onStart(intent, startId);
        return this.redeliverIntent ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logger.info("onDestroy");
        // Quitting drops messages that have not been handled yet and lets the worker thread end.
        this.looper.quit();
    }

    protected final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
            BaseService.this.logger.info("ServiceHandler create");
            BaseService.this.logger.info("ServiceHandler removeCallbacksAndMessages");
            removeCallbacksAndMessages(null);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable th) {
                }
            }
        }

        @Override
        public void handleMessage(Message message) {
            BaseService.this.logger.info("handleMessage");
            // Runs on the worker thread, so subclasses can block here without stalling the main
            // thread, but later requests wait behind it.
            BaseService.this.onHandleIntent((Intent) message.obj);
            if (BaseService.this.shouldStopSelf()) {
                BaseService.this.logger.info("stopSelf");
                // stopSelf(startId) stops the service only if no newer start has arrived. Example:
                // with starts 1 and 2 queued, stopSelf(1) does nothing, and stopSelf(2) stops the
                // service after the second request is handled.
                BaseService.this.stopSelf(message.arg1);
            }
        }
    }
}
