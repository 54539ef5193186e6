/*
 * Pairs a page name with an activity held only through a WeakReference, so keeping this holder
 * does not keep the activity alive.
 */
package com.didi.one.login.webview;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    /**
     * getActivity returns null once the activity has been collected; setActivity must run first,
     * or activityRef itself is null.
     */
    private WeakReference<Activity> activityRef;

    private String pageName;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }
}
