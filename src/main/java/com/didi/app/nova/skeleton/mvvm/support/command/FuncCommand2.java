/*
 * Calls a Func2 with two arguments when a function is set and the optional guard allows it, and
 * returns null otherwise.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class FuncCommand2<T, P, Response> {
    private Func2<T, P, Response> func;
    private Func0<Boolean> canExecute;

    public FuncCommand2() {
    }

    public FuncCommand2(Func2<T, P, Response> func) {
        this.func = func;
    }

    public FuncCommand2(Func2<T, P, Response> func, Func0<Boolean> canExecute) {
        this.func = func;
        this.canExecute = canExecute;
    }

    public Response invoke(T t, P p) {
        // ViewTouchCommandListener passes the View and the MotionEvent here; a null result comes
        // back when the command does not run.
        return func != null && canExecute() ? func.call(t, p) : null;
    }

    private boolean canExecute() {
        return canExecute != null ? canExecute.get() : true;
    }
}
