/*
 * Plays a stream of audio chunks one after another. Each chunk is written to a temporary file in
 * the cache directory and played with a single MediaPlayer. replay hands a PlayTask to a
 * single-thread executor, and the task waits for data, polls one chunk and starts it. When that
 * chunk completes or fails to start, its temp file is deleted. Then either the listener gets
 * onSpeechFinish, once the data source reports finished, or another PlayTask is scheduled. play,
 * pause and stop act directly on the MediaPlayer and on the state field that a waiting task
 * checks.
 */
package com.didi.speechsynthesizer.player.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.didi.hotpatch.Hack;
import com.didi.speechsynthesizer.config.SpeechConfig;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.DataSource;
import com.didi.speechsynthesizer.player.AbstractPlayer;
import com.didi.speechsynthesizer.player.PlayerListener;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaFilePlayer extends AbstractPlayer {

    private final int STATE_IDLE = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;
    private final int STATE_COMPLETED = 4;
    /**
     * Written on the caller's thread and read on the executor thread. STOPPED ends a task's wait
     * for data and keeps failed chunks from chaining on.
     */
    private int state = STATE_IDLE;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private ExecutorService executor;

    /**
     * Temp file of the chunk most recently written. Each PlayTask replaces it, and the completion
     * and failure paths delete it before scheduling the next task.
     */
    private File tempFile;

    public MediaFilePlayer(Context context,DataSource data, SpeechConfig config, PlayerListener listener) {
        this.context = context;
        this.dataSource = data;
        this.config = config;
        this.listener = listener;
        init();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Runs from the constructor, so the executor and the MediaPlayer exist before any play call.
     */
    protected  void init(){
        executor = Executors.newSingleThreadExecutor();
        initPlayer();

    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Runs when a chunk finishes, or after an error because onError returns false. At
                // that point the chunk's file is no longer needed.
                if(tempFile != null && tempFile.exists()){
                    tempFile.delete();
                    SpeechLogger.logD(tempFile.getName() + " deleted");
                }
               if(dataSource.isFinished()){
                  if(listener != null){
                     listener.onSpeechFinish(MediaFilePlayer.this);
                      SpeechLogger.logD("------  onSpeechFinish ---------");
                  }
               }else{
                 // More chunks may still arrive, so the next task is scheduled without a second
                 // onSpeechStart.
                 playFile(false);
               }

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int errorCode, int extra) {
                SpeechLogger.logE("MediaPlayer  is error==" + errorCode);
                // Returning false makes MediaPlayer go on to call the completion listener. An
                // error mid-chunk still deletes the file and continues the chain.
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
    }

    /**
     * Starts chunk playback from the data source: notifies onSpeechStart once, then queues a
     * PlayTask.
     */
    public void replay() {
        playFile(true);
    }

    private void playFile(boolean isNeedNotify) {
        if(isNeedNotify && listener != null){
            listener.onSpeechStart(MediaFilePlayer.this);
        }
        setState(STATE_PLAYING);
        // The executor has one thread, so two writeAndPlay calls never run at the same time.
        executor.execute(new PlayTask());
    }


    /**
     * Resumes whatever the MediaPlayer already holds and fetches no data. Playing from the data
     * source goes through replay.
     */
    @Override
    public void play() {
        SpeechLogger.logE("  play  ");
        if(listener != null){
            listener.onSpeechStart(MediaFilePlayer.this);
            listener.onPlayStart(MediaFilePlayer.this);
        }

        setState(STATE_PLAYING);
        if(mediaPlayer != null){
            mediaPlayer.start();
        }
    }

    @Override
    public void stop(){
        // Setting STOPPED first lets a task still waiting for data leave its loop. That task then
        // polls once and plays only if a chunk appeared.
        setState(STATE_STOPPED);
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
    }

    @Override
    public void pause() {
        SpeechLogger.logE("  pause  ");
        setState(STATE_PAUSED);
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
        if(listener != null){
            listener.onSpeechPause(MediaFilePlayer.this);
        }

    }


    protected void setState(int state) {
        this.state = state;
    }

    /**
     * Does the same as the completion listener for a chunk that never started, but schedules
     * nothing more once playback has been stopped.
     */
    private void onChunkFailed() {
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        if (dataSource.isFinished()) {
            if (listener != null) {
                listener.onSpeechFinish(MediaFilePlayer.this);
            }
        } else if (state != STATE_STOPPED) {
            playFile(false);
        }
    }

    private class PlayTask implements Runnable {

        private PlayTask() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void run() {
            synchronized (this) {
                if (dataSource != null) {
                    // wait until data is available or playback was stopped
                    while (!dataSource.hasData() && state != STATE_STOPPED && state != STATE_COMPLETED) {
                        SystemClock.sleep(20);
                    }
                    AudioChunk chunk = dataSource.poll();
                    // poll may return null when the loop ended because of the state. In that case
                    // nothing plays and no listener callback fires, so the chain ends here.
                    if(chunk != null){
                        writeAndPlay(chunk.data);
                    }
                }
            }
        }

        private void writeAndPlay(byte[] data) {

            FileOutputStream fOut = null;
            FileInputStream fIn = null;
            try {
                // A new temp file is made for every chunk. deleteOnExit covers files that the
                // completion or failure paths did not remove.
                tempFile = File.createTempFile("app_speech", "mp3", context.getCacheDir());
                tempFile.deleteOnExit();

                fOut = new FileOutputStream(tempFile);

                fOut.write(data);
                // Closed before the player opens the file, so the whole chunk is on disk first.
                fOut.close();

                synchronized (mediaPlayer) {
                    // reset returns the player to its idle state, which setDataSource requires
                    // after an earlier chunk was loaded.
                    mediaPlayer.reset();

                    fIn = new FileInputStream(tempFile);
                    mediaPlayer.setDataSource(fIn.getFD());

                    fIn.close();
                    mediaPlayer.setAudioStreamType(streamType);
                    // prepare blocks this executor thread until the file is ready, so start
                    // follows directly and the empty onPrepared callback is not needed.
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                }

            } catch (IOException e) {
                // Because nothing starts, no completion fires, so the chain is continued here.
                e.printStackTrace();
                onChunkFailed();
            }catch (IllegalStateException e){
                e.printStackTrace();
                onChunkFailed();
            }
            catch (IllegalArgumentException e){
                e.printStackTrace();
                onChunkFailed();
            } catch(Exception e ){
                e.printStackTrace();
                onChunkFailed();
            }
            finally {
                // Closes whichever stream an exception left open. Closing a stream that is already
                // closed has no effect.
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fIn != null) {
                    try {
                        fIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
