// Stand-in for the TTS SDK's com.didi.tts.Speaker: what a TTS front end (TtsManager) offers.
package com.didi.tts;

import com.didi.tts.engine.IAudio;

public interface Speaker {
    void speak(PlayData data);

    void pause();

    void stop();

    void setStatus(IAudio.TtsStatus status);

    IAudio.TtsStatus getStatus();

    void resume();

    void skip();

    void release();
}
