package com.didi.app.nova.skeleton;

/**
 * The lifecycle stages a scope passes through.
 */
public enum PageStatus {
    Create, Start, Resume, Pause, Stop, Destroy
}
