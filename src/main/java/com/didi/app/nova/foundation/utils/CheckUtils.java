package com.didi.app.nova.foundation.utils;

/**
 * Argument checks.
 */
public final class CheckUtils {

    private CheckUtils() {
    }

    /** Returns the reference; throws NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
