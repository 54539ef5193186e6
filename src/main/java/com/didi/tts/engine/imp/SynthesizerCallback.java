/*
 * Receives synthesizer engine events for one SynthesizerAudio and forwards only speech start and
 * speech finish to it, which flip its status and, on finish, notify the controller. Pause, resume,
 * cancel, synthesis-finished and incoming-data events are accepted and ignored. Errors show a
 * short toast carrying the error code and are not forwarded to the audio back-end.
 */
package com.didi.tts.engine.imp;

import android.content.Context;
import android.widget.Toast;

import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.SpeechSynthesizerListener;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.tts.Logger2;

/*package*/ class SynthesizerCallback implements SpeechSynthesizerListener {

    private SynthesizerAudio audio;
    private Context context ;

    /*package*/SynthesizerCallback(SynthesizerAudio audio, Context context) {
        this.audio = audio;
        this.context = context;
    }

    @Override
    public void onStartWorking(SpeechSynthesizer speechSynthesizer) {

    }

    @Override
    public void onSpeechStart(SpeechSynthesizer speechSynthesizer) {
        // Marks the back-end as PLAY once the engine actually begins speaking.
        audio.onSpeechStarted();
    }

    @Override
    public void onNewDataArrive(SpeechSynthesizer speechSynthesizer, byte[] data, boolean last) {

    }

    @Override
    public void onSpeechPause(SpeechSynthesizer speechSynthesizer) {

    }

    @Override
    public void onSpeechResume(SpeechSynthesizer speechSynthesizer) {

    }

    @Override
    public void onCancel(SpeechSynthesizer speechSynthesizer) {

    }

    @Override
    public void onSynthesizeFinish(SpeechSynthesizer speechSynthesizer) {
    }

    @Override
    public void onSpeechFinish(SpeechSynthesizer speechSynthesizer) {
        // The end of spoken output, rather than onSynthesizeFinish, is what returns the back-end
        // to IDLE and calls controller.onAudioFinished.
        audio.onPlayFinished();
    }

    @Override
    public void onError(SpeechSynthesizer speechSynthesizer, SpeechError speechError) {
        Logger2.log("tts_listener", "onCompleted:start ");
        // A null error skips the toast; either way, onError changes no playback state.
        if (speechError != null)
            Toast.makeText(context,"tts 播放失败" +speechError.code, Toast.LENGTH_SHORT).show();
        Logger2.log("tts_listener", "onCompleted:end ");
    }
}
