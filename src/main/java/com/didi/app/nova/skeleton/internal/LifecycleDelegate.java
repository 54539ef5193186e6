package com.didi.app.nova.skeleton.internal;

import com.didi.app.nova.skeleton.IScopeLifecycle;
import com.didi.app.nova.skeleton.PageStatus;
import com.didi.app.nova.skeleton.ScopeDelegate;
import com.didi.app.nova.skeleton.ScopeOwner;
import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the stage a scope has reached, hands each stage to the registered lifecycles in the order
 * they were added, and cancels the scope's task handles when it is destroyed. A lifecycle added
 * late catches up with the stages already passed.
 */
public class LifecycleDelegate implements ScopeDelegate, IScopeLifecycle {

    private final List<IScopeLifecycle> lifecycles = new ArrayList<>();
    private final List<TaskHandle> cancellers = new ArrayList<>();
    private PageStatus status;
    private ScopeOwner owner;
    private boolean creating;

    private final Collection<TaskHandle> cancellerView = new AbstractCollection<TaskHandle>() {
        @Override
        public Iterator<TaskHandle> iterator() {
            return cancellers.iterator();
        }

        @Override
        public int size() {
            return cancellers.size();
        }

        @Override
        public boolean add(TaskHandle handle) {
            addCanceller(handle);
            return handle != null;
        }
    };

    public PageStatus getStatus() {
        return status;
    }

    @Override
    public boolean isActive() {
        return creating || (status != null && status != PageStatus.Destroy);
    }

    /**
     * Set while the owner runs its own onCreate, before its lifecycles hear it: the scope counts
     * as active from onCreate on.
     */
    public void setCreating(boolean creating) {
        this.creating = creating;
    }

    @Override
    public boolean isDestroyed() {
        return status == PageStatus.Destroy;
    }

    /**
     * Cancels the handle when the scope is destroyed (at once if it already is).
     */
    public void addCanceller(TaskHandle handle) {
        if (handle == null) {
            return;
        }
        if (isDestroyed()) {
            handle.cancel();
        } else {
            cancellers.add(handle);
        }
    }

    public Collection<TaskHandle> getCancellers() {
        return cancellerView;
    }

    @Override
    public boolean addLifecycle(IScopeLifecycle lifecycle) {
        if (lifecycle == null || lifecycles.contains(lifecycle)) {
            return false;
        }
        lifecycles.add(lifecycle);
        if (status != null && status != PageStatus.Destroy) {
            lifecycle.onCreate(owner);
            if (status == PageStatus.Start || status == PageStatus.Resume || status == PageStatus.Pause) {
                lifecycle.onStart(owner);
            }
            if (status == PageStatus.Resume) {
                lifecycle.onResume(owner);
            }
        }
        return true;
    }

    @Override
    public boolean removeLifecycle(IScopeLifecycle lifecycle) {
        return lifecycles.remove(lifecycle);
    }

    /**
     * After onDestroy no later stage is taken or told.
     */
    private List<IScopeLifecycle> snapshot(ScopeOwner owner, PageStatus next) {
        if (status == PageStatus.Destroy) {
            return new ArrayList<>();
        }
        this.owner = owner;
        this.status = next;
        return new ArrayList<>(lifecycles);
    }

    @Override
    public void onCreate(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Create)) {
            l.onCreate(owner);
        }
    }

    @Override
    public void onStart(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Start)) {
            l.onStart(owner);
        }
    }

    @Override
    public void onResume(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Resume)) {
            l.onResume(owner);
        }
    }

    @Override
    public void onPause(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Pause)) {
            l.onPause(owner);
        }
    }

    @Override
    public void onStop(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Stop)) {
            l.onStop(owner);
        }
    }

    /**
     * The lifecycles hear onDestroy first; then every task handle is cancelled.
     */
    @Override
    public void onDestroy(ScopeOwner owner) {
        for (IScopeLifecycle l : snapshot(owner, PageStatus.Destroy)) {
            l.onDestroy(owner);
        }
        List<TaskHandle> handles = new ArrayList<>(cancellers);
        cancellers.clear();
        for (TaskHandle handle : handles) {
            handle.cancel();
        }
    }
}
