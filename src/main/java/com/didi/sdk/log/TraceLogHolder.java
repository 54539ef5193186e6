package com.didi.sdk.log;

import com.didi.hotpatch.Hack;

public class TraceLogHolder {
    private Logger2 logger;

    private static class SingletonHolder {
        private static final TraceLogHolder INSTANCE = new TraceLogHolder();

        private SingletonHolder() {
            // Never runs; keeps a reference to the hotpatch class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final TraceLogHolder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private TraceLogHolder() {
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public Logger2 getLogger() {
        return logger;
    }
}
