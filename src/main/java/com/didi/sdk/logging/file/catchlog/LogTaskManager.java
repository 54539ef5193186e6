/*
 * Singleton that turns received catch, delete and tree commands into background work: each
 * accepted command starts its own thread, which gathers files, zips them into the cache directory
 * and hands them to LogUploader, or lists a log directory and uploads that listing. Network
 * availability is checked on the calling thread before a thread starts, and log uploads also
 * require catch-log to be enabled. The application is fetched once when the class is initialized
 * and shared by all methods. After each upload attempt this class clears the resume record that
 * the uploader saves per slice.
 */
package com.didi.sdk.logging.file.catchlog;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.sdk.logging.LogConfigProvider;
import com.didi.sdk.logging.LogReporter;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.file.LogFileUtils;
import com.didi.sdk.logging.file.LogWriter;
import com.didi.sdk.logging.file.RollingCalendar;
import com.didichuxing.foundation.util.ProcessUtil;
import com.didichuxing.omega.sdk.init.OmegaTracker;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LogTaskManager {
    /**
     * Created eagerly at class load, so the Application lookup in the field below runs at that
     * moment and is never repeated; if the service is not available then, the field stays null.
     */
    public static final LogTaskManager INSTANCE = new LogTaskManager();
    private Application application = AppContextUtil.getApplication();
    private UploadLogReceiver uploadLogReceiver = new UploadLogReceiver();

    private LogTaskManager() {
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
     * process with either action reach the receiver; unregisterReceiver removes this same
     * instance.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("bamai_get_tree");
        filter.addAction("bamai_upload_log");
        LocalBroadcastManager.getInstance(application).registerReceiver(this.uploadLogReceiver, filter);
    }

    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(application).unregisterReceiver(this.uploadLogReceiver);
    }

    public void uploadCatchTask(CatchTask task) {
        if (LogFileUtils.isNetworkConnected(this.application) && LogConfigProvider.isCatchLogEnabled()) {
            this.collectAndUploadLogs(task);
        }
    }

    public void handleGetTreeTask(GetTreeTask task) {
        if (LogFileUtils.isNetworkConnected(this.application)) {
            this.collectTreeAndUpload(task);
        }
    }

    /**
     * Resumes a saved slice upload on a new thread from the task's slice id and start position.
     * Afterwards the zip is deleted and the saved record cleared whether or not the upload
     * succeeded, so no record remains for a later resume.
     */
    public void continueAsyncUpload(final UploadTask taskEntity) {
        if (LogFileUtils.isNetworkConnected(this.application) && taskEntity != null && taskEntity.isValid()) {
            (new Thread(new Runnable() {
                public void run() {
                    String curNetType = LogFileUtils.getNetworkType(application);
                    LogWriter.log("start continueAsynUpload, sliceid = " + taskEntity.getSliceId() + " starPos = " + taskEntity.getStartPos());
                    boolean isUploadSuc = LogUploader.uploadTask(taskEntity, curNetType);
                    Map<String, Object> omegaMap = new HashMap();
                    // The tracked flag is 0 on success and 1 on failure.
                    omegaMap.put("isUploadSuc", isUploadSuc ? 0 : 1);
                    omegaMap.put("startPos", taskEntity.getStartPos());
                    omegaMap.put("sliceid", taskEntity.getSliceId());
                    omegaMap.put("taskID", taskEntity.getTaskId());
                    OmegaTracker.trackEvent("tone_p_x_catchdata_continue_upload_result", omegaMap);
                    File uploadZip = new File(taskEntity.getFilePath());
                    if (uploadZip.exists()) {
                        uploadZip.delete();
                    }

                    TaskSaver.clearTask();
                }
            })).start();
        }

    }

    private void collectAndUploadLogs(final CatchTask task) {
        // Tasks without a task id are dropped before any thread starts.
        if (task != null && task.hasTaskId()) {
            (new Thread(new Runnable() {
                public void run() {
                    String phoneNum = AppContextUtil.getPhone();
                    if (!TextUtils.isEmpty(phoneNum)) {
                        String curNetType = LogFileUtils.getNetworkType(application);
                        int logType = task.getLogType();
                        List files = new ArrayList();
                        int uploadType;
                        // Only logType -1 with operate 0 uses the explicit paths from the command;
                        // every other case goes by day count, so logType 1 collects the last 7
                        // days. logType -1 with another operate gives -1 days, and nothing is
                        // collected.
                        if (logType == -1 && task.getOperate() == 0) {
                            File[] logPaths = task.getLogFiles();
                            if (logPaths != null && logPaths.length > 0) {
                                File[] pathArray = logPaths;
                                int pathCount = logPaths.length;

                                for (int index = 0; index < pathCount; ++index) {
                                    File logFile = pathArray[index];
                                    // Each path may be a single file or a directory whose direct
                                    // child files are taken.
                                    files.addAll(listLogFiles(logFile));
                                }
                            }
                        } else {
                            uploadType = task.getUploadType();
                            files.addAll(collectLogFiles(uploadType));
                        }

                        if (!files.isEmpty()) {
                            // The zip is uploaded, the resume record cleared, then the zip
                            // deleted, regardless of the upload result.
                            File logZip = zipLogFiles(files);
                            boolean uploadResult = LogUploader.uploadCompressedLogFile(task.getTaskId(), phoneNum, logZip, curNetType, task.getLogType());
                            LogReporter.report(uploadResult, curNetType, task.getTaskId(), "upload failed, logZipSize = " + logZip.length());
                            TaskSaver.clearTask();
                            if (logZip.exists()) {
                                logZip.delete();
                            }
                        }
                    }

                }
            })).start();
        }

    }

    /**
     * Returns the path itself when it is a file, or the regular files directly inside it when it
     * is a directory; subdirectories are not descended, and a missing path gives an empty list.
     */
    private List<File> listLogFiles(File collectDir) {
        List files = new ArrayList();
        StringBuilder logFilesBuilder = new StringBuilder();
        if (collectDir.exists()) {
            if (collectDir.isFile()) {
                files.add(collectDir);
                logFilesBuilder.append(collectDir.getName()).append(",");
            } else if (collectDir.isDirectory()) {
                File[] childrenFiles = collectDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile();
                    }
                });
                if (childrenFiles != null && childrenFiles.length > 0) {
                    File[] childArray = childrenFiles;
                    int childCount = childrenFiles.length;

                    for (int index = 0; index < childCount; ++index) {
                        File childFile = childArray[index];
                        files.add(childFile);
                        logFilesBuilder.append(childFile.getName()).append(",");
                    }
                }
            }
        }

        Map<String, Object> omegaMap = new HashMap();
        omegaMap.put("collectDir", collectDir.getAbsolutePath());
        omegaMap.put("logNum", files.size());
        omegaMap.put("logFiles", logFilesBuilder.toString());
        return files;
    }

    /**
     * Collects files for the last day days, today first: day 3 checks today, yesterday and the day
     * before, each through a date-specific name regex. The configured mode is searched in the
     * custom log directory, or the default one when the custom one is null or missing; with normal
     * mode enabled the default directory is also searched with the normal-mode regex. A day of
     * zero or less yields an empty list.
     */
    private List<File> collectLogFiles(int day) {
        List<File> logFiles = new ArrayList();
        File logDir = LogConfigProvider.getCustomLogDir();
        if (logDir == null || !logDir.exists()) {
            logDir = LogFileUtils.getLogDir();
        }

        Date date = new Date();
        RollingCalendar rollingCalendar = new RollingCalendar();
        StringBuilder fileCollectListStr = new StringBuilder();

        int i;
        File[] logFilesArray;
        FileCollectLogEntity collectLogEntity;
        for (i = 0; i < day; ++i) {
            Date logDate = rollingCalendar.offsetDate(date, -i);
            String fileReg = LogFileUtils.getLogFileRegexForMode(logDate, LogConfigProvider.getLogType());
            LogWriter.log("collectLogFiles fileReg = " + fileReg);
            logFilesArray = LogFileUtils.listLogFiles(logDir, fileReg);
            if (logFilesArray != null) {
                logFiles.addAll(Arrays.asList(logFilesArray));
            }
            collectLogEntity = new FileCollectLogEntity(logFilesArray, fileReg);
            fileCollectListStr.append(collectLogEntity.toString());
        }

        if (LogConfigProvider.isNormalModeEnabled()) {
            for (i = 0; i < day; ++i) {
                Date logDate = rollingCalendar.offsetDate(date, -i);
                String fileReg = LogFileUtils.getLogFileRegexForMode(logDate, LoggerConfig.LogMode.MODE_NORMAL);
                LogWriter.log("collectLogFiles fileReg = " + fileReg);
                logFilesArray = LogFileUtils.listLogFiles(LogFileUtils.getLogDir(), fileReg);
                if (logFilesArray != null) {
                    logFiles.addAll(Arrays.asList(logFilesArray));
                }
                collectLogEntity = new FileCollectLogEntity(logFilesArray, fileReg);
                fileCollectListStr.append(collectLogEntity.toString());
            }
        }

        LogWriter.log("collectLogFiles number =" + logFiles.size());
        Iterator logIterator = logFiles.iterator();

        while (logIterator.hasNext()) {
            File log = (File) logIterator.next();
            LogWriter.log(log.getName());
        }

        return logFiles;
    }

    /**
     * The zip is named by a random UUID inside a catchlog folder of the internal cache, or the
     * external cache when the internal one is null, so concurrent tasks do not overwrite each
     * other's archives.
     */
    private File zipLogFiles(List<File> logFiles) {
        File cacheDir = this.application.getCacheDir();
        if (cacheDir == null) {
            cacheDir = this.application.getExternalCacheDir();
        }

        File logCacheDir = new File(cacheDir, "catchlog");
        if (!logCacheDir.exists()) {
            logCacheDir.mkdirs();
        }

        String zipName = UUID.randomUUID().toString();
        File logTempZip = new File(logCacheDir, zipName);
        FileZipper.zipFiles(logFiles, logTempZip);
        return logTempZip;
    }

    private void collectTreeAndUpload(final GetTreeTask task) {
        if (task != null && task.isValid()) {
            (new Thread(new Runnable() {
                public void run() {
                    String phoneNum = AppContextUtil.getPhone();
                    if (!TextUtils.isEmpty(phoneNum)) {
                        String curNetType = LogFileUtils.getNetworkType(application);
                        File logDir;
                        // With normal mode enabled the listing covers the custom log directory,
                        // otherwise the process's app data directory; only top-level entries are
                        // added. A null or missing directory sends nothing.
                        if (LogConfigProvider.isNormalModeEnabled()) {
                            logDir = LogConfigProvider.getCustomLogDir();
                        } else {
                            logDir = LogFileUtils.getAppDataDir(ProcessUtil.getProcessName());
                        }

                        if (logDir != null && logDir.exists()) {
                            FileTree logTree = new FileTree();
                            File[] children = logDir.listFiles();
                            // listFiles returns null on an I/O error or when the path is not a
                            // directory, which is treated here as zero children.
                            int childCount = children == null ? 0 : children.length;

                            for (int index = 0; index < childCount; ++index) {
                                File file = children[index];
                                FileNode node = new FileNode(file);
                                logTree.add(node);
                            }

                            LogUploader.uploadTree(task.getTaskId(), phoneNum, curNetType, logTree);
                        }

                    }
                }
            })).start();
        }

    }

    /**
     * Deletes the files named in the command on a new thread, only when operate is 1. getLogFiles
     * has already confined the paths to the app data directory, and only regular files are
     * deleted, so directories named in log_path stay.
     */
    public void deleteCatchTaskFiles(final CatchTask task) {
        if (task.getOperate() == 1) {
            (new Thread(new Runnable() {
                public void run() {
                    File[] files = task.getLogFiles();
                    if (files != null && files.length > 0) {
                        File[] fileArray = files;
                        int fileCount = files.length;

                        for (int index = 0; index < fileCount; ++index) {
                            File logFile = fileArray[index];
                            if (logFile.isFile() && logFile.exists()) {
                                logFile.delete();
                            }
                        }
                    }

                }
            })).start();
        }

    }
}
