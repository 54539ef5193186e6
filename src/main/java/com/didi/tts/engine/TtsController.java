/*
 * Holds a synthesis back-end and a media back-end and plays a linked chain of PlayData items
 * through them one at a time. setData must run before play, because play reads currentData and
 * playNext and stop synchronize on the supplied lock. When the chain ends or stop interrupts it,
 * currentData is cleared and notifyAll is called on the lock, so a thread waiting there can tell
 * that playback is over.
 */
package com.didi.tts.engine;

import android.content.Context;

import com.didi.tts.PlayData;
import com.didi.tts.Logger2;

/**
 * TtsController
 */
public class TtsController {

    /**
     * Supplied by setData. It must be set before playNext or stop reaches its synchronized block.
     */
    private Object lock;
    private PlayData currentData;
    private final IAudio synthAudio, mediaAudio;
    private AudioFactory factory = new AudioFactory();

    public void initialize() {
        synthAudio.initialize();
        mediaAudio.initialize();
    }

    public TtsController(TtsControl controller,Context context,int synAudioType) {

        synthAudio = factory.createAudio(synAudioType, context, controller);
        // The media back-end is always type 3. The synthesis type comes from the caller and is
        // passed straight to the factory.
        mediaAudio = factory.createAudio(3, context, controller);
    }

    public void setData(PlayData currentData,Object lock) {
        this.currentData = currentData;
        this.lock = lock;
    }

    public void play() {
        // 有资源 id 时用媒体播放，否则走语音合成
        if (currentData.resId != 0) {
            mediaAudio.play(currentData);
        } else {
            synthAudio.play(currentData);
            // Status is set to PLAY right after the call, so stop() can see PLAY even before the
            // engine reports that speech has started.
            synthAudio.setStatus(IAudio.TtsStatus.PLAY);
        }
    }

    /**
     * Walks the linked PlayData chain. At its end, or after stop() cleared it, clears the data and
     * wakes threads waiting on the lock.
     */
    public void playNext() {
        if (currentData != null && currentData.next != null) {
            currentData = currentData.next;
            play();
        }else {
            synchronized (lock) {
                currentData = null;
                lock.notifyAll();
            }
        }
    }

    /**
     * True from setData until the chain has played out or stop() cleared it.
     */
    public boolean isPlaying() {
        return currentData != null;
    }

    public void stop() {
        // Acts only when a back-end reports PLAY. Otherwise currentData is left as it is and
        // waiting threads are not woken.
        if ((synthAudio != null && synthAudio.getStatus() == IAudio.TtsStatus.PLAY)
                || (mediaAudio != null && mediaAudio.getStatus() == IAudio.TtsStatus.PLAY)) {

            if (synthAudio != null && synthAudio.getStatus() == IAudio.TtsStatus.PLAY) {
                synthAudio.stop();
            }

            if (mediaAudio.getStatus() == IAudio.TtsStatus.PLAY) {
                mediaAudio.stop();
            }

            currentData=null;

            Logger2.log("TtsService", "主动stop: ");

            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    public void release() {
        if (synthAudio != null) {
            synthAudio.release();
        }

        if (mediaAudio != null) {
            mediaAudio.release();
        }
    }

    public void pause() {
        synthAudio.pause();
        mediaAudio.pause();
    }

    public void resume() {
        mediaAudio.resume();
        synthAudio.resume();
    }
}
