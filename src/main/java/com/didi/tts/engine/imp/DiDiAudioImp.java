/*
 * Speaks text with a speech synthesizer behind the IAudio contract and tracks a simple status plus
 * a pause flag. The constructor sets up and starts the engine once. play hands text to
 * synthesizeAndSpeak together with one shared listener. That listener sets status to PLAY when
 * speech starts, and back to IDLE when it finishes, at which point playListener.onFinish is
 * raised. Calls that return an integer code go through showErrorToast, which turns known codes
 * into messages and posts them as toasts on the main thread. Call release last, because it frees
 * the synthesizer that every other method uses.
 */
package com.didi.tts.engine.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.didi.hotpatch.Hack;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.didi.speechsynthesizer.SpeechSynthesizerListener;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.publicutility.SpeechError;
import com.didi.speechsynthesizer.publicutility.Utils;
import com.didi.tts.PlayData;
import com.didi.tts.engine.IAudio;
import com.didi.tts.engine.PlayListener;

public class DiDiAudioImp implements IAudio{

    private TtsStatus status = TtsStatus.IDLE;
    private Context context;
    private PlayListener playListener;
    private SpeechSynthesizer synthesizer;
    /**
     * Set by pause and cleared by play, stop, release and resume; resume reads it so the engine's
     * resume is only requested after a pause.
     */
    private boolean paused = false;
    private boolean speaking = false;

    /**
     * Bound to the main looper, so toasts from showErrorToast are shown on the UI thread whatever
     * thread produced the error code.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DiDiAudioImp(PlayListener playListener, Context context) {
        this.playListener = playListener;
        this.context = context;
        initSynthesizer();
        Log.d("IAudio_tag", "DiDiAudioImp: ");
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void setStatus(TtsStatus status) {
        this.status = status;
    }

    @Override
    public TtsStatus getStatus() {
        return status;
    }

    /**
     * One listener instance serves every play call, so all utterances report into the same status
     * and speaking fields.
     */
    private TtsListenerWrapper ttsListener = new TtsListenerWrapper();

    private class TtsListenerWrapper implements SpeechSynthesizerListener {
        private TtsListenerWrapper() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void onStartWorking(SpeechSynthesizer speech) {
            Log.d("IAudio_tag", "onStartWorking " );

        }

        @Override
        public void onSpeechStart(SpeechSynthesizer speech) {
            Log.d("IAudio_tag", "onSpeechStart: ");
            // Status changes to PLAY only when audio actually starts, not when play is called.
            status = TtsStatus.PLAY;
            speaking = true;
        }

        @Override
        public void onNewDataArrive(SpeechSynthesizer speech, byte[] audioData, boolean logPcmFlag) {
            Log.d("IAudio_tag", "onNewDataArrive ");
        }

        @Override
        public void onSpeechPause(SpeechSynthesizer speech) {
            Log.d("IAudio_tag", "onSpeechPause ");
        }

        @Override
        public void onSpeechResume(SpeechSynthesizer speech) {
            Log.d("IAudio_tag", "onSpeechResume ");
        }

        // 取消事件的回调函数
        @Override
        public void onCancel(SpeechSynthesizer speech) {
            // Only logs; in this class playListener.onFinish is raised from onSpeechFinish alone.
            Log.d("IAudio_tag", "onCancel " );
        }

        @Override
        public void onSynthesizeFinish(SpeechSynthesizer speech) {
            Log.d("IAudio_tag", "onSynthesizeFinish ");
        }

        // 播放器结束事件的回调函数
                @Override
        public void onSpeechFinish(SpeechSynthesizer speech) {
            // Finishing clears both flags before notifying playListener, which is skipped when no
            // listener was supplied.
            speaking = false;
            status = TtsStatus.IDLE;
            if (playListener != null) {
                playListener.onFinish();
            }
        }

        // 错误事件的回调函数
                @Override
        public void onError(SpeechSynthesizer speech, SpeechError error) {
            Log.d("IAudio_tag", "onCompleted:start " );
            // Errors only surface as a toast of the fixed prefix plus error.code; status and
            // playListener are not touched here.
            if (error != null) {
                Toast.makeText(context, "tts 播放失败"+error.code, Toast.LENGTH_SHORT).show();
            }

            Log.d("IAudio_tag", "onCompleted:end ");
        }
    }


    /**
     * Runs once from the constructor: it creates the synthesizer and sets volume, speed and the
     * two offline model files read from assets, and only then calls initEngine, which loads those
     * resources.
     */
    private void initSynthesizer( ) {
// 获取语音合成对象实例
        synthesizer = SpeechSynthesizer.newInstance(1, context, null);
// 设置合成音量
        synthesizer.setParam("vol","155");
// 设置语速
        synthesizer.setParam("spd","125");
// 设置离线资源文件
        synthesizer.setParam(SpeechSynthesizer.TTS_SPEECH_MODEL_FILE, Utils.AssetsFileToString(context, SpeechConstants.TTS_SPEECH_MODLE));
// 设置离线资源文件
        synthesizer.setParam(SpeechSynthesizer.TTS_TEXT_MODEL_FILE, Utils.AssetsFileToString(context, SpeechConstants.TTS_TEXT_MODLE));
// 输入tts的资源，并初始化引擎
        synthesizer.initEngine();
    }

    @Override
    public void play(PlayData data) {
        // Null data or empty text is ignored with no engine call, no toast and no onFinish
        // callback.
        if (data != null && !TextUtils.isEmpty(data.text)) {
            paused = false;
            //开始合成并朗读
            int error = synthesizer.synthesizeAndSpeak(data.text, true, ttsListener);
            // A zero code counts as success in showErrorToast; later progress arrives through
            // ttsListener.
            Log.d("IAudio_tag", "play:start " + error);
            showErrorToast(error);
        }
    }

    @Override
    public void stop() {
        paused = false;
        // Status is set to IDLE before cancelling, so getStatus reports IDLE right away, whichever
        // callbacks the cancel produces.
        setStatus(TtsStatus.IDLE);
        synthesizer.cancel();
    }

    @Override
    public void release() {
        paused = false;
        setStatus(TtsStatus.IDLE);
        // Cancelling first ends any current speech before the engine's resources are freed.
        synthesizer.cancel();
        synthesizer.releaseSynthesizer();
    }

    @Override
    public void pause() {
        // The flag is set before the engine is asked, so it stays true even when pause returns a
        // non-zero code; that code only leads to a toast.
        paused = true;
        showErrorToast(synthesizer.pause());
    }

    @Override
    public void resume() {
            // Trace: pause and then resume calls synthesizer.resume once; a second resume finds
            // paused false and makes no engine call and shows no toast.
            if (paused)
                showErrorToast(synthesizer.resume());
            paused = false;
    }



    /**
     * Zero means success and shows nothing. Example: 2003 maps to the engine-busy message, which
     * is posted as a toast, while an unlisted code such as 2009 leaves errorMessage null and shows
     * nothing.
     */
    private void showErrorToast(int error){

        if (error != 0) {
            String errorMessage = null;
            switch (error) {
                case 2000:
                    errorMessage = "包名错误";
                    break;
                case 2001:
                    errorMessage = "初始化参数错误";
                    break;
                case 2002:
                    errorMessage = "合成器尚未初始化";
                    break;
                case 2003:
                    errorMessage = "合成引擎忙";
                    break;
                case 2004:
                    errorMessage = "文本为空";
                    break;
                case 2005:
                    errorMessage = "文本过长";
                    break;
                case 2006:
                    errorMessage = "播放器未开始播放";
                    break;
                case 2007:
                    errorMessage = "不能暂停";
                    break;
                case 2008:
                    errorMessage = "不能继续";
                    break;
                case 2011:
                    errorMessage = "参数键无效";
                    break;
                case 2012:
                    errorMessage = "参数值无效";
                    break;
                default:
                    break;
            }

            // A null context also suppresses the toast; posting through handler keeps Toast
            // creation on the main thread.
            if (!TextUtils.isEmpty(errorMessage) && context != null) {
                final String finalMsg = errorMessage;
                handler.post(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            try {
                                System.out.println(Hack.class);
                            } catch (Throwable e) {}
                        }
                    }

                    @Override
                    public void run() {
                        Toast.makeText(context, "" + finalMsg, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

}
