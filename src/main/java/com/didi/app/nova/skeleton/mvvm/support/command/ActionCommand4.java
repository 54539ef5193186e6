/*
 * Four-argument guarded command: execute forwards all four values to the Action4 only when an
 * action is set and the optional Func0 guard is absent or true.
 */
package com.didi.app.nova.skeleton.mvvm.support.command;

public class ActionCommand4<T, K, M, Q> {
    private Action4<T, K, M, Q> action;

    private Func0<Boolean> canExecute;

    public ActionCommand4() {
    }

    public ActionCommand4(Action4<T, K, M, Q> action) {
        this.action = action;
    }

    public ActionCommand4(Action4<T, K, M, Q> action, Func0<Boolean> canExecute) {
        this.action = action;
        this.canExecute = canExecute;
    }

    private boolean canExecute() {
        return canExecute == null ? true : canExecute.get();
    }

    public void execute(T t, K k, M m, Q q) {
        if (action != null) {
            if (canExecute()) {
                // TextCommandWatcher calls this with the text followed by three boxed int
                // positions, in watcher order.
                action.call(t, k, m, q);
            }
        }
    }
}
