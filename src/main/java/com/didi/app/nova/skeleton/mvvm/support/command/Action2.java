/*
 * Two-argument callback without a result, called by ActionCommand2's execute.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Action2<T, K> {
    void call(T t, K k);
}
