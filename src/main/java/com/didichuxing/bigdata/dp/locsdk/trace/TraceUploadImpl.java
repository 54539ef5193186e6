/*
 * Keeps trace lines in a rolling set of files with all-digit names under the app's external data
 * folder and schedules their upload on a Handler. appendLine takes the write lock, asks
 * getTraceFile for a target and appends one UTF-8 line. getTraceFile prunes unrecognized and
 * oversized files, trims the oldest once the total reaches 8 MB, then picks the newest file under
 * 1 MB or creates a new one. context must be set before anything is written: without it
 * getTraceDir returns null and lines are dropped.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class TraceUploadImpl {
    Context context;
    /**
     * appendLine holds the write lock across choosing the file, pruning and writing, so concurrent
     * appenders cannot interleave size checks and writes.
     */
    private ReadWriteLock rwLock;
    /**
     * Read afresh by UploadTask on each run; once it is null, the repeating upload stops
     * rescheduling.
     */
    private volatile Handler handler;
    private UploadTask uploadTask;
    private long uploadIntervalMillis;

    /**
     * When looping, each run reposts the shared uploadTask field rather than this instance, so
     * that field must hold the looping task.
     */
    private class UploadTask implements Runnable {
        boolean mNeedLoop = false;
        public UploadTask(boolean isLoop){
            mNeedLoop = isLoop;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void run() {
            upload();
            if(mNeedLoop && handler != null) {
                handler.postDelayed(uploadTask, uploadIntervalMillis);
            }
        }
    }

    // 删除非数字命名、空的或超过5M的文件
    private void deleteInvalidFiles(File dir) {
        if (dir != null) {
            File[] files = dir.listFiles(new FileFilter() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public boolean accept(File f) {
                    if (f.isDirectory() == false) {
                        String fileName = f.getName();
                        // Kept only if the name is all digits and the size is above 0 and at most
                        // 5 MB: an empty "1700" or a file named "abc" is deleted, and directories
                        // are never deleted.
                        if (TextUtils.isDigitsOnly(fileName) && f.length() > 0 && f.length() <= 5 * 1024 * 1024) {
                            return false;
                        }
                        return true;
                    }
                    return false;
                }
            });
            if (files != null) {
                Iterator<File> iterator = new ArrayList<File>(Arrays.asList(files)).iterator();
                while (iterator.hasNext()) {
                    iterator.next().delete();
                }
            }
        }
    }

    public void upload() {
    }

    /**
     * The file is reopened in append mode and closed for every line; write errors are swallowed
     * and the line is lost.
     */
    private void appendLine(String line) {
        Lock wlock = rwLock.writeLock();
        try {
            wlock.lock();

            File f = getTraceFile();
            // No usable folder or file means the line is dropped; the outer finally still releases
            // the lock.
            if (f == null) {
                return;
            }

            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true),
                        Charset.forName("utf8")), 4096);
                writer.write(line + "\n");
            } catch (Throwable e) {
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                    }
                }
            }

        } finally {
            wlock.unlock();
        }
    }

    private File getTraceFile() {
        final int MAX_FILE_SIZE = 5 * 1024 * 1024; // 5M
        final int MAX_TOTAL_SIZE = 8 * 1024 * 1024; // 8M
        File retFile = null;
        long totalSize = 0L;
        File dir = getTraceDir();
        if (dir == null) {
            return retFile;
        }
        File[] files = dir.listFiles();
        List<File> deleteFileList = new ArrayList<File>();
        File lastFile = null;
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                // Only regular files with all-digit names count toward the total; other
                // non-directory entries are queued for deletion, and subdirectories are left
                // alone.
                if (f.isFile() && name.length() > 0 && TextUtils.isDigitsOnly(name)) {
                    totalSize += f.length();
                    // Files under 1 MB can be appended to, and the greatest name wins, which for
                    // equal-length digit names is the highest number; files from 1 MB to 5 MB stay
                    // counted but are not appended to.
                    if (f.length() < 1 * 1024 * 1024) {
                        if (lastFile == null || (name.compareTo(lastFile.getName()) > 0)) {
                            lastFile = f;
                        }
                    } else if (f.length() > MAX_FILE_SIZE) {
                        // Oversized files leave the total before they are deleted: a 7 MB total
                        // that includes a 6 MB file drops to 1 MB.
                        totalSize -= f.length();
                        deleteFileList.add(f);
                    }
                } else if (f.isDirectory() == false) {
                    deleteFileList.add(f);
                }
            }
            for (File f : deleteFileList) {
                f.delete();
            }
        }

        if (totalSize >= MAX_TOTAL_SIZE) {
            trimOldestFiles(dir, totalSize);
        }

        if (lastFile != null) {
            retFile = lastFile;
        } else {
            // With no appendable file, a new empty file named by the current epoch milliseconds
            // starts the next segment; a creation error or an existing file of that name yields
            // null.
            File f = new File(dir.toString() + "/" + System.currentTimeMillis());
            boolean result = false;
            try {
                result = f.createNewFile();
            } catch (IOException ex) {
                result = false;
            }
            if (result) {
                retFile = f;
            } else {
                retFile = null;
            }
        }

        return retFile;
    }

    /**
     * Deletes files in ascending name order, oldest first for timestamp names, until the total
     * falls below 8 MB: from 9 MB, removing 0.5 MB leaves 8.5 MB, and then removing 0.8 MB leaves
     * 7.7 MB and stops. A failed delete does not reduce the total.
     */
    private void trimOldestFiles(File dir, long totalSize) {
        final int MAX_TOTAL_SIZE = 8 * 1024 * 1024; // 8M

        if (dir == null) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        List<File> fileList = new ArrayList<File>(Arrays.asList(files));
        Collections.sort(fileList, new Comparator<File>() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public int compare(File lhs, File rhs) {
                String name1 = lhs.getName();
                String name2 = rhs.getName();
                return name1.compareTo(name2);
            }
        });
        for (File f : fileList) {
            long fsize = f.length();
            if (f.delete()) {
                totalSize -= fsize;
                if (totalSize < MAX_TOTAL_SIZE) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the trace folder, creating it if absent; returns null when context is null, storage
     * is unmounted or its state can't be read, or mkdirs fails or is refused.
     */
    final File getTraceDir() {
        File dir = null;

        if (context != null) {
            try {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    return dir;
                }
            } catch (Exception e) {
                return dir;
            }

            String packageName = context.getPackageName();
            String tracePath = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName + "/.locsdk/traceupload/";
            dir = new File(tracePath);
            if (dir.exists() && dir.isDirectory()) {
            } else {
                boolean rst = false;
                try {
                    rst = dir.mkdirs();
                } catch (SecurityException ex) {
                    rst = false;
                }
                if (!rst) {
                    return null;
                }
            }
        }

        return dir;
    }
}
