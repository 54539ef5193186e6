/*
 * Pauses speech playback while a phone call rings or is answered and resumes it once the line is
 * idle again. Each received broadcast registers the receiver's call-state listener with the
 * telephony service, and that listener drives TtsManager directly.
 */
package com.didi.tts.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.didi.hotpatch.Hack;
import com.didi.tts.TtsManager;

/**
 * 监听电话状态广播，按通话状态控制语音播放
 */
public class PhoneBroadcastReceiver extends BroadcastReceiver {

    public PhoneBroadcastReceiver() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Registers the same listener instance each time a broadcast arrives, so call-state
        // changes reach it after the first broadcast.
        manager.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    private PhoneStateListener stateListener = new PhoneStateListener() {
        {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            // When speech is disabled every state is ignored, so hanging up does not resume
            // playback the user turned off.
            if (!TtsManager.getInstance().isEnabled()) {
                return;
            }

            // Ringing and answered both pause, idle resumes, and any other state value is left
            // alone.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: //挂机
                   TtsManager.getInstance().resume();
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    TtsManager.getInstance().pause();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    TtsManager.getInstance().pause();
                    break;
               
            }
        }
    };
}
