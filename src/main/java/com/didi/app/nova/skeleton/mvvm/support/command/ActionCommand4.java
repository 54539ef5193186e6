package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand4<T, K, M, Q> {
    private Action4<T, K, M, Q> action;

    private Func0<Boolean> canExecute;

    private boolean canExecute() {
        // A missing guard means the command may always run.
        return canExecute == null ? true : canExecute.get();
    }

    /**
     * Passes all four arguments in order; does nothing without an action or when the guard
     * refuses.
     */
    public void execute(T t, K k, M m, Q q) {
        if (action != null) {
            if (canExecute()) {
                action.call(t, k, m, q);
            }
        }
    }
}
