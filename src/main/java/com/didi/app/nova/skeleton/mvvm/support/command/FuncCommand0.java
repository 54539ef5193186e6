/*
 * Returns the Func0's value when a function is set and the optional guard allows it, otherwise
 * null, so callers must read null as "not run".
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class FuncCommand0<Response> {
    private Func0<Response> func;
    private Func0<Boolean> canExecute;

    public FuncCommand0() {
    }

    public FuncCommand0(Func0<Response> func) {
        this.func = func;
    }

    public FuncCommand0(Func0<Response> func, Func0<Boolean> canExecute) {
        this.func = func;
        this.canExecute = canExecute;
    }

    public Response invoke() {
        // The && short-circuits, so without a function the guard is never called.
        return func != null && canExecute() ? func.get() : null;
    }

    private boolean canExecute() {
        return canExecute != null ? canExecute.get() : true;
    }
}
