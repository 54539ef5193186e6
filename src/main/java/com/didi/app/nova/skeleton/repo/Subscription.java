package com.didi.app.nova.skeleton.repo;

import com.didi.app.nova.skeleton.tools.TaskHandle;

/**
 * A registration with a repo; cancel ends it.
 */
public interface Subscription extends TaskHandle {

    boolean isCancelled();
}
