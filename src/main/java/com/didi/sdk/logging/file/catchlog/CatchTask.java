/*
 * Holds a log-catch command that Gson fills from the JSON keys task_id, log_type, operate and
 * log_path, and turns it into a day count or a list of files. getLogFiles resolves comma-separated
 * relative paths against the process's app data directory and keeps only those whose canonical
 * path stays inside it.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

import com.didi.sdk.logging.file.LogFileUtils;
import com.didichuxing.foundation.util.ProcessUtil;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CatchTask {
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("log_type")
    private int logType;
    @SerializedName("operate")
    private int operate;
    @SerializedName("log_path")
    private String logPath;

    public CatchTask() {
        this.logType = 0;
    }

    public boolean hasTaskId() {
        return !TextUtils.isEmpty(this.taskId);
    }

    public String getTaskId() {
        return this.taskId;
    }

    public int getLogType() {
        return this.logType;
    }

    /**
     * Maps logType to the value later used as a day count: 0 gives 1, 1 gives 7, and any other
     * value, including -1, passes through unchanged.
     */
    public int getUploadType() {
        int uploadType = 1;
        if (this.logType == 1) {
            uploadType = 7;
        } else if (this.logType != 0) {
            uploadType = this.logType;
        }

        return uploadType;
    }

    public File[] getLogFiles() {
        File[] files;
        if (TextUtils.isEmpty(this.logPath)) {
            files = new File[0];
        } else {
            // A value made only of commas, such as ",,", splits to an empty array because trailing
            // empty strings are dropped, which takes the empty branch below.
            String[] filePaths = this.logPath.split(",");
            if (filePaths.length > 0) {
                File baseDir = LogFileUtils.getAppDataDir(ProcessUtil.getProcessName());
                List<File> fileList = new ArrayList<File>(filePaths.length);

                for (int i = 0; i < filePaths.length; ++i) {
                    File file = new File(baseDir, filePaths[i]);
                    if (isInsideDir(baseDir, file)) {
                        fileList.add(file);
                    }
                }
                files = fileList.toArray(new File[0]);
            } else {
                files = new File[0];
            }
        }

        return files;
    }

    public int getOperate() {
        return this.operate;
    }

    /**
     * Canonical paths resolve ".." and symlinks before the check: with base /base, /base/../x
     * becomes /x and is rejected, and the added separator keeps /basex/y out. A null base falls
     * back to the working directory, and an IOException rejects the file.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String base = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
