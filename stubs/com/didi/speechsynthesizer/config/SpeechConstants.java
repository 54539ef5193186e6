// Stand-in for the speech engine's com.didi.speechsynthesizer.config.SpeechConstants: the asset
// names of its speech and text models.
package com.didi.speechsynthesizer.config;

public final class SpeechConstants {
    public static final String TTS_SPEECH_MODLE = "tts_speech_model.dat";
    public static final String TTS_TEXT_MODLE = "tts_text_model.dat";

    private SpeechConstants() {
    }
}
