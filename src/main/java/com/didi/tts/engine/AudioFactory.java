/*
 * Maps an integer audio type to a playback back-end, giving each one the shared TtsControl and
 * Context so that its completion callbacks reach the controller.
 */
package com.didi.tts.engine;

import android.content.Context;

import com.didi.tts.engine.imp.MediaPlayerAudio;
import com.didi.tts.engine.imp.SynthesizerAudio;

class AudioFactory {
    /**
     * 创建播放的具体实现类
     * @param audioType  播放类型
     * @param context 上下文
     * @return 播放接口
     */
    public IAudio createAudio(int audioType, Context context, TtsControl controller) {
        IAudio audio = null;
        // Only 1 (speech synthesis) and 3 (bundled media resource) are recognised. Any other value
        // leaves audio null, and the caller gets that null back.
        switch (audioType){
            case 1: // 语音合成
                audio=new SynthesizerAudio(controller, context);
                break;
            case 3: // 媒体资源播放
                audio=new MediaPlayerAudio(controller, context);
                break;
            default:
                break;
        }
        return audio;
    }
}
