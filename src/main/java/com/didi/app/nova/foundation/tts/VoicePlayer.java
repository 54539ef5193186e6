/*
 * Single-method contract for playing a PlayData; TtsVoicePlayer implements it.
 */
package com.didi.app.nova.foundation.tts;

import com.didi.tts.PlayData;

public interface VoicePlayer {
    void play(PlayData playData);
}
