/*
 * Estimates server time in seconds from the last synced server value plus the time elapsed on the
 * device since that sync. Request latencies fill a 100-slot ring, and a sync adds half their
 * average to allow for transit.
 */
package com.didi.soda.merchant.common.net;

import com.didi.hotpatch.Hack;

import java.util.concurrent.TimeUnit;

/**
 * 服务器时间
 */
public class ServerClock {

    static final long[] samples = new long[100];

    static int sampleIndex = 0;

    static long serverBaseSeconds = 0;

    static long syncTimeMillis = System.currentTimeMillis();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * sampleIndex keeps counting past 100; the modulo wraps the write so each new sample
     * overwrites the oldest slot.
     */
    static void addSample(long latency) {
        samples[sampleIndex++ % samples.length] = latency;
    }

    static long averageLatency() {
        int size = Math.min(sampleIndex, samples.length);
        long sum = 0;
        for (int i = 0; i < size; i++) {
            sum += samples[i];
        }
        // Division binds before the shift, so this is half the mean: samples of 400 and 800 ms
        // give 600, then 300.
        return size == 0 ? 0 : sum / size >> 1;
    }

    protected static void syncServerTime(long serverSeconds) {
        // toSeconds truncates, so a 300 ms estimate adds nothing; only an estimate of 1000 ms or
        // more moves the base.
        serverBaseSeconds = serverSeconds + TimeUnit.MILLISECONDS.toSeconds(averageLatency());
        syncTimeMillis = System.currentTimeMillis();
    }

    /**
     * Uses the device clock until a sync sets a nonzero base. After a base of 1000 and 2500 ms
     * elapsed, it returns 1002.
     */
    public static long getServerTime() {
        return serverBaseSeconds == 0
                ? TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                : serverBaseSeconds + TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - syncTimeMillis);
    }

}
