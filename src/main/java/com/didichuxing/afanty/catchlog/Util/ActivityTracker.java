/*
 * Watches activity lifecycles to spot when the app returns to the foreground and then starts a log
 * upload. Starts add the activity to a shared static list and stops remove it, so an empty list
 * means nothing is visible. The first time the list fills, only the firstStart flag is cleared;
 * each later move from empty to non-empty calls CatchLog.startUpload.
 */
package com.didichuxing.afanty.catchlog.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.didi.hotpatch.Hack;
import com.didichuxing.afanty.catchlog.catchlog.CatchLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activities that have started and not yet stopped; the callbacks below are its only writers.
 */
public class ActivityTracker { private static final List<Activity> activities;
/**
 * True until the first activity start, so the very first launch does not trigger an upload.
 */
private static Boolean firstStart;

static {
    if (Boolean.FALSE) {
        try{
            System.out.println(Hack.class);}
        catch (Throwable e){}
    }
    
activities = new ArrayList<>();
firstStart = Boolean.valueOf(true);
}



    /**
     * A null application is ignored and tracking stays off; each further call registers another
     * callback set.
     */
    public static void init(Application application) {
        if(application != null) {
            registerLifecycleCallbacks(application);
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void registerLifecycleCallbacks(Application application) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {{
        if (Boolean.FALSE) {
            try{
                System.out.println(Hack.class);}
            catch (Throwable e){}
        }
        
    }
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if(ActivityTracker.activities.isEmpty()) {
                        if(!ActivityTracker.firstStart.booleanValue()) {

                            CatchLog.startUpload();
                        } else {
                            // Flipping from true leaves firstStart false for good, since nothing
                            // sets it back.
                            ActivityTracker.firstStart = Boolean.valueOf(!ActivityTracker.firstStart.booleanValue());
                        }
                    }

                    ActivityTracker.activities.add(activity);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Removes one matching entry; once the last visible activity stops, the list
                    // is empty and the next start counts as a return to the foreground.
                    ActivityTracker.activities.remove(activity);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }

    }
}
