/*
 * Runs two background log-upload flows. The task flow asks the server, through
 * LogUploader.queryLogs, whether a task exists for the phone value and network type. When a task
 * id comes back, it zips every log file from CatchlogServices and sends the archive with that id.
 * The Wi-Fi flow runs only on a Wi-Fi connection and at most once per six hours. It zips just the
 * log files modified in the last six hours and stores the time of each accepted upload in
 * SharedPreferences. Both flows share static state set up by init, and later steps read the task
 * id and upload key that earlier steps set.
 */
package com.didichuxing.afanty.catchlog.catchlog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.didichuxing.afanty.catchlog.Util.ActivityTracker;
import com.didichuxing.afanty.catchlog.Util.CatchlogServices;
import com.didichuxing.afanty.catchlog.Util.LogUploader;
import com.didichuxing.afanty.catchlog.Util.LogZipper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 上传控制执行、文件打包和发送类
 *
 */
public class CatchLog {
    /**
     * Set by parseTaskId from the query reply; null or empty means there is no task, and sendZip
     * passes it to LogUploader.uploadLog.
     */
    private static String taskId;
    /**
     * Phone value fetched at the start of each flow, then read by sendZip and confirmWifiUpload
     * later in the same flow.
     */
    private static String uploadKey;
    /**
     * One archive path per flow, so the two flows never write the same file; each archive is
     * deleted after its upload attempt.
     */
    private static File zipFile;
    private static File wifiZipFile;
    /**
     * Holds the time of the last accepted Wi-Fi upload under key 'lastwifiupload'; it is opened in
     * init, so shouldUploadOnWifi depends on init having set it.
     */
    private static SharedPreferences sp;
    private static Application app;

    /**
     * Runs both flows one after the other on a new thread, each only when its switch in
     * CatchlogServices is on; any exception is swallowed, including the one raised when a null
     * Application leaves sp unset.
     */
    public static void startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CatchlogServices.isCatchlogEnabled()) {

                        // Calling init in both branches does no harm, because after the first
                        // successful call it returns at once.
                        init(CatchlogServices.getApplication());
                        requestTaskId();
                    }
                    if (CatchlogServices.isWifiUploadEnabled()) {
                        init(CatchlogServices.getApplication());
                        uploadOnWifi();
                    }
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * Starts only the task flow; the switch is checked on the calling thread, so no thread is
     * started when it is off.
     */
    public static void uploadIfEnabled() {
        if (!CatchlogServices.isCatchlogEnabled()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    init(CatchlogServices.getApplication());
                    requestTaskId();
                } catch (Throwable t) {
                }
            }
        }).start();
    }

    /**
     * 初始化
     *
     * @param app Application
     */
    private static void init(Application app) {
        // Runs once: the first non-null Application is kept and later calls return at once; a null
        // argument leaves every field unset.
        if (CatchLog.app != null || app == null) {
            return;
        }
        CatchLog.app = app;
        File cacheDir = CatchLog.app.getCacheDir();
        if (cacheDir == null) {
            //有些情况下getCacheDir()方法会返回null，所以需要加个判断
            cacheDir = CatchLog.app.getExternalCacheDir();
        }
        // Both archive paths live under this folder; only the File objects are created here, not
        // the archives themselves.
        File catchLogDir = new File(cacheDir, "catchlog");
        if (!catchLogDir.exists()) {
            catchLogDir.mkdirs();
        }
        zipFile = new File(catchLogDir, "zipfile");
        wifiZipFile = new File(catchLogDir, "wifizipfile");

        //初始化activity流
        ActivityTracker.init(CatchLog.app);

        sp = CatchLog.app.getSharedPreferences("lastwifiupload", Context.MODE_PRIVATE);
    }

    /**
     * Checks run in this order: the time gate, then a phone value, then a Wi-Fi connection; any
     * failed check returns without uploading or changing the stored time.
     */
    private static void uploadOnWifi() {
        if (!shouldUploadOnWifi()) {
            Log.i("CatchLog", "should not WifiUpload,so do nothing,just return.");
            return;
        }

        Log.i("CatchLog", "should WifiUpload,shouldWifiUpload is true.");

        // 获取手机号
        uploadKey = CatchlogServices.getPhone();

        if (uploadKey == null || uploadKey.isEmpty()) {
            return;
        }

        String net = getNetworkType();

        if (net.isEmpty()) {
            return;
        }

        // getNetworkType upper-cases the type name, so a Wi-Fi connection yields 'WIFI'; both
        // 'UNKNOWN' (no active network) and 'NONE' (not connected) stop here.
        if (!net.equals("WIFI")) {
            return;
        }

        Log.i("CatchLog", "network_type is:" + net);

        uploadWifiLogs();
    }

    /**
     * 是否需要上传日志
     *
     * @return true表示需要上传日志, false反之
     */
    private static boolean shouldUploadOnWifi() {
        boolean shouldWifiUpload = true;
        // 0 is the default when nothing has been stored, so the first run always uploads.
        long lastWifiUpload = sp.getLong("lastwifiupload", 0);
        if (lastWifiUpload == 0) {
            Log.i("CatchLog", "lastWifiUpload is 0");
            return shouldWifiUpload;
        }
        long currentTime = System.currentTimeMillis();
        // 6 * 3600 * 1000 = 21,600,000 ms. Example: upload stored at 10:00 and now 15:30 gives a
        // 5.5 h difference, so the result is false; from 16:00 on it is true.
        if (currentTime - lastWifiUpload < 6 * 3600 * 1000) {//6个小时
            shouldWifiUpload = false;
        }
        return shouldWifiUpload;
    }

    /**
     * Returns 'UNKNOWN' when there is no active network or the lookup throws, 'NONE' when the
     * active network is not connected, and otherwise the upper-cased type name; it never returns
     * null.
     */
    private static String getNetworkType() {
        String result = "UNKNOWN";
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) CatchlogServices.getApplication()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info == null) {
                result = "UNKNOWN";
            } else if (!info.isConnected()) {
                result = "NONE";
            } else {
                result = info.getTypeName().toUpperCase();
            }
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * 查询日志上传条件
     */
    private static void requestTaskId() {
        // 获取手机号
        uploadKey = CatchlogServices.getPhone();

        if (uploadKey == null || uploadKey.isEmpty()) {
            return;
        }

        String net = getNetworkType();

        // Unlike the Wi-Fi flow, any network type, including 'UNKNOWN' and 'NONE', is passed on to
        // the query.
        if (net.length() == 0) {
            return;
        }

        Log.i("CatchLog", "network_type is:" + net);

        String result = "";
        try {
            // If the query throws, result stays empty and the flow ends at the check below.
            result = LogUploader.queryLogs(uploadKey, net);
        } catch (Throwable tr) {
        }

        Log.i("CatchLog", "result is:" + result);

        if (result == null || result.isEmpty()) {
            return;
        }

        // parseTaskId overwrites the static taskId every time, so a reply without a task clears
        // any id left from an earlier run.
        parseTaskId(result);
        if (taskId == null || taskId.isEmpty()) {
            return;
        }

        // 有任务时才打包上传
        uploadPendingLogs();
    }


    /**
     * 打包上传日志文件
     */
    private static void uploadPendingLogs() {
        packLogs();
    }

    /**
     * Keeps only regular files modified less than six hours ago, so a file last written seven
     * hours ago is left out; if no file qualifies, nothing is zipped or sent.
     */
    private static void uploadWifiLogs() {
        Log.i("CatchLog", "wifi uploadTodayLog start");
        // 获取所有日志文件列表
        File[] logs = CatchlogServices.getLogFiles();
        if (logs == null || logs.length == 0) {
            Log.i("CatchLog", "wifi upload return,cause logs==null||logs.length==0");
            return;
        }

        List<File> writeFiles = new ArrayList<File>();
        for (File fi : logs) {
            if (fi == null) {
                continue;
            }
            if (!fi.isFile()) {
                continue;
            }
            if (!fi.exists()) {
                continue;
            }
            long fileLastModify = fi.lastModified();
            long currentTime = System.currentTimeMillis();
            if ((currentTime - fileLastModify) < 6 * 3600 * 1000) {
                Log.i("CatchLog", "file path is:" + fi.getAbsolutePath());
                writeFiles.add(fi);
            }
        }
        Log.i("CatchLog", "writeFiles size is:" + writeFiles.size());

        if (writeFiles.size() == 0) {
            return;
        }

        // 压缩文件
        LogZipper.zipFiles(writeFiles, wifiZipFile);
        Log.i("CatchLog", "wifiUploadcacheFile path is:" + wifiZipFile.getAbsolutePath());
        // confirmWifiUpload sends the archive and stores the upload time only on success; the
        // archive is deleted afterwards whatever the outcome.
        confirmWifiUpload(wifiZipFile);

        // 删除临时目录中压缩文件
        if (wifiZipFile.exists()) {
            wifiZipFile.delete();
        }
    }

    /**
     * 打包日志
     */
    private static void packLogs() {
        // 获取文件列表
        File[] logs = CatchlogServices.getLogFiles();
        // Unlike the Wi-Fi flow, this includes every existing regular file whatever its age, and
        // it relies on uploadKey and taskId already set by requestTaskId.
        if (logs == null || logs.length == 0) {
            return;
        }

        List<File> writeFiles = new ArrayList<File>();
        for (File fi : logs) {
            if (fi == null) {
                continue;
            }
            if (!fi.isFile()) {
                continue;
            }
            if (!fi.exists()) {
                continue;
            }
            Log.i("CatchLog", "file path is:" + fi.getAbsolutePath());
            writeFiles.add(fi);
        }
        Log.i("CatchLog", "writeFiles size is:" + writeFiles.size());

        if (writeFiles.size() == 0) {
            return;
        }

        // 压缩文件
        LogZipper.zipFiles(writeFiles, zipFile);
        Log.i("CatchLog", "cacheFile path is:" + zipFile.getAbsolutePath());
        // 压缩文件发送至服务器
        sendZip(zipFile, uploadKey);

        // 删除临时目录中压缩文件
        if (zipFile.exists()) {
            zipFile.delete();
        }
    }

    /**
     * 压缩包发送至服务器
     *
     * @param zipFileCache 压缩文件
     * @param number       手机号
     */
    private static void sendZip(File zipFileCache, String number) {
        // Returns when zipping produced no archive; upload failures are swallowed, and the caller
        // deletes the archive either way.
        if (zipFileCache == null || !zipFileCache.exists()) {
            return;
        }
        try {
            LogUploader.uploadLog(taskId, zipFileCache, number);
        } catch (Throwable th) {
        }
    }

    private static void confirmWifiUpload(File zipFileCache) {
        if (zipFileCache == null || !zipFileCache.exists()) {
            return;
        }
        String result;
        try {
            // A null or empty reply ends the method without storing a time, so the next run may
            // try again.
            result = LogUploader.uploadWifiLog(zipFileCache, uploadKey);
            if (result == null) {
                return;
            }
            if (result.length() <= 0) {
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        try {
            JSONObject replyJson = new JSONObject(result);
            int ret = replyJson.getInt("ret");
            Log.i("CatchLog", "ret is:" + ret);
            // Only a reply whose 'ret' is 0 moves the six-hour window; a missing or non-integer
            // 'ret' throws, is swallowed, and leaves the stored time unchanged.
            if (ret == 0) {
                Log.i("CatchLog", "this record is upload success");
                long wifiUpload = System.currentTimeMillis();
                if (wifiUpload > 0) {
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putLong("lastwifiupload", wifiUpload);
                    // commit writes synchronously on this background thread, so the time is stored
                    // before the flow ends.
                    edit.commit();
                }
            }
        } catch (Throwable th) {
        }
    }

    private static void parseTaskId(String result) {
        try {
            JSONObject taskIdJson = new JSONObject(result);
            // The cast throws when 'taskid' is not a string, and get throws when the key is
            // missing; both cases leave taskId null.
            taskId = (String) taskIdJson.get("taskid");
        } catch (Throwable th) {
            taskId = null;
        }
    }


}
