package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand1<T> {
    private Action1<T> action;

    private Func0<Boolean> canExecute;

    private boolean canExecute() {
        // A missing guard means the command may always run.
        return canExecute == null ? true : canExecute.get();
    }

    /**
     * Passes t through unchanged; does nothing without an action or when the guard refuses.
     */
    public void execute(T t) {
        if (action != null) {
            if (canExecute()) {
                action.call(t);
            }
        }
    }
}
