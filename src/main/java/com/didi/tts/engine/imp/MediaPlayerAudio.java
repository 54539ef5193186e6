/*
 * Plays one bundled raw resource per call, chosen by PlayData.resId and addressed as an
 * android.resource URI in the app's own package, through a MediaPlayer created lazily. Normal
 * completion and each failure while creating or preparing the player report back through
 * notifyFinished to the shared TtsControl. Completion and stop both stop and release the player
 * and set it to null, so the next play builds a new one; stop does not notify the controller. Play
 * and stop are synchronized on this object, and stop also locks the player itself.
 */
package com.didi.tts.engine.imp;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.didi.tts.PlayData;
import com.didi.tts.engine.IAudio;
import com.didi.tts.engine.TtsControl;
import com.didi.tts.Logger2;

public class MediaPlayerAudio implements IAudio {
    /**
     * Set only when pause actually paused a playing player, so resume restarts nothing that was
     * not paused.
     */
    private boolean paused = false;
    private TtsStatus status = TtsStatus.IDLE;
    private PlayData currentData;
    private MediaPlayer player;
    private final Context context;
    private final TtsControl controller;
    /**
     * Runs when a resource finishes. It returns the status to IDLE before notifying, so a stop()
     * issued meanwhile sees nothing playing.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            setStatus(TtsStatus.IDLE);
            Logger2.log("TtsService","media thread: " + Thread.currentThread().getId());
            if (player != null && mp != null) {
                // Releases the player only if the finished player is still the current one; a
                // player that stop already replaced or nulled is left alone.
                if (player == mp) {
                    Logger2.log("tts_MediaAudioImp", "onCompletion: release media");
                    try {
                        player.stop();
                        player.release();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        player = null;
                    }
                }
            }
            // Called even when release failed, so the controller always hears about a completion.
            notifyFinished();
        }
    };

    public MediaPlayerAudio(TtsControl controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void initialize() {
    }

    @Override
    public synchronized void play(PlayData playData) {
        Logger2.log("tts_MediaAudioImp", "play: " + (playData == null ? "null" : playData.resId + playData.text));
        // A null item or a resId of zero or less is ignored without notifying the controller.
        if (playData != null && playData.resId > 0) {
            currentData = playData;
            Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + playData.resId);
            if (player == null) {
                try {
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Logger2.log("tts_MediaAudioImp", "play: 创建media成功");

                } catch (Exception e) {
                    Logger2.log("tts_MediaAudioImp", "play: 创建media失败");
                    // If the player cannot be created, the item is reported as finished so the
                    // chain does not stall.
                    notifyFinished();
                    e.printStackTrace();
                    return;
                }
            }

            try {
                player.setOnCompletionListener(completionListener);
                // Reset returns a reused player to its idle state, which setDataSource requires.
                player.reset();
                player.setDataSource(context, uri);
                // Playback starts in the prepared callback rather than here; a failing start is
                // only printed.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        try{
                            player.start();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
                player.prepare();
                // PLAY is set only after prepare succeeds; any failure before it skips straight to
                // the catch and notifies.
                setStatus(TtsStatus.PLAY);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.log("tts_MediaAudioImp", "play: start失败");
                notifyFinished();
            }
        }
    }


    @Override
    public synchronized void stop() {
        setStatus(TtsStatus.IDLE);
        if (player != null) {
            synchronized (player) {
                try {
                    player.stop();
                    player.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    player = null;
                }
            }
        }
    }

    @Override
    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void pause() {
        // Only a player that is actually playing is paused, so pausing an idle back-end is a
        // no-op.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    @Override
    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    @Override
    public void setStatus(TtsStatus status) {
        this.status = status;
    }

    @Override
    public TtsStatus getStatus() {
        return this.status;
    }

    private void notifyFinished() {
        if (controller != null) {
            controller.onAudioFinished();
        }
    }
}
