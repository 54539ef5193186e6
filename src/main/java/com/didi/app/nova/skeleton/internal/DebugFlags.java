package com.didi.app.nova.skeleton.internal;

/**
 * Debug drawing switches (RevealUtil tags pages on screen while enabled is set).
 */
public final class DebugFlags {

    public static volatile boolean enabled;

    private DebugFlags() {
    }
}
