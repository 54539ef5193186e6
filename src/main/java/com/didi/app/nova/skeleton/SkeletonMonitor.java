package com.didi.app.nova.skeleton;

/**
 * Serves the objects (repos) that scopes ask Skeleton for, and hears when they are released.
 */
public interface SkeletonMonitor {

    Object allocService(Class clazz);

    void releaseService(Object service);
}
