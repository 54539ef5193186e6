/*
 * Deletes the trace folder that TraceUploadImpl writes under the app's external data directory,
 * but only while external storage is mounted. ClearDataFileFilter chooses which entries are
 * removed. The folder itself is removed afterwards, and that only succeeds if it ended up empty.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.os.Environment;

import com.didi.hotpatch.Hack;

import java.io.File;

class ClearDataRunnable implements Runnable {
    final TraceUploadImpl traceUpload;

    ClearDataRunnable(TraceUploadImpl traceUploadimpl) {
        traceUpload = traceUploadimpl;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void run() {
        try {
            // An error while reading the storage state is treated like unmounted storage, so
            // nothing is deleted.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
        }catch (Exception e) {
            return;
        }
        String packageName = traceUpload.context.getPackageName();
        // Must match the path built in TraceUploadImpl.getTraceDir, or this cleanup misses the
        // trace files.
        String tracePath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName + "/.locsdk/traceupload/";
        File dir = new File(tracePath);
        if (dir.exists() && dir.isDirectory()) {
            File files[] = dir.listFiles(new ClearDataFileFilter(this));
            // listFiles returns null on an I/O error, in which case only the folder delete is
            // attempted.
            if (files != null) {
                int count = files.length;
                for (int i = 0; i < count; i++) {
                    File f = files[i];
                    f.delete();
                }

            }
            dir.delete();
        }
    }
}
