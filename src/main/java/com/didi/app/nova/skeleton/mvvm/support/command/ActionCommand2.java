/*
 * Two-argument guarded command: execute passes both values to the Action2 only when an action is
 * set and the optional guard allows it.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand2<T, K> {
    private Action2<T, K> action;
    private Func0<Boolean> canExecute;

    public ActionCommand2() {
    }

    public ActionCommand2(Action2<T, K> action) {
        this.action = action;
    }

    public ActionCommand2(Action2<T, K> action, Func0<Boolean> canExecute) {
        this.action = action;
        this.canExecute = canExecute;
    }

    private boolean canExecute() {
        return canExecute == null ? true : canExecute.get();
    }

    public void execute(T t, K k) {
        if (action != null) {
            if (canExecute()) {
                // ViewFocusCommandListener calls this with the View first and the boxed focus flag
                // second.
                action.call(t, k);
            }
        }
    }
}
