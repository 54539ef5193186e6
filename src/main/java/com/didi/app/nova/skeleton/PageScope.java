package com.didi.app.nova.skeleton;

import android.os.Bundle;

import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.Collection;

/**
 * What a page (or an activity) offers to the scopes living in it: navigation, lifecycle, the
 * cancellers run when it is destroyed, and shared attributes.
 */
public interface PageScope {

    ScopeDispatcher getDispatcher();

    ScopeDispatcher getNavigator();

    /**
     * Where the scope's dialogs are shown (the navigator).
     */
    ScopeDispatcher getDialogHost();

    ScopeDispatcher getDialogManager();

    ScopeDelegate getScopeDelegate();

    boolean addScope(IScopeLifecycle lifecycle);

    Object putAttribute(String key, Object value);

    Object getAttribute(String key);

    /**
     * The page's arguments (an empty bundle when it has none).
     */
    Bundle getBundle();

    LifecycleState getLifecycle();

    LifecycleState getLifecycleState();

    LifecycleState getState();

    /**
     * Handles cancelled when this scope is destroyed; one added later is cancelled at once.
     */
    Collection<TaskHandle> getCancellers();
}
