/*
 * One-argument function returning a value, applied by FuncCommand1's invoke.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public interface Func1<T, Response> {
    Response apply(T t);
}
