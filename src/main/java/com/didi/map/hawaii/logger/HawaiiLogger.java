/*
 * Writes debug text in one of two ways, chosen by the host package name recorded in init. For one
 * package name a message goes to a Logger2 instance as an info entry. For another it is appended
 * as a timestamped line to a daily file on external storage, by a Runnable posted to a background
 * HandlerThread. init must run first: until then packageName is empty, neither branch matches, and
 * every message is dropped. File writes also need a non-empty logTag from setLogTag, and
 * formatTime and formatDate are shared with PassengerLogWriter in this package.
 */
package com.didi.map.hawaii.logger;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger2;
import com.didi.sdk.logging.LoggerFactory2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class HawaiiLogger {
    private static Context appContext;
    /**
     * Defaults to empty rather than null so the equals checks in log never throw before init.
     */
    private static String packageName = "";
    /**
     * Package-private so PassengerLogWriter can read it; while it is empty, no file is written.
     */
    static String logTag = "";
    /**
     * Holds the handler whose looper belongs to the thread in threadRef; log posts file writes
     * through it.
     */
    private static AtomicReference<Handler> handlerRef = new AtomicReference<>();
    private static AtomicReference<HandlerThread> threadRef = new AtomicReference<>();
    private static final Logger2 logger = LoggerFactory2.getLogger("Hawaii");

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            packageName = context.getApplicationContext().getPackageName();
            if (handlerRef == null) {
                handlerRef = new AtomicReference<>();
            }
            if (threadRef == null) {
                threadRef = new AtomicReference<>();
            }

            // A second init keeps the running thread and handler instead of starting another
            // worker.
            if (handlerRef.get() != null && (threadRef.get() != null)) {
                log("DataWorkThread has started already");
            } else {
                threadRef.set(new HandlerThread("DataWorkThread"));
                HandlerThread thread = threadRef.get();
                if (thread != null) {
                    if (!thread.isAlive()) {
                        thread.start();
                    }
                }
                // getLooper is only called after start, since a HandlerThread that was never
                // started has no looper to return.
                handlerRef.set(new Handler(threadRef.get().getLooper()));
                log("init  DataWorkThread");
            }
        }
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * A null or empty message is ignored; the two package checks are separate ifs, each tested on
     * its own.
     */
    public static void log(final String log) {
        if (!TextUtils.isEmpty(log)) {
            if (packageName.equals("com.sdu.didi.psnger")) {
                logPassenger(log);
            }
            if (packageName.equals("com.sdu.didi.gsui")) {
                Handler handler = handlerRef.get();
                if (null != handler) {
                    // The id is taken here on the calling thread, because inside the Runnable the
                    // current thread is the worker.
                    final long threadId = Thread.currentThread().getId();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // logTag is read when the task runs, not when it is posted, so a
                                // later setLogTag still affects queued writes.
                                if (!TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(log)) {
                                    String state = Environment.getExternalStorageState();
                                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                                        String path = Environment.getExternalStorageDirectory().toString() + "/.WL/";
                                        File file = new File(path);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        // With tag "drv" the file is ".WL/drv_sctx_hwi_" plus the
                                        // yyyyMMdd stamp plus ".txt", so each tag gets one file
                                        // per day.
                                        path += logTag + "_sctx_hwi_" + HawaiiLogger.formatDate(System.currentTimeMillis()) + ".txt";
                                        // Gives a prefix such as "08:15:30-2 ", the wall-clock
                                        // time and the id of the thread that called log.
                                        String linePrefix = HawaiiLogger.formatTime(System.currentTimeMillis()) + "-" + threadId + " ";
                                        FileOutputStream outputStream = null;
                                        try {
                                            // Opened in append mode, so each call adds one line
                                            // and keeps the earlier lines of the day.
                                            outputStream = new FileOutputStream(new File(path), true);
                                            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream, "utf-8");
                                            outputWriter.write(linePrefix + log);
                                            outputWriter.write("\n");
                                            outputWriter.flush();
                                            outputWriter.close();
                                        }  catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Runs even when the writer was never created; close
                                            // errors here are ignored.
                                            if (outputStream != null) {
                                                try {
                                                    outputStream.close();
                                                } catch (Throwable e) {
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the package again, so direct calls made under any other package name do nothing.
     */
    public static void logPassenger(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (packageName.equals("com.sdu.didi.psnger")) {
                logger.info("[%s]: %s", "HWI_P", message);
            }
        }
    }

    /**
     * A new formatter per call in the default time zone means no formatter object is shared
     * between threads.
     */
    static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss")
                .format(new Date(time));
    }

    static String formatDate(long time) {
        return new SimpleDateFormat("yyyyMMdd")
                .format(new Date(time));
    }
}
