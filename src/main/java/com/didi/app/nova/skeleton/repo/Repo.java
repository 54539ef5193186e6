package com.didi.app.nova.skeleton.repo;

import com.didi.app.nova.skeleton.PageScope;
import com.didi.app.nova.skeleton.tools.TaskHandle;
import com.didichuxing.foundation.rpc.Rpc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one kind of app data for the whole process (RepoManager makes one of each) and tells its
 * subscribers when the value changes. Work a repo starts for a page is bound to the page's scope
 * and cancelled when the page is destroyed.
 *
 * Subclasses name the value, hooks and subscriptions in several ways (getValue/getData/getResult,
 * onCreate/init/initProcessors ...); each of those names reaches the same place.
 */
public abstract class Repo<T> {

    private T value;
    private final List<Sub> subs = new CopyOnWriteArrayList<>();

    // ---- the value ----

    public T getValue() {
        return value;
    }

    /**
     * Stores the value and hands it to every subscriber, in the order they subscribed.
     */
    public void setValue(T value) {
        this.value = value;
        for (Sub sub : subs) {
            sub.deliver(value);
        }
    }

    public T getData() {
        return getValue();
    }

    public void setData(T data) {
        setValue(data);
    }

    public T getResult() {
        return getValue();
    }

    public void setResult(T result) {
        setValue(result);
    }

    // ---- subscriptions ----

    /**
     * The callback hears every later value until the subscription is cancelled or the scope is
     * destroyed; a value already held reaches it at once.
     */
    public Subscription subscribe(PageScope scope, RepoCallback<T> callback) {
        return add(scope, callback, null);
    }

    public RepoSubscription create(PageScope scope, RepoListener<T> listener) {
        return add(scope, null, listener);
    }

    public LoadTask<T> load(PageScope scope, RepoCallback<T> callback) {
        return add(scope, callback, null);
    }

    private Sub add(PageScope scope, RepoCallback<T> callback, RepoListener<T> listener) {
        Sub sub = new Sub(callback, listener);
        subs.add(sub);
        bind(scope, sub);
        if (value != null && !sub.isCancelled()) {
            sub.deliver(value);
        }
        return sub;
    }

    // ---- binding work to a page ----

    /**
     * The handle is cancelled when the scope is destroyed (at once if it already is); without a
     * scope the caller keeps it.
     */
    protected void bind(PageScope scope, TaskHandle handle) {
        if (scope != null && handle != null) {
            scope.getCancellers().add(handle);
        }
    }

    protected void bindScope(PageScope scope, TaskHandle handle) {
        bind(scope, handle);
    }

    protected void bindToScope(PageScope scope, TaskHandle handle) {
        bind(scope, handle);
    }

    protected void attach(PageScope scope, TaskHandle handle) {
        bind(scope, handle);
    }

    protected void attachTask(PageScope scope, TaskHandle handle) {
        bind(scope, handle);
    }

    /**
     * The call is cancelled when the scope is destroyed.
     */
    protected void bind(PageScope scope, final Rpc rpc) {
        if (rpc != null) {
            bind(scope, rpc::cancel);
        }
    }

    protected void attach(PageScope scope, Rpc rpc) {
        bind(scope, rpc);
    }

    protected void bindRpc(PageScope scope, Rpc rpc) {
        bind(scope, rpc);
    }

    protected void bindLifecycle(PageScope scope, Rpc rpc) {
        bind(scope, rpc);
    }

    // ---- lifecycle, run by RepoManager ----

    protected void onCreate() {
    }

    protected void init() {
    }

    protected void initProcessors() {
    }

    protected void disposeResources() {
    }

    protected void release() {
    }

    protected void onDestroy() {
    }

    final void performCreate() {
        onCreate();
        init();
        initProcessors();
    }

    final void performDestroy() {
        disposeResources();
        release();
        onDestroy();
        for (Sub sub : subs) {
            sub.cancel();
        }
    }

    private final class Sub implements RepoSubscription, LoadTask<T> {
        private final RepoCallback<T> callback;
        private final RepoListener<T> listener;
        private boolean cancelled;

        Sub(RepoCallback<T> callback, RepoListener<T> listener) {
            this.callback = callback;
            this.listener = listener;
        }

        void deliver(T v) {
            if (cancelled) {
                return;
            }
            if (callback != null) {
                callback.call(v);
            }
            if (listener != null) {
                listener.onChanged(v);
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            subs.remove(this);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
