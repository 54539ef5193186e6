/*
 * Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugaring tool, not
 * served by any registry): on this Java runtime it simply calls the Throwable's own method.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
