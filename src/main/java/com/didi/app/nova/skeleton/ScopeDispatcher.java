package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.dialog.Dialog;

/**
 * The navigator of a scope: opens and closes pages and shows dialogs in the host the scope lives in.
 */
public interface ScopeDispatcher {

    void push(ScopeController page);

    /**
     * Opens the page; what it hands to finish(Bundle) reaches the opener's onPageResult.
     */
    void pushForResult(ScopeController page);

    /**
     * Closes the page this navigator belongs to (the activity, for an activity scope).
     */
    void finish();

    /**
     * Closes the page, handing the result to the page that opened it with pushForResult.
     */
    void finish(android.os.Bundle result);

    void showDialog(Dialog dialog, String tag);

    void dismissDialog(Dialog dialog);
}
