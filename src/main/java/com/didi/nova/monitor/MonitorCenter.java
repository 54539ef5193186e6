/*
 * Checks device status on a dedicated background thread and records each stretch of unchanged GPS,
 * network and Wi-Fi state as one log entry. start wires the source's change callback to
 * onStatusChanged, creates the two snapshots, posts a check that re-posts itself every
 * intervalMillis, and picks the storage. Timer checks and change-triggered checks both go through
 * the same Handler, so checkStatusDiff runs on that one thread. The static enable switch and debug
 * logger are shared by every instance.
 */
package com.didi.nova.monitor;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.nova.monitor.applog.TraceLog;

/**
 * 状态监控中心
 */
public class MonitorCenter<T extends MonitorSnapshot, S extends IAppStatusSource> {

    private static final String TAG = MonitorCenter.class.getSimpleName();

    private HandlerThread thread;
    private Handler handler;
    private S statusSource;
    private boolean started = false;
    private boolean firstRun = true;
    private int intervalMillis = 5_000;

    protected T current;
    protected T last;
    protected ILogStorage logStorage;

    /**
     * 接受需要监控的数据源 和 存储位置用来启动自动监控
     * @param statusSource  数据源接口
     * @param logFolderPath 存储位置
     */
    public void start(S statusSource, ILogStorage.ILogFolderPath logFolderPath) {
        // A second call is ignored, so the source, storage and timer are set up only once.
        if (started) return;
        started = true;

        this.statusSource = statusSource;
        this.statusSource.setStatusListener(statusListener);

        initSnapshots();
        ensureThread();
        // logStorage is assigned after the first check is scheduled; the delay leaves time for
        // that, and checkStatusDiff returns early while it is still null.
        handler.postDelayed(periodicCheck, intervalMillis);
        logStorage = ILogStorage.getInstance(logFolderPath);
    }
    private void ensureThread() {
        // The thread is created lazily so that onStatusChanged can run before start; such early
        // checks stop at the null logStorage test.
        if (thread == null){
            thread = new HandlerThread("MonitorCenter");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * 由子类初始化对象
     */
    protected void initSnapshots() {
        current = (T) MonitorSnapshot.create();
        last = (T) MonitorSnapshot.create();
    }

    private Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            checkStatusDiff();
            if (handler == null) {
                getDebugLoger().debug("mHandler == null");
            } else {
                handler.postDelayed(periodicCheck, intervalMillis);
            }
        }
    };

    public void onStatusChanged() {
        ensureThread();
        handler.post(checkOnce);
    }

    private Runnable checkOnce = new Runnable() {
        @Override
        public void run() {
            checkStatusDiff();
        }
    };

    /**
     * 开关控制
     * 由用户实现是否允许 Monitor 生效
     */
    public interface IEnableControl {
        boolean enabled();
    }

    protected static IEnableControl enableControl = new IEnableControl() {
        @Override
        public boolean enabled() {
            return true;
        }
    };

    /**
     * 设置开关的具体实现
     * @param ec
     */
    public static void setEnableControl(IEnableControl ec) {
        enableControl = ec;
    }

    protected static boolean isDisabled() {
        // A null control counts as enabled.
        return enableControl != null && !enableControl.enabled();
    }

    /**
     * 数据源状态变化时的回调
     */
    private IAppStatusSource.IStatusChanged statusListener = new IAppStatusSource.IStatusChanged() {
        @Override
        public void haveChanged() {
            onStatusChanged();
        }
    };

    /**
     * 具体 log 行为逻辑在这里
     */
    protected void checkStatusDiff() {
        if (isDisabled()) {
            return;
        }

        if (logStorage == null) {
            getDebugLoger().debug("checkStatusDiff() called iLogStorage == null");
            return;
        }

        current.updateFrom(statusSource);

            // If the state is unchanged on a later run, current inherits the open entry's start
            // time, gets a fresh end and duration, and replaces the newest record. Otherwise the
            // previous entry is closed with its end time, which is skipped on the first run when
            // there is none; last then takes the new state and a new record is appended. For
            // example, states A, A, B give: add A, update A, update the closed A, add B.
            if (current.isSameState(last) && !firstRun) {
                // just extending the last
                current.timeStart = last.timeStart;
                current.timeStartStr = last.timeStartStr;
                current.markEnd();
                logStorage.updateLog(current.toJson());
            } else {

                if (firstRun) { firstRun = false; }
                else { // finish last old, add new log entry without replacing old
                    last.markEnd();
                    logStorage.updateLog(last.toJson());
                }

                last.copyFrom(current);
                logStorage.addLog(current.toJson());
            }
    }


    private static DebugLoger debugLoger = new DebugLoger() {
        @Override
        public void debug(String msg) {
            TraceLog.logDebug(TAG, msg, 2);
        }

        @Override
        public void info(String msg) {
            TraceLog.logInfo(TAG, msg, 2);

        }

        @Override
        public void error(String msg, Throwable throwable) {
            TraceLog.logError(TAG, msg, throwable);

        }
    };

    public static DebugLoger getDebugLoger() {
        return debugLoger;
    }

    public static void setDebugLoger(DebugLoger debugLoger) {
        MonitorCenter.debugLoger = debugLoger;
    }

    public interface DebugLoger{
        void debug(String msg);
        void info(String msg);
        void error(String msg, Throwable throwable);
    }
}
