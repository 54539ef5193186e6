/*
 * Installs a process-wide uncaught-exception handler that records crashes as events and then hands
 * each crash to the handler that was installed before it. init builds the single instance once,
 * and the constructor saves the previous default handler before replacing it. On a crash, a crash
 * event is built, and it is saved only when crash reporting is enabled and a stored counter is
 * below its limit; out-of-memory crashes may also get a heap dump. Chaining to the saved handler,
 * or killing the process, happens in a finally block.
 */
package com.didichuxing.omega.sdk.crash;

import android.content.Context;
import android.os.Process;

import com.didi.hotpatch.Hack;
import com.didichuxing.omega.sdk.analysis.AnalysisLogger;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.event.EventFactory;
import com.didichuxing.omega.sdk.common.event.EventStore;
import com.didichuxing.omega.sdk.common.event.OmegaEvent;
import com.didichuxing.omega.sdk.common.collector.InfoCollector;
import com.didichuxing.omega.sdk.common.utils.DataTrackUtil;
import com.didichuxing.omega.sdk.common.utils.Logger2;
import com.didichuxing.omega.sdk.common.utils.MiscUtils;

/**
 * 处理未捕获的异常
 * <p>
 * 可以处理的异常包括: 1. UncaughtException
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The default handler that existed before this one was installed; when it is null,
     * chainToDefault kills the process itself.
     */
    private        Thread.UncaughtExceptionHandler defaultHandler;
    private        Context                         context;
    private static CrashHandler                    instance;

    /**
     * Only the first call creates the handler; later calls keep the first instance and its
     * context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
    }

    private CrashHandler(Context context) {
            if (Boolean.FALSE)
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }

        this.context = context;
        // The previous handler is read before this instance replaces it, so chainToDefault can
        // still pass crashes on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // log
            Logger2.debug("caught a " + ex.getClass().getName() + " from " + context.getPackageName() + ".", ex);
            // handle
            if (OmegaConfig.crashEnabled) {
                handleException(thread, ex);
            }
        } catch (Throwable handlerError) {
            Logger2.warn("Crashed again in handle exception!!!", handlerError);
        } finally {
            // This runs in finally, so the crash still reaches the previous handler, or ends the
            // process, even when recording the event threw.
            chainToDefault(thread, ex);
        }
    }

    private void handleException(Thread thread, Throwable throwable) {
        if (thread == null || throwable == null) {
            Logger2.wtf("WHY! handleException got a null Throwable.");
        }
        AnalysisLogger.log("OMGCrash");

        OmegaEvent event = EventFactory.createCrashEvent();
        // 增加crash上报数限制
        boolean isUpperLimit = MiscUtils.reachedLimit("upper_limit_crash", OmegaConfig.crashUpperLimit);
        // The event is tracked whether or not the limit was reached, and the flag records which
        // case applied.
        DataTrackUtil.trackEvent(DataTrackUtil.EventType.CRASH, event.getEventId(), isUpperLimit);
        if (isUpperLimit){
            Logger2.warn("crash event upper limit!");
            return;
        }

        // The class name is used for both the crash type and the exception name.
        event.setCrashType(throwable.getClass().getName());
        event.setMessage(throwable.getMessage() == null ? "" : throwable.getMessage());
        event.setExceptionName(throwable.getClass().getName());
        event.setStackTrace(MiscUtils.getStackTraceString(throwable));
        event.setCollectedInfo(InfoCollector.collect());
        EventStore.save(event);

        // 增加crash上报数
        MiscUtils.increaseCount("upper_limit_crash");

        // dump heap on OOM
        if (OmegaConfig.oomDumpEnabled) {
            OomDumper.dumpOnOom(thread, throwable, event);
        }
    }

    public void chainToDefault(Thread thread, Throwable throwable) {
        if (defaultHandler == null) {
            // With no earlier handler to delegate to, the process is ended here so the crashed
            // thread does not carry on.
            Process.killProcess(Process.myPid());
            System.exit(10);
            Logger2.error("WHY!!!!!!!!!");
        } else {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
