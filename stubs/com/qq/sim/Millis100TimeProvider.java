// Stand-in for Tencent TAF's com.qq.sim.Millis100TimeProvider, the cheap clock that the TAF proxy
// utilities read: the current time in milliseconds at a resolution of 100 ms.
package com.qq.sim;

public final class Millis100TimeProvider {

    public static final Millis100TimeProvider INSTANCE = new Millis100TimeProvider();

    private Millis100TimeProvider() {
    }

    public long currentTimeMillis() {
        long now = System.currentTimeMillis();
        return now - now % 100;
    }
}
