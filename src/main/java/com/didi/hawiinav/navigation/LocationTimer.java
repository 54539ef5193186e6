/*
 * After the state is set to 1, polls a provider's status on the main thread, once a second (or
 * first after 40 seconds when coming from state 2), until the status reads 1, and records that
 * time. For 1000 seconds after such a time, setState is ignored completely, and state is not
 * updated either.
 */
package com.didi.hawiinav.navigation;

import android.os.Handler;
import android.os.Looper;

import com.didi.hotpatch.Hack;

public class LocationTimer {
    public interface StatusProvider {
        public int getStatus();
    }

    private StatusProvider provider;
    private int state = 0;
    private long lastChangeTime = 0;

    public LocationTimer(StatusProvider provider) {
        this.provider = provider;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Bound to the main looper, so checkTask always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable checkTask = new Runnable() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void run() {
            if (provider == null) {
                return;
            }

            int status = provider.getStatus();
            if (status == 1) {
                lastChangeTime = System.currentTimeMillis();
            } else {
                handler.postDelayed(checkTask, 1000);
            }
        }
    };

    /**
     * Setting 1 while already at 1 schedules nothing, and any other state cancels a pending check.
     * While lastChangeTime is still 0, no call is ignored.
     */
    public void setState(int newState) {
        if (System.currentTimeMillis() - lastChangeTime < 1000 * 1000) {
            return; //ignore within 1000 seconds of the last status 1
        }

        if (newState == 1) {
            if (state != newState) {
                if (state == 2) {
                    handler.postDelayed(checkTask, 40 * 1000);
                } else {
                    int status = provider.getStatus();
                    if (status == 1) {
                        lastChangeTime = System.currentTimeMillis();
                    } else {
                        handler.postDelayed(checkTask, 1000);
                    }
                }
            }
        } else {
            handler.removeCallbacks(checkTask);
        }

        state = newState;
    }
}
