/*
 * Appends one log message as a line to a text file under the external storage directory, in the
 * folder ".WL/", and is run as a task on some thread. The file name is built from
 * SctxLog.fileNamePrefix, a fixed middle segment and SctxLog.formatDate of the current time. Each
 * line starts with SctxLog.formatTime, a dash and the captured thread id. Every failure is caught,
 * so a lost line is printed at most and never reaches the caller.
 */
package com.didi.map.google;

import android.os.Environment;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

final class SctxLogFileWriter implements Runnable {
    /**
     * The id is only stamped into the line prefix, so it can name any thread the caller chooses,
     * not the one running this task.
     */
    final long threadId;
    final String log;

    SctxLogFileWriter(String log, long threadId) {
        this.log = log;
        this.threadId = threadId;
        // Never runs; keeps a reference to the hotpatch Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void run() {
        try {
            // Both the shared file-name prefix and the message must be non-empty, or run returns
            // without touching storage.
            if (!TextUtils.isEmpty(SctxLog.fileNamePrefix) && !TextUtils.isEmpty(this.log)) {
                // Any state other than Environment.MEDIA_MOUNTED skips the write.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    if (!TextUtils.isEmpty(externalStorageDirectory)) {
                        externalStorageDirectory = externalStorageDirectory + "/.WL/";
                        File file = new File(externalStorageDirectory);
                        if (!file.exists()) {
                            // If the folder cannot be created, the FileOutputStream below throws
                            // FileNotFoundException, which is printed, and the line is dropped.
                            file.mkdirs();
                        }
                        // Tasks that run at different times may write to different files, because
                        // the name depends on SctxLog.formatDate of the moment the task runs.
                        String filePath = externalStorageDirectory + SctxLog.fileNamePrefix + "_sctx_tencent_" + SctxLog.formatDate(System.currentTimeMillis()) + ".txt";
                        // For threadId 42 the line begins with the formatted time followed by "-42
                        // " and then the message.
                        String linePrefix = SctxLog.formatTime(System.currentTimeMillis()) + "-" + this.threadId + " ";
                        FileOutputStream fileOutputStream = null;
                        try {
                            // The true flag opens in append mode, so each run adds a line instead
                            // of replacing the file.
                            fileOutputStream = new FileOutputStream(new File(filePath), true);
                            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
                            outputStreamWriter.write(linePrefix + this.log);
                            outputStreamWriter.write("\n");
                            outputStreamWriter.flush();
                            // Closing the writer also closes the stream, and the finally block
                            // closes it again in case the writer was never built or a write threw.
                            outputStreamWriter.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable th) {
                            th.printStackTrace();
                        } finally {
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable th) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
    }
}
