/*
 * Four-argument callback without a result, called by ActionCommand4's execute.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Action4<T, K, M, Q> {
    void call(T t, K k, M m, Q q);
}
