/*
 * Generic one-argument form of the guarded command: execute hands its argument to the Action1 only
 * when an action exists and the optional guard allows it.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand1<T> {
    private Action1<T> action;

    private Func0<Boolean> canExecute;

    public ActionCommand1() {
    }

    public ActionCommand1(Action1<T> action) {
        this.action = action;
    }

    public ActionCommand1(Action1<T> action, Func0<Boolean> canExecute) {
        this.action = action;
        this.canExecute = canExecute;
    }

    private boolean canExecute() {
        return canExecute == null ? true : canExecute.get();
    }

    public void execute(T t) {
        if (action != null) {
            if (canExecute()) {
                // When refused or missing, the argument is dropped silently and no signal comes
                // back.
                action.call(t);
            }
        }
    }
}
