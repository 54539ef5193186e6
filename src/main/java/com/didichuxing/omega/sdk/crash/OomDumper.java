/*
 * Writes a zipped heap dump into the event storage directory when a crash was caused by an
 * out-of-memory error, and lists those dumps. dumpOnOom walks the cause chain, dumps the heap to a
 * temporary .hprof file named after the event id, zips it, and then renames the zip to an
 * omega_oom_ name holding the time, event id and sequence. getOomHprofList finds the dumps by that
 * prefix.
 */
package com.didichuxing.omega.sdk.crash;

import android.os.Debug;

import com.didichuxing.omega.sdk.common.event.EventStore;
import com.didichuxing.omega.sdk.common.event.OmegaEvent;
import com.didichuxing.omega.sdk.common.utils.Logger2;
import com.didichuxing.omega.sdk.common.utils.MiscUtils;
import com.didichuxing.omega.sdk.common.utils.ZipUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class OomDumper {
    public static void dumpOnOom(Thread thread, Throwable throwable, OmegaEvent event) {
        if (isOutOfMemory(throwable)) {
            Logger2.info("OOM! Need dump.");
            File hprof = new File(EventStore.getStorageDir(), "oom_" + event.getEventId() + ".hprof");
            String hprofPath = hprof.getAbsolutePath();
            String hprofzipPath = hprof.getAbsolutePath() + ".zip";
            try {
                long denew = System.nanoTime();
                Debug.dumpHprofData(hprofPath);
                Logger2.info("Debug.dumpHprofData take " + (System.nanoTime() - denew) / 1000000L + "ms.");

                long zipnew = System.nanoTime();
                ZipUtil.zip(new String[] {hprofPath}, hprofzipPath);
                Logger2.info("ZipUtil.zip oom hprof take " + (System.nanoTime() - zipnew) / 1000000L + "ms.");

                // The omega_oom_ prefix here is the one getOomHprofList matches when it collects
                // dumps.
                File newpath = new File(EventStore.getStorageDir(), "omega_oom_" + System.currentTimeMillis() + "_" + event.getEventId() + "_" + event.getSequence());
                new File(hprofzipPath).renameTo(newpath);
            } catch (Throwable e) {
                Logger2.info("handle oom fail!", e);
            } finally {
                // The raw dump is deleted whether or not zipping succeeded, so at most the zip is
                // left on disk.
                if (hprof.exists()) {
                    hprof.delete();
                }
            }
        }
    }

    private static boolean isOutOfMemory(Throwable t) {
        while (t != null) {
            // Only the exact class is matched, so subclasses are not counted; a RuntimeException
            // caused by an OutOfMemoryError returns true on the second pass.
            if (t.getClass().equals(OutOfMemoryError.class)) {
                return true;
            }
            t = t.getCause();
        }
        return false;
    }

    public static List<File> getOomHprofList() {
        List<File> oomList = new LinkedList<File>();
        File[] files = EventStore.getStorageDir().listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                Logger2.info("getOomHprofList check " + name + ", size:" + MiscUtils.formatSize(file.length()));
                // Every file in the directory is logged with its size, but only files with the
                // dump prefix are returned; an unreadable directory gives an empty list.
                if (name.startsWith("omega_oom_")) {
                    oomList.add(file);
                }
            }
        }
        return oomList;
    }
}
