// Stand-in for the TTS SDK's com.didi.tts.engine.TtsControl: how an audio back end reports that it
// finished the current item.
package com.didi.tts.engine;

public interface TtsControl {
    void onAudioFinished();
}
