package com.didi.app.nova.skeleton.internal;

/**
 * Switches shared by the framework.
 */
public final class SkeletonConfig {

    public static volatile boolean debugEnabled;

    private SkeletonConfig() {
    }
}
