package com.didi.app.nova.skeleton.repo;

/**
 * Hears a repo's value each time it changes.
 */
public interface RepoListener<T> {

    void onChanged(T value);
}
