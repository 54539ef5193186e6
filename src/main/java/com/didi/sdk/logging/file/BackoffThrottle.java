/*
 * Spaces out retry attempts with an interval that grows fourfold per attempt up to a cap;
 * tryAcquire returns false only once the current window has passed, and then opens the next
 * window.
 */
package com.didi.sdk.logging.file;

import com.didi.hotpatch.Hack;

class BackoffThrottle {

    static long maxBackoff = 327680L;
    private static  long UNSET =  -1L;
    private long now() {
        return overrideTime != UNSET ? overrideTime : System
            .currentTimeMillis();
    }

    private long backoff = 20L;
    long nextAllowed;
    private long overrideTime = UNSET;

    BackoffThrottle() {
        nextAllowed = System.currentTimeMillis() + advanceBackoff();
        // Never runs; keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public boolean tryAcquire() {
        long now = now();
        if (now > nextAllowed) {
            nextAllowed = now + advanceBackoff();
            return false;
        }
        return true;
    }

    // Advance the backoff zone, return the current (non-zero) interval.
    private long advanceBackoff() {
        long current = backoff;
        if (backoff < maxBackoff) {
            // Intervals run 20, 80, 320, 1280, 5120, 20480, 81920, 327680 ms, then stay at 327680
            // because growth stops once backoff reaches maxBackoff.
            backoff *= 4L;
        }
        return current;
    }

}
