/*
 * Puts a single ChangeHandlerFrameLayout in as the whole content view and installs a page host on
 * it in onSkeletonReady; createHost hands back that host.
 */
package com.didi.app.nova.skeleton;

import android.os.Bundle;

import com.didi.app.nova.skeleton.conductor.ChangeHandlerFrameLayout;

/**
 * A bare SkeletonActivity that installs a page host in one container, as WrapperActivity does.
 */
public class TestHostActivity extends SkeletonActivity {

    /**
     * Null until onSkeletonReady runs; createHost returns whatever it holds at that moment.
     */
    SkeletonHost host;
    ChangeHandlerFrameLayout container;

    @Override
    protected void onSkeletonReady(Bundle savedInstanceState) {
        container = new ChangeHandlerFrameLayout(this);
        setContentView(container);
        host = PageInstrumentFactory.install(this, container, savedInstanceState);
    }

    @Override
    public SkeletonHost createHost() {
        return host;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when there is no host yet or when host.isTopScope()
        // returns false.
        if (host == null || !host.isTopScope()) {
            super.onBackPressed();
        }
    }
}
