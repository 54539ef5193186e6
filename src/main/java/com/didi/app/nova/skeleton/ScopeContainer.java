/*
 * Keeps an ordered list of Scopes for one page and relays each page lifecycle event to all of
 * them, remembering the last event in status. addScope and removeScope use that status to replay
 * missing callbacks. A scope added late therefore catches up, and one removed early is torn down,
 * keeping every scope in step with the page. Adding and removing must happen on the main thread.
 * clear drops all scopes and the status without calling any scope callback.
 */
package com.didi.app.nova.skeleton;

import android.support.annotation.RestrictTo;

import com.didi.app.nova.skeleton.conductor.internal.ThreadUtils;
import com.didi.hotpatch.Hack;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ScopeContainer implements IScopeLifecycle, Iterable<Scope> {

    public ScopeContainer() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Insertion order is dispatch order. Duplicates are not checked, so a scope added twice
     * receives each event twice.
     */
    private List<Scope> scopes = new LinkedList<>();

    /**
     * Null means no lifecycle event has arrived yet, or clear() reset it. A scope added then only
     * gets init().
     */
    private PageStatus status = null;

    public final boolean addScope(Scope scope) {
        ThreadUtils.ensureMainThread();
        if (scope == null) {
            return false;
        }
        // init runs before the scope joins the list, whatever the current status.
        scope.init();
        scopes.add(scope);
        // Catch the new scope up with the lifecycle state already reached.
        if (status != null) {
            // Example: on a resumed page a new scope gets onCreate, onStart and onResume in that
            // order. Pause replays only create and start, because a paused page is still started.
            // Stop replays only create. Destroy falls to default and replays nothing.
            switch (status) {
                default:
                    break;
                case Create:
                    scope.onCreate();
                    break;
                case Start:
                    scope.onCreate();
                    scope.onStart();
                    break;
                case Resume:
                    scope.onCreate();
                    scope.onStart();
                    scope.onResume();
                    break;
                case Pause:
                    scope.onCreate();
                    scope.onStart();
                    break;
                case Stop:
                    scope.onCreate();
                    break;
            }
        }

        return true;
    }

    public boolean removeScope(Scope scope) {
        ThreadUtils.ensureMainThread();
        // Returns false with no callbacks for a null scope or one not in the list. Only the first
        // occurrence is removed.
        if (scope != null && scopes.remove(scope)) {
            // Before any lifecycle event, the scope is dropped with no teardown callbacks and
            // without detachView.
            if (status == null){
                return true;
            }else {
                // Mirrors addScope in reverse. Example: a resumed page sends onPause, onStop and
                // onDestroy. A Destroy status sends nothing before detachView.
                switch (status) {
                    default:
                        break;
                    case Create:
                        scope.onDestroy();
                        break;
                    case Start:
                        scope.onStop();
                        scope.onDestroy();
                        break;
                    case Resume:
                        scope.onPause();
                        scope.onStop();
                        scope.onDestroy();
                        break;
                    case Pause:
                        scope.onStop();
                        scope.onDestroy();
                        break;
                    case Stop:
                        scope.onDestroy();
                        break;
                }
            }
            scope.detachView();
            return true;
        }else {
            return false;
        }
    }

    public final void clear() {
        scopes.clear();
        status = null;
    }

    @Override
    public Iterator<Scope> iterator() {
        // Read-only view, so iterator.remove throws UnsupportedOperationException. It still reads
        // the live list, so changing scopes during iteration can throw
        // ConcurrentModificationException.
        return Collections.unmodifiableCollection(scopes).iterator();
    }

    /**
     * Matches the exact runtime class, not subclasses. Returns the first match in insertion order,
     * or null.
     */
    public final Scope findScope(Class<? extends Scope> scopeClass) {
        Iterator<Scope> iterator = scopes.iterator();

        Scope scope;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            scope = iterator.next();
        } while (scope.getClass() != scopeClass);

        return scope;
    }

    @Override
    public void onCreate(ScopeOwner owner) {
        // Status is recorded before dispatch, and each of the following lifecycle methods does the
        // same.
        status = PageStatus.Create;
        for (Scope scope : scopes) {
            scope.onCreate();
        }
    }

    @Override
    public void onStart(ScopeOwner owner) {
        status = PageStatus.Start;
        for (Scope scope : scopes) {
            scope.onStart();
        }
    }

    @Override
    public void onResume(ScopeOwner owner) {
        status = PageStatus.Resume;
        for (Scope scope : scopes) {
            scope.onResume();
        }
    }

    @Override
    public void onPause(ScopeOwner owner) {
        status = PageStatus.Pause;
        for (Scope scope : scopes) {
            scope.onPause();
        }
    }

    @Override
    public void onStop(ScopeOwner owner) {
        status = PageStatus.Stop;
        for (Scope scope : scopes) {
            scope.onStop();
        }
    }

    @Override
    public void onDestroy(ScopeOwner owner) {
        status = PageStatus.Destroy;
        for (Scope scope : scopes) {
            scope.onDestroy();
        }
    }
}
