// Stand-in for the in-house speech engine com.didi.speechsynthesizer.SpeechSynthesizer. There is no
// voice on this host: "speaking" a text records it (getSpoken) and runs the listener's callbacks
// on the engine's own thread, taking a time that grows with the text; it is busy from a text's
// start until it reports the text finished or is cancelled. Result codes as the
// engine's: 0 ok, 2002 not initialized, 2003 busy, 2004 empty text, 2005 text too long,
// 2006 not playing, 2007 cannot pause, 2008 cannot resume, 2011 unknown parameter.
package com.didi.speechsynthesizer;

import android.content.Context;
import android.text.TextUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SpeechSynthesizer {

    public static final String TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String TTS_TEXT_MODEL_FILE = "text_model_file";
    private static final List<String> PARAMS = Arrays.asList("vol", "spd", "pit", TTS_SPEECH_MODEL_FILE, TTS_TEXT_MODEL_FILE);
    private static final int MAX_TEXT = 1024;
    private static final long MILLIS_PER_CHAR = 5;

    private static final List<String> spoken = new ArrayList<>();

    private final Map<String, String> params = new HashMap<>();
    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private boolean initialized;
    private volatile boolean paused;
    private volatile boolean speaking;
    private Future<?> current;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer newInstance(int type, Context context, String appKey) {
        return new SpeechSynthesizer();
    }

    /** Every text spoken so far, in order. */
    public static List<String> getSpoken() {
        synchronized (spoken) {
            return new ArrayList<>(spoken);
        }
    }

    public int setParam(String key, String value) {
        if (!PARAMS.contains(key)) {
            return 2011;
        }
        params.put(key, value);
        return 0;
    }

    public synchronized int initEngine() {
        initialized = true;
        return 0;
    }

    public synchronized int synthesizeAndSpeak(final String text, boolean play, final SpeechSynthesizerListener listener) {
        if (!initialized) {
            return 2002;
        }
        if (TextUtils.isEmpty(text)) {
            return 2004;
        }
        if (text.length() > MAX_TEXT) {
            return 2005;
        }
        if (speaking) {
            return 2003;
        }
        synchronized (spoken) {
            spoken.add(text);
        }
        speaking = true;
        current = thread.submit(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    speaking = false;
                    return;
                }
                listener.onStartWorking(SpeechSynthesizer.this);
                listener.onSynthesizeFinish(SpeechSynthesizer.this);
                listener.onSpeechStart(SpeechSynthesizer.this);
                try {
                    long left = text.length() * MILLIS_PER_CHAR;
                    while (left > 0 || paused) {
                        Thread.sleep(MILLIS_PER_CHAR);
                        if (!paused) {
                            left -= MILLIS_PER_CHAR;
                        }
                    }
                } catch (InterruptedException e) {
                    listener.onCancel(SpeechSynthesizer.this);
                    return;
                }
                // free before the finish is reported: the listener may speak its next text at once
                speaking = false;
                listener.onSpeechFinish(SpeechSynthesizer.this);
            }
        });
        return 0;
    }

    public synchronized int cancel() {
        paused = false;
        speaking = false;
        if (current != null) {
            current.cancel(true);
        }
        return 0;
    }

    public synchronized int pause() {
        if (current == null || current.isDone()) {
            return 2007;
        }
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        if (!paused) {
            return 2008;
        }
        paused = false;
        return 0;
    }

    public synchronized int releaseSynthesizer() {
        cancel();
        initialized = false;
        return 0;
    }

}
