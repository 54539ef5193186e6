package com.didi.one.login.log;

import com.didi.hotpatch.Hack;

/**
 * Process-wide holder for the login log printer. Until setPrinter is called the printer is null,
 * and LoginLog then drops its messages.
 */
public class TraceLogHolder {
    private LogPrinter printer;

    public static final TraceLogHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public LogPrinter getPrinter() {
        return printer;
    }

    public void setPrinter(LogPrinter printer) {
        this.printer = printer;
    }

    private TraceLogHolder() {
        // 热补丁占位代码，不会执行
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Created on the first getInstance call. JVM class initialisation makes this happen exactly
     * once.
     */
    private static class SingletonHolder {
        private static final TraceLogHolder INSTANCE = new TraceLogHolder();

        private SingletonHolder() {
            // 热补丁占位代码，不会执行
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }
}
