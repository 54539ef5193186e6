package com.didi.nova.assembly.serial;

import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didi.nova.assembly.concurrent.Dispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs SerialTasks one after another: each task's onWorkThread on the Dispatcher's pool, then its
 * onMainThread, then the next task. Tasks of one category (SerialTask.getCategory) can replace or
 * turn away each other as the AppendMode says. Used from the main thread.
 */
public class SerialTaskQueue {

    public enum AppendMode {
        /** Queued behind every other task. */
        Normal,
        /** Waiting tasks of the same category are cancelled, then this one is queued. */
        Replace,
        /** Turned away (cancelled) when a task of the same category is already waiting. */
        Discard,
        /** Turned away when a task of the same category is waiting or running. */
        DiscardStrict
    }

    private final List<Entry> waiting = new ArrayList<>();
    private Entry running;

    /**
     * Cancelling the handle of a waiting task takes it out of the queue; a running task finishes
     * its work but its onMainThread is skipped. Either way its onCancel runs once.
     */
    public TaskHandle append(SerialTask task, AppendMode mode) {
        final Entry entry = new Entry(task);
        String category = task.getCategory();
        switch (mode) {
            case Replace:
                Iterator<Entry> it = waiting.iterator();
                while (it.hasNext()) {
                    Entry old = it.next();
                    if (sameCategory(old, category)) {
                        it.remove();
                        old.cancel();
                    }
                }
                break;
            case DiscardStrict:
                if (running != null && sameCategory(running, category)) {
                    entry.cancel();
                    return entry;
                }
                // a waiting one turns it away as in Discard
            case Discard:
                for (Entry old : waiting) {
                    if (sameCategory(old, category)) {
                        entry.cancel();
                        return entry;
                    }
                }
                break;
            default:
                break;
        }
        waiting.add(entry);
        next();
        return entry;
    }

    /**
     * Cancels every waiting task and the running one (whose onMainThread is then skipped), as if
     * each handle were cancelled.
     */
    public void clear() {
        List<Entry> all = new ArrayList<>(waiting);
        if (running != null) {
            all.add(running);
        }
        for (Entry entry : all) {
            entry.cancel();
        }
    }

    private static boolean sameCategory(Entry entry, String category) {
        String other = entry.task.getCategory();
        return other == null ? category == null : other.equals(category);
    }

    private void next() {
        if (running != null || waiting.isEmpty()) {
            return;
        }
        running = waiting.remove(0);
        final Entry entry = running;
        Dispatcher.dispatch(new Dispatcher.DispatchRunnable() {
            @Override
            public void onWorkThread() {
                if (!entry.cancelled) {
                    entry.task.onWorkThread();
                }
            }

            @Override
            public void onMainThread() {
                if (!entry.cancelled) {
                    entry.finished = true;
                    entry.task.onMainThread();
                }
                running = null;
                next();
            }
        });
    }

    private class Entry implements TaskHandle {
        final SerialTask task;
        boolean cancelled;
        boolean finished;

        Entry(SerialTask task) {
            this.task = task;
        }

        @Override
        public void cancel() {
            if (cancelled || finished) {
                return;
            }
            cancelled = true;
            waiting.remove(this);
            task.onCancel();
        }
    }
}
