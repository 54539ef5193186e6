/*
 * Callback with no arguments and no result, run by ActionCommand.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Action0 {
    void call();
}
