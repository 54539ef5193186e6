/*
 * One-argument callback without a result, called by ActionCommand1's execute.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Action1<T> {
    void call(T t);
}
