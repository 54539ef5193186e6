// Stand-in for the speech engine's com.didi.speechsynthesizer.publicutility.SpeechError.
package com.didi.speechsynthesizer.publicutility;

public class SpeechError {
    public final int code;
    public final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
