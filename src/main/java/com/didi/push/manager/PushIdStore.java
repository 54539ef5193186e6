/*
 * Stores two push ids under fixed keys in a properties file through PropertyStore. Every read and
 * write runs on one background thread named "push-io-thread", so callers never block on file I/O.
 * Because the executor has one thread, tasks run in the order they are submitted, and a fetch
 * submitted after a set reads the new value.
 */
package com.didi.push.manager;

import com.didi.push.PushIdCallback;
import com.didi.push.util.PropertyStore;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class PushIdStore {

    private ExecutorService executor;
    private PropertyStore storage;
    private File file;

    PushIdStore(File file) {
        executor = Executors.newFixedThreadPool(1, new ThreadFactory() {
            @Override public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("push-io-thread");
                return thread;
            }
        });

        storage = new PropertyStore();
        this.file = file;
    } 

    public void setTuiCid(String id) {
        writeValue(file, "get_tui_cid", id);
    }

    public void setMiMid(String id) {
        writeValue(file, "mi_mid", id);
    }

    /**
     * A null callback is ignored. Otherwise getId runs on the I/O thread, not the caller's thread,
     * receiving the cid and the mid in that order.
     */
    void fetchIds(final PushIdCallback callback) {
        if (callback == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override public void run() {
                String cid = storage.getProperty(file, "get_tui_cid");
                String mid = storage.getProperty(file, "mi_mid");
                callback.getId(cid, mid);
            }
        });
    }

    private void writeValue(final File file, final String key, final String value) {
        executor.submit(new Runnable() {
            @Override public void run() {
                storage.saveProperty(file, key, value);
            }
        });
    }
}
