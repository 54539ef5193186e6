/*
 * Applies a Func1 to the given argument when a function is set and the optional guard allows it;
 * otherwise invoke returns null.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class FuncCommand1<T, Response> {
    private Func1<T, Response> func;
    private Func0<Boolean> canExecute;

    public FuncCommand1() {
    }

    public FuncCommand1(Func1<T, Response> func) {
        this.func = func;
    }

    public FuncCommand1(Func1<T, Response> func, Func0<Boolean> canExecute) {
        this.func = func;
        this.canExecute = canExecute;
    }

    public Response invoke(T t) {
        // A guard returning false makes invoke(e) return null without calling apply.
        return func != null && canExecute() ? func.apply(t) : null;
    }

    private boolean canExecute() {
        return canExecute != null ? canExecute.get() : true;
    }
}
