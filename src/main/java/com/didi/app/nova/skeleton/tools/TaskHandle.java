package com.didi.app.nova.skeleton.tools;

/**
 * A running task that can be cancelled, for instance when its page is destroyed.
 */
public interface TaskHandle {

    void cancel();
}
