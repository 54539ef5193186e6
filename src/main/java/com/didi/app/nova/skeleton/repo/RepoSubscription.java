package com.didi.app.nova.skeleton.repo;

/**
 * A listener's registration with a repo.
 */
public interface RepoSubscription extends Subscription {
}
