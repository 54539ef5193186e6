/*
 * Holds one process-wide DqrConfig in a lazily created singleton and exposes static getters over
 * it. With no config set, the getters return false, 1 or TYPE_MOUDLE_SIZE. setConfig can be called
 * at any time, and later reads see the new config.
 */
package com.didi.dqr;

import com.didi.hotpatch.Hack;
import com.google.zxing.qrcode.detector.BestPatternMethodEnum;

public class DqrConfigHelper {

    private DqrConfig config;

    private DqrConfigHelper() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static void setConfig(DqrConfig config) {
        InstanceHolder.instance.config = config;
    }

    public static boolean isEnabled() {
        return InstanceHolder.instance.config != null && InstanceHolder.instance.config.isEnabled();
    }

    public static boolean isDebugEnabled() {
        return InstanceHolder.instance.config != null && InstanceHolder.instance.config.isDebugEnabled();
    }

    public static int getDefaultLevel() {
        return InstanceHolder.instance.config != null
                ? InstanceHolder.instance.config.getDefaultLevel()
                : 1;
    }

    /**
     * Reads the config's getPatternIndex, not getBestPatternIndex, and gives 1 when no config is
     * set.
     */
    public static int getBestPatternIndex() {
        return InstanceHolder.instance.config != null
                ? InstanceHolder.instance.config.getPatternIndex()
                : 1;
    }

    public static BestPatternMethodEnum getBestPatternMethod() {
        if (InstanceHolder.instance.config != null) {
            int index = InstanceHolder.instance.config.getBestPatternIndex();
            // Any negative or too-large index falls through to TYPE_MOUDLE_SIZE instead of
            // throwing ArrayIndexOutOfBoundsException.
            if (index >= 0 && index < BestPatternMethodEnum.values().length) {
                return BestPatternMethodEnum.values()[index];
            }
        }
        return BestPatternMethodEnum.TYPE_MOUDLE_SIZE;
    }

    /**
     * The JVM creates the instance when the holder class is first touched, and class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {

        public static DqrConfigHelper instance = new DqrConfigHelper();

        private InstanceHolder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
