package com.didi.one.login.store;

import android.app.Activity;

/**
 * Told once a sign-in flow completes, with the sign-in activity that is about to finish (see
 * FullPage4DriverLoginActivity.onComplete).
 */
public interface LoginFinishListener {
    void onFinish(Activity activity);
}
