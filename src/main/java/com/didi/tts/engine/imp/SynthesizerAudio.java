/*
 * Speaks PlayData.text through a SpeechSynthesizer engine that initialize() builds and configures
 * from asset model files. Playback outcomes arrive asynchronously through a SynthesizerCallback,
 * which calls onSpeechStarted and onPlayFinished here; onPlayFinished sets the status back to IDLE
 * and notifies the shared TtsControl. Engine calls return an int code that showError turns into a
 * toast on the main thread for the codes it knows. Until initialize has run, synthesizer is null
 * and play, pause, resume, stop and release leave the engine untouched.
 */
package com.didi.tts.engine.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.Utils;
import com.didi.tts.PlayData;
import com.didi.tts.engine.IAudio;
import com.didi.tts.engine.TtsControl;
import com.didi.tts.Logger2;

public class SynthesizerAudio implements IAudio {
    private SpeechSynthesizer synthesizer;
    private TtsStatus status = TtsStatus.IDLE;
    private boolean paused = false;
    /**
     * Set by onSpeechStarted and cleared by onPlayFinished.
     */
    private boolean started = false;

    /**
     * Bound to the main looper so that showError can post its toasts from whichever thread calls
     * it.
     */
    private Handler handler=new Handler(Looper.getMainLooper());;
    private Context context;
    private TtsControl controller;
    private SynthesizerCallback listener;

    public SynthesizerAudio(TtsControl controller,Context context) {
        this.controller = controller;
        this.context = context;
        listener=new SynthesizerCallback(this,context);
    }

    @Override
    public void setStatus(TtsStatus status) {
        this.status = status;
    }

    @Override
    public TtsStatus getStatus() {
        return this.status;
    }

    @Override
    public void play(PlayData playData) {
        // Empty or missing text is skipped without telling the controller, so no completion
        // callback follows.
        if (playData == null || TextUtils.isEmpty(playData.text))
            return ;

        paused = false;
        if (synthesizer != null) {
            int result = synthesizer.synthesizeAndSpeak(playData.text,true,listener);
            Logger2.log("tts","play:start "+result);
            // A non-zero return from synthesizeAndSpeak means the request was refused; the item
            // then gets no finish callback from this call.
            showError(result);
        }
    }

    @Override
    public void stop() {
        // Clears paused so a later resume does not resume a cancelled utterance.
        paused = false;
        setStatus(TtsStatus.IDLE);
        if (synthesizer != null) {
            synthesizer.cancel();
        }
    }

    @Override
    public void release() {
        paused = false;
        setStatus(TtsStatus.IDLE);
        if (synthesizer != null) {
            // Cancels any speech in progress before the engine is released.
            synthesizer.cancel();
            synthesizer.releaseSynthesizer();
        }
    }

    @Override
    public void pause() {
        // Marked paused even when the engine is absent or refuses, so a later resume still tries
        // once.
        paused = true;
        if (synthesizer != null) {
            showError(synthesizer.pause());
        }
    }

    @Override
    public void resume() {
        // Resumes only after a pause; paused is cleared afterwards either way, so a second resume
        // does nothing.
        if (paused && synthesizer != null) {
            showError(synthesizer.resume());
        }
        paused = false;
    }

    @Override
    public void initialize() {
        // Must run before play, since play does nothing while synthesizer is null.
        synthesizer = SpeechSynthesizer.newInstance(1, context, null);
        synthesizer.setParam("vol", "155");
        synthesizer.setParam("spd", "125");
        // Both model files are loaded from assets as strings and passed as parameters before
        // initEngine runs.
        synthesizer.setParam(SpeechSynthesizer.TTS_SPEECH_MODEL_FILE, Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE));
        synthesizer.setParam(SpeechSynthesizer.TTS_TEXT_MODEL_FILE, Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE));
        synthesizer.initEngine();
    }

    /**
     * Invoked by SynthesizerCallback when spoken output ends; it resets status to IDLE before
     * notifying the controller.
     */
    void onPlayFinished() {
        started = false;
        status=TtsStatus.IDLE;
        if (controller != null) {
            controller.onAudioFinished();
        }
    }


    void onSpeechStarted() {
        status=TtsStatus.PLAY;
        started = true;
    }

    private void showError(int error){
        // Zero means the engine accepted the call, so no message is shown.
        if (error == 0){
            return;
        }

        String msg=null;

        // Each known code maps to a fixed message; for example, 2003 shows the engine-busy text.
        // Unknown codes leave msg null and nothing is shown.
        switch (error){
            case 2000:
                msg = "包名错误";
                break;

            case 2001:
                msg = "初始化参数错误";
                break;

            case 2002:
                msg = "合成器尚未初始化";
                break;

            case 2003:
                msg = "合成引擎忙";
                break;

            case 2004:
                msg = "文本为空";
                break;

            case 2005:
                msg = "文本过长";
                break;

            case 2006:
                msg = "播放器未开始播放";
                break;

            case 2007:
                msg = "不能暂停";
                break;

            case 2008:
                msg = "不能继续";
                break;

            case 2011:
                msg = "参数键无效";
                break;

            case 2012:
                msg = "参数值无效";
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(msg) && context!=null){
            final String finalMsg = msg;
            // The toast is posted to the main looper instead of being shown directly from the
            // calling thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context,""+ finalMsg,Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
