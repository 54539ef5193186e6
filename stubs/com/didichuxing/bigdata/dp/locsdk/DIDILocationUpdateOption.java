// Stand-in for the location SDK's com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption:
// the update interval mode and the module key of a listener registration (obfuscated setters a()).
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOption {

    public enum IntervalMode {
        HIGH_FREQUENCY(1000L), NORMAL(3000L), LOW_FREQUENCY(9000L), BATTERY_SAVE(36000L);

        private final long millis;

        IntervalMode(long millis) {
            this.millis = millis;
        }

        public long getValue() {
            return millis;
        }
    }

    private String moduleKey;
    private IntervalMode interval = IntervalMode.NORMAL;

    /** Sets the module key. */
    public void a(String key) {
        this.moduleKey = key;
    }

    /** Sets the interval mode. */
    public void a(IntervalMode mode) {
        this.interval = mode;
    }

    public String getModuleKey() {
        return moduleKey;
    }

    public IntervalMode getInterval() {
        return interval;
    }
}
