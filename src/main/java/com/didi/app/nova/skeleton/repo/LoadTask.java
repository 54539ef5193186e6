package com.didi.app.nova.skeleton.repo;

/**
 * A load from a repo whose results go to a callback until it is cancelled.
 */
public interface LoadTask<T> extends Subscription {
}
