/*
 * Runs queued speech on two threads around a TtsController. enqueue posts requests to a background
 * HandlerThread, which initialises the engine first and then puts each request on a PlayDataQueue.
 * A single-thread executor loops: it takes an item, hands it to the engine together with a shared
 * lock, starts it, and blocks on that lock while the engine reports playing. The remaining methods
 * forward controls straight to the engine and do nothing before initialize.
 */
package com.didi.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.didi.hotpatch.Hack;
import com.didi.tts.engine.TtsController;
import com.didi.tts.engine.TtsControl;
import com.didi.tts.queue.PlayDataQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class TtsService implements TtsControl {
    private Executor mExecutor = Executors.newFixedThreadPool(1);
    private HandlerThread mParseThread = new HandlerThread("TTS", Process.THREAD_PRIORITY_BACKGROUND);
    private TtsController engine;
    private PlayDataQueue queue = new PlayDataQueue();
    private volatile boolean running = true;
    private AudioRunnable audioRunnable = new AudioRunnable();
    /**
     * Monitor shared with the engine through setData. The audio thread waits on it between items.
     */
    private final Object lock = new Object();
    private PlayData data;
    private TtsHandler handler;

    @Override
    public void onAudioFinished() {
        // Part of the TtsControl contract that this service hands to the engine at construction.
        // It moves the engine on through playNext.
        engine.playNext();
    }


    class TtsHandler extends Handler {
        /**
         * The last item enqueued, which is not necessarily the one playing. New priorities are
         * compared against the most recent request.
         */
        private PlayData mPreData;

        TtsHandler(Looper looper) {
            super(looper);
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 is posted as soon as the handler exists, so engine.initialize runs
                    // on this thread ahead of items that are queued after it.
                    engine.initialize();
                    break;
                case 2:
                    PlayData data = (PlayData) msg.obj;
                    if (data != null) {
                        // a later priority level interrupts the current speech
                        if (mPreData != null && data.priority.ordinal() > mPreData.priority.ordinal()) {
                            engine.stop();
                        }
                        TtsLogger.DEFAULT_LOGGER.log("TtsService", "handleMessage: " + data.text + data.priority);
                        queue.enqueue(data);
                        mPreData = data;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    TtsService() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public void enqueue(PlayData data) {
        // Before initialize the handler is null, and the request is dropped without notice.
        if(handler != null) {
        Message msg = handler.obtainMessage(2);
        msg.obj = data;
        handler.sendMessage(msg);
            }
    }

    private class AudioRunnable implements Runnable {

        private AudioRunnable() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void run() {
            while (running) {
                try {
                    data = queue.take();
                    engine.setData(data, lock);
                    engine.play();
                    synchronized (lock) {
                        TtsLogger.DEFAULT_LOGGER.log("TtsService", "mExecutor: wait  " + data.text);
                        try {
                            // lock is handed to the engine with the data. This thread waits, with
                            // no timeout, until the engine has played the data out or stopped,
                            // which may already have happened in play().
                            while (engine.isPlaying()) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            // An interrupted wait abandons the current item, and the loop goes on
                            // to take the next one.
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private void startAudioThread() {
        mExecutor.execute(audioRunnable);
    }

    public void initialize(Context context, int mode) {
        // getLooper returns null unless the thread has been started, so start comes first.
        mParseThread.start();
        engine = new TtsController(this, context, mode);
        handler = new TtsHandler(mParseThread.getLooper());//初始化在子线程里
        handler.sendEmptyMessage(1);
        // The audio thread starts last, because its loop calls the engine and needs it to exist.
        startAudioThread();
    }

    public void pause() {
        if (!isEngineNull()) {
            engine.stop();
        }
    }


    public void resume() {
        if (!isEngineNull()) {
            engine.release();
        }
    }

    public void playNext() {
        if (!isEngineNull()) {
            engine.pause();
        }
    }

    public void playPrevious() {
        if (!isEngineNull()) {
            engine.resume();
        }
    }

    private boolean isEngineNull() {
        return engine == null;
    }

}
