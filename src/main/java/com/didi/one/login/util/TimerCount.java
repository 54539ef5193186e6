/*
 * CountDownTimer that forwards ticks and the finish to a TimerListener held only weakly, so a
 * running timer does not keep the listener alive.
 */
package com.didi.one.login.util;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class TimerCount extends CountDownTimer {
    WeakReference<TimerListener> listenerRef;
    public TimerCount(long millisInFuture, long countDownInterval, TimerListener listener) {
        super(millisInFuture, countDownInterval);
        listenerRef = new WeakReference<>(listener);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Once the listener has been collected, ticks are dropped, but the timer keeps counting
        // until it finishes or is cancelled.
        TimerListener listener = listenerRef.get();
        if(listener != null){
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        TimerListener listener = listenerRef.get();
        if(listener != null){
            listener.onFinish();
        }
    }


    /**
     * 倒计时监听
     */
    public interface TimerListener{

        public void onTick(long millisUntilFinished);

        public void onFinish();

    }
}
