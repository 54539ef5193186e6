/*
 * Holds pending speech items in three priority deques and hands them out highest priority first,
 * first-in-first-out within a level. enqueue stores an item under a shared lock and signals a
 * condition. take holds the same lock, polling and waiting on that condition until an item
 * appears. poll returns null at once when nothing is queued.
 */
package com.didi.tts.queue;

import com.didi.hotpatch.Hack;
import com.didi.tts.Logger2;
import com.didi.tts.PlayData;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PlayDataQueue {

    /**
     * The lock pairs with notEmpty: enqueue signals it and take waits on it, so both must go
     * through this same lock instance.
     */
    private Lock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();

    private LinkedBlockingDeque<PlayData> highQueue = new LinkedBlockingDeque<>();
    private LinkedBlockingDeque<PlayData> middleQueue = new LinkedBlockingDeque<>();
    private LinkedBlockingDeque<PlayData> normalQueue = new LinkedBlockingDeque<>();

    public PlayDataQueue() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public PlayData poll() {
        // Checks high, then middle, then normal, and returns the first item found; it takes no
        // lock and never blocks.
        PlayData data = highQueue.poll();
        if (data == null) {
            data = middleQueue.poll();
        }

        if (data == null) {
            data = normalQueue.poll();
        }
        Logger2.DEFAULT_LOGGER.log("ttstask","tts 取出来的数据 " + data);

        return data;
    }
    
    /**
     * 入列
     */
    public void enqueue(PlayData data) {
        lock.lock();
        try {
            // An item whose priority matches none of the three cases is not stored, though the
            // signal below still fires; switching on a null priority throws.
            switch (data.priority) {
                case HIGH_PRIORITY:
                    highQueue.add(data);
                    Logger2.DEFAULT_LOGGER.log("ttstask","add high: " + data.text);
                    break;
                case MIDDLE_PRIORITY:
                    middleQueue.add(data);
                    Logger2.DEFAULT_LOGGER.log("ttstask","add middle: " + data.text);

                    break;
                case NORMAL_PRIORITY:
                    normalQueue.add(data);
                    Logger2.DEFAULT_LOGGER.log("ttstask","add normal: " + data.text);
                    break;
            }
            // Wakes one thread waiting in take; signalling is only legal while holding the lock,
            // hence inside the try.
            notEmpty.signal();
        } finally {
            lock.unlock();
        }
    }

    /**
     * 出列
     */
    public synchronized PlayData take() throws InterruptedException {
        lock.lock();
        try {
            PlayData data;
            for (;;) {
                // await releases the lock while waiting and re-acquires it before returning, so
                // the loop polls again after each wake-up and exits only with a non-null item.
                data = poll();
                if (data != null) {
                    break;
                }
                Logger2.DEFAULT_LOGGER.log("ttstask","tts: play is null data" + data);
                notEmpty.await();
            }
            Logger2.DEFAULT_LOGGER.log("ttstask","tts: 马上要播放的数据"
                    + data.text
                    + " rawId "
                    + data.resId);
            return data;
        } finally {
            lock.unlock();
        }
    }
}
