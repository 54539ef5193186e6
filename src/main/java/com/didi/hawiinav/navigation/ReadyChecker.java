/*
 * Polls the session on the main thread until it is enabled, then calls onReady once and stops. The
 * first check runs 60 seconds after construction if the session was already enabled then,
 * otherwise after 10 seconds; each failed check retries 10 seconds later. cancel stops the polling
 * and clears the pending flag.
 */
package com.didi.hawiinav.navigation;

import android.os.Handler;
import android.os.Looper;

import com.didi.hotpatch.Hack;

public class ReadyChecker {
    public interface ReadyListener {
        void onReady();
    }

    private NavigationSession settings;
    /**
     * True from construction until the ready check passes or cancel is called.
     */
    private boolean waiting;
    private ReadyListener listener;

    public ReadyChecker(NavigationSession nSession, ReadyListener rListener) {
        settings = nSession;
        listener = rListener;

        waiting = true;

        boolean isReady = isReady();
        if (isReady) {
            handler.postDelayed(checkTask, 60 * 1000L);
        } else {
            handler.postDelayed(checkTask, 10 * 1000L);
        }
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public boolean isPending() {
        return waiting;
    }

    private boolean isReady() {
        return settings.isEnabled();
    }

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
            boolean ready = isReady();
            if (ready) {
                waiting = false;
                if (listener != null) {
                    listener.onReady();
                }
            } else {
                handler.postDelayed(checkTask, 10 * 1000L);
            }
        }
    };

    public void cancel() {
        waiting = false;
        handler.removeCallbacks(checkTask);
    }

}
