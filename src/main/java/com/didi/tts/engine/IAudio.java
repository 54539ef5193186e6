/*
 * Common contract for playback back-ends: a one-time initialize, then play, stop, pause and
 * resume, plus a PLAY or IDLE status that the owner polls.
 */
package com.didi.tts.engine;

import com.didi.tts.PlayData;

public interface IAudio {

    enum TtsStatus {
        PLAY, IDLE
    }

    void initialize();

    void play(PlayData playData);

    void stop();

    void release();

    void pause();

    void resume();

    void setStatus(TtsStatus newStatus);

    TtsStatus getStatus();

}
