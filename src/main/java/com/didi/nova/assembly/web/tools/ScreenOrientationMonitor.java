/*
 * Moves the activity's requested orientation between portrait and the two landscapes as the sensor
 * angle enters fixed bands. The current field remembers the last request, so
 * setRequestedOrientation runs only on a change. Call start to begin listening, and stop to
 * release the sensor and restore portrait.
 */
package com.didi.nova.assembly.web.tools;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * While a web page shows, lets the activity follow the device between portrait and landscape
 * (full-screen web video) when the system's auto-rotate is on; stop() gives portrait back.
 */
public class ScreenOrientationMonitor extends OrientationEventListener {

    private final Activity activity;
    /**
     * Starts as portrait, so stop requests nothing if no turn happened.
     */
    private int current = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public ScreenOrientationMonitor(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void start() {
        // On a device without a usable sensor the listener is never enabled, and the activity
        // keeps its orientation.
        if (canDetectOrientation()) {
            enable();
        }
    }

    public void stop() {
        disable();
        if (current != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            current = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        // Reads the auto-rotate setting on every event, so switching it off takes effect at once;
        // a missing setting counts as off.
        if (degrees == ORIENTATION_UNKNOWN || Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }
        int wanted;
        // Gaps between the bands leave the orientation unchanged: 30 or 300 degrees match no band.
        // 90 gives reverse landscape and 270 gives landscape.
        if (degrees > 340 || degrees < 20) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 70 && degrees < 110) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 250 && degrees < 290) {
            wanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (wanted != current) {
            current = wanted;
            activity.setRequestedOrientation(wanted);
        }
    }
}
