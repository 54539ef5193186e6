package com.didi.app.nova.skeleton;

/**
 * Something that owns scopes and runs their lifecycle: a SkeletonActivity or a page.
 */
public interface ScopeOwner {

    boolean isActive();
}
