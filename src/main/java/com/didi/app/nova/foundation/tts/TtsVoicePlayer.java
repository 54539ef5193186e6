/*
 * Plays voice prompts through the TtsManager singleton and ties it to the ServiceComponent
 * lifecycle. start initializes the manager with the context, play hands data to its speak method,
 * and stop stops it.
 */
package com.didi.app.nova.foundation.tts;

import android.content.Context;

import com.didi.app.nova.foundation.Business;
import com.didi.app.nova.foundation.service.ServiceComponent;
import com.didi.hotpatch.Hack;
import com.didi.tts.PlayData;
import com.didi.tts.TtsManager;

public class TtsVoicePlayer implements VoicePlayer, ServiceComponent {
    private TtsManager ttsManager = TtsManager.getInstance();

    /**
     * Private, so instances come only from within this class or by reflection.
     */
    private TtsVoicePlayer() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void play(PlayData playData) {
        ttsManager.speak(playData);
    }

    @Override
    public void start(Context context, Business business) {
        ttsManager.init(context, 1);
    }

    @Override
    public void stop() {
        ttsManager.stop();
    }
}
