/*
 * Activity base that hosts a ScopeContainer inside a SkeletonDelegate and forwards each Activity
 * lifecycle callback to that delegate, while tracking an active flag. onCreate is final and fixes
 * the setup order: build the delegate, register the container, run the subclass hooks, then
 * dispatch create. onDestroy dispatches destroy, then clears attributes, unregisters the container
 * and drops the delegate.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.didi.app.nova.skeleton.internal.ActivityScopeHost;
import com.didi.hotpatch.Hack;

public abstract class SkeletonActivity extends AppCompatActivity implements ScopeOwner {

    private ScopeContainer scopeContainer = new ScopeContainer();
    private boolean active;
    private SkeletonDelegate scopeHost;

    public SkeletonActivity() {
        // Never runs; only keeps a reference to the hotpatch class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may override createScopeHost. The default is an ActivityScopeHost bound to
        // this activity.
        scopeHost = createScopeHost();
        scopeHost.addScope(scopeContainer);
        active = true;
        // The subclass hooks run before scopeHost.onCreate, so anything they register is in place
        // when the create event is dispatched.
        onSkeletonReady(savedInstanceState);
        onSkeletonCreated();
        scopeHost.onCreate(this);
    }

    protected SkeletonDelegate createScopeHost() {
        return new ActivityScopeHost(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // active is true after start and resume and false after pause, stop and destroy. isActive
        // reports it.
        active = true;
        scopeHost.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        scopeHost.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        scopeHost.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
        scopeHost.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        scopeHost.onDestroy(this);
        scopeHost.clearAttributes();
        // Teardown order matters: destroy is dispatched before attributes are cleared and the
        // container is unregistered.
        scopeHost.removeScope(scopeContainer);
        // After this, getScopeHost returns null.
        scopeHost = null;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * 当托管环境创建好后，你可以直接开始编写业务代码构建出你的界面了。
     */
    protected abstract void onSkeletonReady(Bundle savedInstanceState);

    /**
     * 构建托管环境，这会让你的界面拥有托管的基本特征。
     */
    public abstract SkeletonHost createHost();

    /**
     * Skeleton{@link SkeletonActivity}中可以通过此回调做一些骨架构建之后的事情。
     */
    protected void onSkeletonCreated() {
    }

    /**
     * Only valid between onCreate and onDestroy. Outside that window getScopeHost returns null,
     * and that null becomes the scope's context.
     */
    protected final boolean addScope(Scope scope) {
        // The context is attached before the container calls init, and it is detached again when
        // the container rejects the scope.
        scope.attachScopeContext(getScopeHost());
        boolean attached = scopeContainer.addScope(scope);
        if (!attached) {
            scope.attachScopeContext(null);
        }
        return attached;
    }

    public PageScope getScopeHost() {
        return scopeHost;
    }

    public String getSkeletonName() {
        return getClass().getName();
    }

}
