// Stand-in for the TTS SDK's com.didi.tts.Logger2: its log entry, over TtsLogger's default logger.
package com.didi.tts;

public final class Logger2 {

    public static final TtsLogger DEFAULT_LOGGER = TtsLogger.DEFAULT_LOGGER;

    private Logger2() {
    }

    public static void log(String tag, String message) {
        DEFAULT_LOGGER.log(tag, message);
    }
}
