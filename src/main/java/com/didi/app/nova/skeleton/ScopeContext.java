package com.didi.app.nova.skeleton;

/**
 * The context a view, presenter or component reads: its page's navigator, dialogs, arguments and
 * a lifecycle of its own.
 */
public interface ScopeContext extends PageScope {

    /**
     * The page the scope lives in, or null for an activity scope.
     */
    ScopeController getPage();
}
