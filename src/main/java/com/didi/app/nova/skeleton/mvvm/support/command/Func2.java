/*
 * Two-argument function returning a value, called by FuncCommand2's invoke.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Func2<T, P, Response> {
    Response call(T t, P p);
}
