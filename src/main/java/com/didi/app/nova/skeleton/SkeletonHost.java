/*
 * Declares the operations a hosted page exposes: showing itself, counting and registering scope
 * types, adding and removing controllers and lifecycles, setting a title bar, and managing dialogs
 * through a DialogInstrument and an overlay frame. SkeletonActivity subclasses supply one from
 * createHost.
 */
package com.didi.app.nova.skeleton;

import com.didi.app.nova.skeleton.dialog.DialogFrameLayout;
import com.didi.app.nova.skeleton.dialog.DialogInstrument;
import com.didi.app.nova.skeleton.title.SkeletonTitle;

public interface SkeletonHost {

    void show();

    int getScopeCount();

    void setTitleBar(SkeletonTitle title);

    void addScopeType(Class<?> scopeClz);

    boolean hasScopeType(Class<?> scopeClz);

    boolean isTopScope();

    void addController(ScopeController controller);

    void removeController(ScopeController controller);

    void addLifecycle(IScopeLifecycle host);

    void removeLifecycle(IScopeLifecycle host);

    DialogInstrument getDialogInstrument();

    void setDialogFrame(DialogFrameLayout overlay);

    void dismissAll();

    boolean isDialogShowing();

}
