/*
 * Gives a SkeletonActivity a scope of its own: one dispatcher object serves as navigator, dialog
 * host and dialog manager. Lifecycle state and task handles come from the scope delegate, which
 * lifecycle() casts to LifecycleDelegate. Pushed pages go to whatever host activity.createHost()
 * returns, asked afresh on each push and each dialog. Dialogs go to that host's DialogInstrument;
 * when the activity has no host, they go to a DialogFrameLayout that is laid over the content once
 * and then reused.
 */
package com.didi.app.nova.skeleton.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.app.nova.skeleton.LifecycleState;
import com.didi.app.nova.skeleton.ScopeController;
import com.didi.app.nova.skeleton.ScopeDispatcher;
import com.didi.app.nova.skeleton.SkeletonActivity;
import com.didi.app.nova.skeleton.SkeletonDelegate;
import com.didi.app.nova.skeleton.SkeletonHost;
import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.tools.TaskHandle;

import java.util.Collection;

/**
 * The scope of a SkeletonActivity, for the components and views that live in the activity itself.
 * Its navigator opens pages in the activity's page host (createHost), shows dialogs there, and
 * finishes the activity.
 */
public class ActivityScopeHost extends SkeletonDelegate {

    private final SkeletonActivity activity;
    /**
     * Created lazily in dialogs() only when the activity has no page host; null until then.
     */
    private DialogInstrument ownDialogs;

    public ActivityScopeHost(SkeletonActivity activity) {
        this.activity = activity;
    }

    private LifecycleDelegate lifecycle() {
        return (LifecycleDelegate) getScopeDelegate();
    }

    @Override
    protected ScopeDispatcher createDispatcher() {
        return new ScopeDispatcher() {
            @Override
            public void push(ScopeController page) {
                // When createHost() returns null the page is dropped without a message.
                SkeletonHost host = activity.createHost();
                if (host != null) {
                    host.addController(page);
                }
            }

            @Override
            public void pushForResult(ScopeController page) {
                // Opens the page exactly as push does; this dispatcher routes no result back.
                push(page);
            }

            @Override
            public void finish() {
                activity.finish();
            }

            @Override
            public void finish(Bundle result) {
                // A null result finishes the activity without calling setResult, so the caller
                // gets whatever result was set before.
                if (result != null) {
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtras(result));
                }
                activity.finish();
            }

            @Override
            public void showDialog(Dialog dialog, String tag) {
                dialogs().showDialog(dialog, tag);
            }

            @Override
            public void dismissDialog(Dialog dialog) {
                // Dismissal goes to the dialog itself, not to the instrument that showed it.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    /**
     * The page host's dialogs; an activity without one gets a frame over its content.
     */
    private DialogInstrument dialogs() {
        // A host is checked first on each call, so an activity that gains a host later shows its
        // dialogs there even if the fallback frame was already made.
        SkeletonHost host = activity.createHost();
        if (host != null) {
            return host.getDialogInstrument();
        }
        if (ownDialogs == null) {
            DialogFrameLayout frame = new DialogFrameLayout(activity);
            // MATCH_PARENT on both sides lets the frame cover the whole content, so dialogs can be
            // centred over it.
            activity.addContentView(frame, new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            ownDialogs = new DialogInstrument(frame);
        }
        return ownDialogs;
    }

    /**
     * These three getters return the same dispatcher.
     */
    @Override
    public ScopeDispatcher getNavigator() {
        return getDispatcher();
    }

    @Override
    public ScopeDispatcher getDialogHost() {
        return getDispatcher();
    }

    @Override
    public ScopeDispatcher getDialogManager() {
        return getDispatcher();
    }

    @Override
    public Bundle getBundle() {
        // Missing intent or extras yield a new empty Bundle rather than null.
        Bundle extras = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
        return extras != null ? extras : new Bundle();
    }

    @Override
    public LifecycleState getLifecycle() {
        return lifecycle();
    }

    @Override
    public LifecycleState getLifecycleState() {
        return lifecycle();
    }

    @Override
    public LifecycleState getState() {
        return lifecycle();
    }

    /**
     * Handles added here are cancelled when the activity scope's delegate reaches onDestroy.
     */
    @Override
    public Collection<TaskHandle> getCancellers() {
        return lifecycle().getCancellers();
    }
}
