/*
 * Runs an optional Action0 behind an optional Func0 guard; execute calls the action only when one
 * is set and the guard is absent or returns true.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand {
    private Action0 action;

    private Func0<Boolean> canExecute;

    public ActionCommand() {
    }

    public ActionCommand(Action0 action) {
        this.action = action;
    }

    public ActionCommand(Action0 action, Func0<Boolean> canExecute) {
        this.action = action;
        this.canExecute = canExecute;
    }

    private boolean canExecute() {
        return canExecute == null ? true : canExecute.get();
    }

    public void execute() {
        if (action != null) {
            // The guard is asked on every call, so its answer may change between executions; with
            // no action it is never consulted.
            if (canExecute()) {
                action.call();
            }
        }
    }
}
