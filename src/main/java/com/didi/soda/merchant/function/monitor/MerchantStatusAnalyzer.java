/*
 * Once per calendar day, reads the previous day's status log, turns its records into tracking
 * events and records that the upload ran. uploadPreviousDayStatus compares the last upload date
 * kept in SharedPreferences with today's date. It lets prepareYesterdayLogFile locate the file and
 * store it in logFile, then parses the lines as MerchantStatusInfo records and hands them to
 * analyzeStatusRecords. That walk sends one alive event per record, with a running duration per
 * merchant status kept in shared counter fields, plus a dead event for every gap between
 * consecutive records. Today's date is saved only after the parse and walk finish without
 * throwing.
 */
package com.didi.soda.merchant.function.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.common.net.GsonUtil;
import com.didi.soda.merchant.common.support.MerchantEventTracker;
import com.didi.soda.merchant.common.support.MerchantStorage;
import com.didi.soda.merchant.common.util.FileUtils2;
import com.didi.soda.merchant.common.util.TextFileUtils;
import com.didichuxing.swarm.launcher.service.ServiceLocator;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MerchantStatusAnalyzer {

    private Logger2 logger = LoggerProvider.getLogger("MerchantStatusAnalyzer");

    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateTimeFormat;
    /**
     * Private preferences file MerchantAppStatusUpload; its statusUploadTime key holds the
     * yyyy-MM-dd date of the last completed upload.
     */
    private SharedPreferences preferences;

    private static final class SingletonHolder {
        private static final MerchantStatusAnalyzer INSTANCE = new MerchantStatusAnalyzer();
    }

    public static MerchantStatusAnalyzer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MerchantStatusAnalyzer() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }

        if (dateTimeFormat == null) {
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
        }

        if (preferences == null) {
            preferences = ServiceLocator.getService(Application.class)
                    .getSharedPreferences("MerchantAppStatusUpload", Context.MODE_PRIVATE);
        }

    }

    /**
     * 上传昨日的前台数据
     */

    public void uploadPreviousDayStatus() {
        // Any exception, such as an unreadable file or malformed JSON, is caught and printed. The
        // date is then not saved, so the next call tries again.
        try {
            if (isUploadDue()) {
                if (prepareYesterdayLogFile()) {
                    // logFile was set by prepareYesterdayLogFile just above, so the two calls must
                    // stay in this order.
                    List<String> logList = TextFileUtils.readLines(logFile);
                    if (logList != null && logList.size() > 0) {
                        // The first line is dropped and never parsed as a record. A file with only
                        // that line parses to an empty list, sends nothing, yet still marks today
                        // as done.
                        logList.remove(0);

                        // List.toString joins the remaining lines as [line1, line2], so one JSON
                        // object per line becomes a JSON array. For example, lines {"merchant":1}
                        // and {"merchant":2} give [{"merchant":1}, {"merchant":2}].
                        ArrayList<MerchantStatusInfo> statusRecords = GsonUtil.fromJson(
                                logList.toString(),
                                new TypeToken<List<MerchantStatusInfo>>() {
                                }.getType());
                        analyzeStatusRecords(statusRecords);
                        String todayDateStr = dateFormat.format(System.currentTimeMillis());
                        // Saved only when the file had at least one line. A missing or empty file
                        // leaves the date unsaved, so the check runs again on later calls.
                        saveUploadTime(todayDateStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Due whenever the stored date differs from today's yyyy-MM-dd string. When nothing is stored,
     * the default never equals a formatted date, so the first call is always due.
     */
    private boolean isUploadDue() {
        return !getSavedUploadTime().equals(dateFormat.format(System.currentTimeMillis()));
    }

    /**
     * Set by prepareYesterdayLogFile and read by uploadPreviousDayStatus. It keeps its previous
     * value when the document directory is missing.
     */
    private File logFile;

    /**
     * Builds the name AppStatusLog-<yesterday as yyyy-MM-dd>.txt from the current time minus one
     * calendar day in the default time zone. Returns true only if the document directory exists
     * and that name is an existing file in it.
     */
    private boolean prepareYesterdayLogFile() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1); //设置为前一天
        String previousDayStr = dateFormat.format(cal.getTime());

        File documentDir = new MerchantStorage().getDocumentDir();
        String logName = "AppStatusLog-" + previousDayStr + ".txt";
        boolean ret = false;
        if (FileUtils2.isDirectory(documentDir)) {
            logFile = new File(documentDir, logName);
            ret = FileUtils2.isFile(logFile);
        }
        return ret;
    }

    /**
     * Running totals, in the records' duration units, for the status currently being reported.
     * resetDurations clears all four whenever the status changes or a gap is found.
     */
    private long businessDuration;
    private long restDuration;
    private long bannedDuration;
    private long deadDuration;

    /**
     * Walks records in file order. Example with records (timeStart, duration, status) = (100, 50,
     * 1), (150, 30, 1), (200, 10, 1): the first sends 50 of business. The second starts exactly at
     * 150 with the same status, so the total grows to 80. The third starts at 200, after the
     * previous end of 180, so a dead event of 20 is sent, the counters reset and business restarts
     * at 10.
     */
    private void analyzeStatusRecords(ArrayList<MerchantStatusInfo> statusRecords) {
        if (statusRecords == null || statusRecords.size() <= 0) {
            return;
        }
        MerchantStatusInfo currentRecord;
        MerchantStatusInfo previousRecord;
        long currentBeginTime;
        long previousRecordEndTime;
        for (int i = 0, recordSize = statusRecords.size(); i < recordSize; i++) {
            currentRecord = statusRecords.get(i);
            // The first record has no predecessor, so it is reported as a status change, which
            // clears any totals left in the singleton from an earlier run.
            if (i <= 0) {
                reportAliveRecord(currentRecord, true);
                continue;
            }

            previousRecord = statusRecords.get(i - 1);
            previousRecordEndTime = previousRecord.timeStart + previousRecord.duration;
            currentBeginTime = currentRecord.timeStart;
            // Only a strictly later start counts as a gap; touching or overlapping records send no
            // dead event.
            if (currentBeginTime > previousRecordEndTime) {
                reportDeadPeriod(previousRecordEndTime, currentBeginTime);
            }

            reportAliveRecord(currentRecord,
                    previousRecord.merchantStatus != currentRecord.merchantStatus);
        }
    }

    /**
     * Start and end are seconds since the epoch, scaled by 1000 to milliseconds for formatting.
     * After the reset, deadDuration equals just this gap, never a sum of several.
     */
    private void reportDeadPeriod(long deadStartTime, long deadEndTime) {
        resetDurations();
        deadDuration += deadEndTime - deadStartTime;
        String startTime = dateTimeFormat.format(new Date(deadStartTime * 1000));
        String endTime = dateTimeFormat.format(new Date(deadEndTime * 1000));
        String desc = buildStatusMessage(AppStatus.DEAD, null, startTime, endTime, deadDuration);
        reportAliveEvent(AppStatus.DEAD, desc, null);
    }

    /**
     * Adds the record's duration to the counter for merchant status 1, 2 or 3 and reports the new
     * total, clearing the counters first when statusChanged. Any other status code leaves the
     * label null and the total 0, so the message holds only the App->alive part.
     */
    private void reportAliveRecord(MerchantStatusInfo statusRecord, boolean statusChanged) {
        if (statusChanged) {
            resetDurations();
        }

        String statusStr = null;
        long recordDuration = statusRecord.duration;
        long newDuration = 0;
        if (statusRecord.merchantStatus == 1) {
            newDuration = businessDuration + recordDuration;
            statusStr = "营业";
            businessDuration = newDuration;
        } else if (statusRecord.merchantStatus == 2) {
            newDuration = restDuration + recordDuration;
            restDuration = newDuration;
            statusStr = "休息";
        } else if (statusRecord.merchantStatus == 3) {
            newDuration = bannedDuration + recordDuration;
            statusStr = "封禁";
            bannedDuration = newDuration;
        }
        String desc = buildStatusMessage(AppStatus.ALIVE, statusStr, null, null, newDuration);
        reportAliveEvent(AppStatus.ALIVE, desc, statusRecord);

    }

    /**
     * The merchant label is added only when non-empty, the time range only when both ends are
     * present, and the duration only when positive. For example, ALIVE, 营业, no times and 80 gives
     * App->alive, 商户->营业, 该状态已经持续80秒.
     */
    private String buildStatusMessage(AppStatus appStatus,
                                      String merchantStStatus,
                                      String startTime,
                                      String endTime,
                                      long currentDuration) {
        StringBuilder sb = new StringBuilder(String.format("App->%s, ",
                appStatus.statusMessage));
        if (!TextUtils.isEmpty(merchantStStatus)) {
            sb.append(String.format("商户->%s, ", merchantStStatus));
        }
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            sb.append(String.format("从%s开始到%s, ", startTime, endTime));
        }
        if (currentDuration > 0) {
            sb.append(
                    String.format(Locale.getDefault(), "该状态已经持续%d秒.", currentDuration));
        }
        return sb.toString();
    }


    /**
     * Sends one soda_b_upload_merchant_alive_state event with the status code as type and the
     * description. statusData, the record's toString, is attached only for alive events, because
     * dead periods pass null.
     */
    private void reportAliveEvent(AppStatus status, String desc,
                                  MerchantStatusInfo statusData) {
        MerchantEventTracker eventTracker = MerchantEventTracker.create(
                "soda_b_upload_merchant_alive_state");
        eventTracker.addParam("type", status.statusCode);
        eventTracker.addParam("description", desc);
        if (statusData != null) {
            eventTracker.addParam("statusData", statusData.toString());
        }
        logger.info("reportAliveEvent : " + desc);
        eventTracker.track();
    }

    /**
     * Clears all four counters, so a new status or a gap always starts counting from zero.
     */
    private void resetDurations() {
        businessDuration = 0;
        restDuration = 0;
        bannedDuration = 0;
        deadDuration = 0;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so an
     * isUploadDue check right after already sees the new date.
     */
    private void saveUploadTime(String dateStr) {
        logger.info("saveAppStatusUploadTime,at: " + dateStr);
        preferences.edit().putString("statusUploadTime", dateStr).apply();
    }

    private String getSavedUploadTime() {
        return preferences.getString("statusUploadTime", "");
    }

    /**
     * The codes 1 and 2 are sent as the event's type parameter, and the lowercase names start each
     * description.
     */
    private enum AppStatus {
        ALIVE(1, "alive"),
        DEAD(2, "dead");
        private int statusCode;
        private String statusMessage;

        AppStatus(int statusCode, String statusMessage) {
            this.statusCode = statusCode;
            this.statusMessage = statusMessage;
        }
    }
}
