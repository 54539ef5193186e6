package com.didi.app.nova.skeleton.repo;

/**
 * Hears a repo's value each time it changes.
 */
public interface RepoCallback<T> {

    void call(T value);
}
