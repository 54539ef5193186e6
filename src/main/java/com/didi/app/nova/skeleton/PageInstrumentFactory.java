package com.didi.app.nova.skeleton;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * Installs a page host (SkeletonHost) in an activity: pages are shown in the container and follow
 * the activity's lifecycle.
 */
public final class PageInstrumentFactory {

    private PageInstrumentFactory() {
    }

    /**
     * savedInstanceState is not used: pages are not restored after the process dies.
     */
    public static SkeletonHost install(Activity activity, ViewGroup container, Bundle savedInstanceState) {
        final PageInstrument instrument = new PageInstrument(activity, container);
        if (activity instanceof SkeletonActivity && ((SkeletonActivity) activity).getScopeHost() != null) {
            ((SkeletonActivity) activity).getScopeHost().addScope(instrument);
        } else {
            follow(activity, instrument);
        }
        return instrument;
    }

    private static void follow(final Activity activity, final PageInstrument instrument) {
        final ScopeOwner owner = () -> !activity.isFinishing();
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activity) {
                    instrument.onStart(owner);
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    instrument.onResume(owner);
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    instrument.onPause(owner);
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    instrument.onStop(owner);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    instrument.onDestroy(owner);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
