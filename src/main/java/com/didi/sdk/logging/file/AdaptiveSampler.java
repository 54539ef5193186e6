package com.didi.sdk.logging.file;

import com.didi.hotpatch.Hack;

public class AdaptiveSampler implements Sampler {

    private volatile long mask = 15L;
    private long counter = 0;

    long lowerBound;
    long upperBound;

    private long minInterval;
    private long maxInterval;

    public AdaptiveSampler() {
        this(100L, 800L, System.currentTimeMillis());
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public AdaptiveSampler(long minInterval, long maxInterval, long startMs) {
        this.minInterval = minInterval;
        this.maxInterval = maxInterval;
        lowerBound = startMs + minInterval;
        upperBound = startMs + maxInterval;
    }

    @Override
    public final boolean shouldSample(long currMs) {
        final boolean sampleHit = (counter++ & mask) == mask;
        boolean processed = false;
        boolean result = false;

        if (sampleHit) {
            if (currMs < lowerBound) {
                widenMask();
            }

            updateBounds(currMs);
            processed = true;
            result = false;
        } else {
            if (currMs > upperBound) {
                narrowMask();
                updateBounds(currMs);
                processed = true;
                result = false;
            }
        }

        if (!processed) {
            // If nobody has done anything to the counter or bounds up until now, it is the
            // previous result that still holds true.
            result = !sampleHit;
        }

        return result;
    }

    private void updateBounds(long currMs) {
        lowerBound = currMs + minInterval;
        upperBound = currMs + maxInterval;
    }

    private void widenMask() {
        // Enforce an upper limit on the longest possible decrease interval (1 every
        // 65535).
        if (mask < 0xFFFFL) {
            mask = (mask << 1) | 0x1;
        }
    }

    private void narrowMask() {
        mask >>>= 2;
    }
}
