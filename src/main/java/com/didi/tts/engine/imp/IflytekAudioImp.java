/*
 * Speaks text with a local offline engine behind the IAudio interface. The constructor creates the
 * synthesizer and sets it up with a bundled voice resource. play starts speaking through a shared
 * listener: onSpeakBegin sets status to PLAY, and onCompleted sets it back to IDLE, shows a toast
 * on error and notifies playListener. pause and resume use the paused flag, so resume only reaches
 * the engine after a pause. release stops and destroys the engine, which is never created again.
 */
package com.didi.tts.engine.imp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.hotpatch.Hack;
import com.didi.tts.PlayData;
import com.didi.tts.engine.IAudio;
import com.didi.tts.engine.PlayListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

public class IflytekAudioImp implements IAudio {

    private TtsStatus status = TtsStatus.IDLE;
    private Context context;
    private PlayListener playListener;
    private SpeechSynthesizer synthesizer;
    private boolean paused = false;

    public IflytekAudioImp(PlayListener playListener, Context context) {
        this.playListener = playListener;
        this.context = context;
        initSynthesizer();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public TtsStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(TtsStatus status) {
        this.status = status;
    }

    /**
     * Only the begin and completion events change state; progress, pause, resume and generic
     * events are left empty.
     */
    private class TtsListenerWrapper implements SynthesizerListener {
        private TtsListenerWrapper() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onSpeakBegin() {
            Log.d("IAudio_tag", "onSpeakBegin: ");
            status = TtsStatus.PLAY;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            Log.d("IAudio_tag", "onCompleted:start " );
            // Reached on both success and failure, so status returns to IDLE and playListener is
            // notified either way; a non-null error only adds a toast first.
            status = TtsStatus.IDLE;
            if (speechError != null) {
                Toast.makeText(context, "tts 播放失败"+speechError.b(), Toast.LENGTH_SHORT).show();
            }
            if (playListener != null) {
                playListener.onFinish();
            }
            Log.d("IAudio_tag", "onCompleted:end ");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists by the
     * time any play call can happen, even though it is declared below the constructor.
     */
    private TtsListenerWrapper ttsListener = new TtsListenerWrapper();

    /**
     * All parameters are set once here; changing one later needs another setParameter call on
     * synthesizer.
     */
    private void initSynthesizer() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        //设置发音人
        synthesizer.setParameter("voice_name", "xiaoyan");

        synthesizer.setParameter("speed", "60");

        //设置合成音量
        synthesizer.setParameter("volume", "80");
        synthesizer.setParameter("engine_type", "local");

        //设置资源路径
        synthesizer.setParameter("tts_res_path", buildResourceParams());
        synthesizer.setParameter("tts_buffer_time", String.valueOf("0"));
        //设置音频保存路径
        synthesizer.setParameter("tts_audio_path", "./sdcard/iflytek.pcm");

    }

    /**
     * The string is the asset path of tts/xiaoyan.jet, then a comma, then voice_name=xiaoyan, e.g.
     * "<asset path>,voice_name=xiaoyan"; the voice name repeats the one set in initSynthesizer.
     */
    private String buildResourceParams(){
        StringBuffer buffer = new StringBuffer();
        buffer.append(ResourceUtil.generateResourcePath(context, ResourceUtil.RESOURCE_TYPE.assets, "tts/xiaoyan.jet"));
        buffer.append(",");
        buffer.append("voice_name=xiaoyan");
        return buffer.toString();

    }
    @Override
    public void play(PlayData data) {
        // Status is not touched here; it becomes PLAY only once onSpeakBegin fires.
        if (data != null && !TextUtils.isEmpty(data.text)) {
            paused = false;
            synthesizer.startSpeaking(data.text, ttsListener);
        }
    }

    @Override
    public void stop() {
        paused = false;
        // Status is forced to IDLE immediately rather than waiting for a callback.
        setStatus(TtsStatus.IDLE);
        synthesizer.stopSpeaking();
    }

    @Override
    public void release() {
        // Unlike stop, status is not reset here, so it keeps whatever the last callback set.
        paused = false;
        synthesizer.stopSpeaking();
        synthesizer.destroy();
    }

    @Override
    public void pause() {
        paused = true;
        synthesizer.pauseSpeaking();
    }

    @Override
    public void resume() {
        // Reaches the engine only if pause was called since the last play, stop or release.
        if (paused) {
            synthesizer.resumeSpeaking();
        }
        paused = false;

    }
}
