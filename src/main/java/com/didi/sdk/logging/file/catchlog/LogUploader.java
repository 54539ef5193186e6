/*
 * Sends a zipped log file to the server in byte-range slices as multipart POST requests, and posts
 * directory listings. Before each slice is sent, its task id, phone, file path, log type, slice id
 * and range are saved through TaskSaver, so uploadTask can resume from the last attempted slice.
 * The slice size is read from ConnectionClassManager before each slice while
 * DeviceBandwidthSampler samples, so it can change within one upload. A false result from any
 * slice ends the upload.
 */
package com.didi.sdk.logging.file.catchlog;

import com.didi.sdk.logging.LogConfigProvider;
import com.didi.sdk.logging.LogReporter;
import com.didi.sdk.logging.file.LogWriter;
import com.didi.sdk.logging.file.catchlog.BamaiHttp.Request;
import com.didi.sdk.logging.file.connectionQuality.ConnectionClassManager;
import com.didi.sdk.logging.file.connectionQuality.DeviceBandwidthSampler;
import com.didi.sdk.logging.file.multipart.BoundaryGenerator;
import com.didi.sdk.logging.file.multipart.MultipartBuilder;
import com.didi.sdk.logging.file.multipart.MultipartConstants;

import java.io.File;
import java.security.MessageDigest;
import java.util.Date;

public class LogUploader {

    public static boolean uploadCompressedLogFile(String taskID, String phoneNum, File zipLogFile, String curNetType, int logType) {
        return uploadCompressedLogFile(taskID, phoneNum, zipLogFile, curNetType, logType, 0, 0L);
    }

    /**
     * With a 1000-byte file and a steady chunk size of 400, slice 0 covers 0 to 400 and slice 1
     * covers 400 to 800; 800 + 400 is not below 1000, so the final slice 2 covers 800 to 1000. An
     * empty file skips the loop and sends one slice from 0 to 0. Sampling stops on both the
     * failure return and the final one.
     */
    public static boolean uploadCompressedLogFile(String taskID, String phoneNum, File zipLogFile, String curNetType, int logType, int sliceID, long startPos) {
        long fileLength = zipLogFile.length();
        long initSectionLength = ConnectionClassManager.getInstance().getChunkSize();
        long sectionLength = initSectionLength;
        int sliceid = sliceID;
        long startAt = startPos;
        LogWriter.log("start uploadCompressedLogFile, fileSize = " + fileLength + " initSectionLength = " + initSectionLength);
        DeviceBandwidthSampler.getInstance().startSampling();
        boolean uploadSection;
        // upload the file slice by slice, the slice size follows the measured bandwidth
        while (startAt + sectionLength < fileLength) {
            uploadSection = uploadSection(taskID, phoneNum, zipLogFile, curNetType, logType, sliceid, startAt, startAt + sectionLength);
            if (!uploadSection) {
                DeviceBandwidthSampler.getInstance().stopSampling();
                return false;
            }

            // sliceid and startAt advance only after a slice succeeds, so the saved record still
            // points at a slice that failed.
            sliceid++;
            startAt += sectionLength;
            initSectionLength = ConnectionClassManager.getInstance().getChunkSize();
            sectionLength = initSectionLength;
            LogWriter.log("sectionLength = " + (sectionLength / 1024));
        }

        uploadSection = uploadSection(taskID, phoneNum, zipLogFile, curNetType, logType, sliceid, startAt, fileLength);
        DeviceBandwidthSampler.getInstance().stopSampling();
        return uploadSection;
    }

    /**
     * Resumes from the saved slice id and start position; returns false when the zip no longer
     * exists.
     */
    public static boolean uploadTask(UploadTask taskEntity, String netType) {
        File logZip = new File(taskEntity.getFilePath());
        return logZip != null && logZip.exists() ? uploadCompressedLogFile(taskEntity.getTaskId(), taskEntity.getPhone(), logZip, netType, taskEntity.getLogType(), taskEntity.getSliceId(), taskEntity.getStartPos()) : false;
    }

    private static boolean uploadSection(String taskId, String phoneNum, File zipLogFile, String curNetType, int logType, int sliceid, long startAt, long endPoint) {
        // Saving before the request means a process kill mid-request still leaves a record
        // pointing at this slice.
        UploadTask taskEntity = new UploadTask(taskId, phoneNum, zipLogFile.getAbsolutePath(), logType, sliceid, startAt, endPoint);
        TaskSaver.saveTask(taskEntity);
        long currentTs = (new Date()).getTime();
        LogWriter.log("start uploadSectionFile, startPos = " + startAt + " endPos = " + endPoint);
        MultipartBuilder builder = new MultipartBuilder();
        builder.setCharset(MultipartConstants.UTF_8);
        builder.setBoundary(BoundaryGenerator.generate());
        builder.addFile("file", zipLogFile, startAt, endPoint);
        builder.addFormField("phone", phoneNum);
        builder.addFormField("os", "android");
        builder.addFormField("api", "1");
        builder.addFormField("ts", String.valueOf(currentTs));
        builder.addFormField("appname", AppContextUtil.getPackageName());
        builder.addFormField("filelength", Long.valueOf(zipLogFile.length()));
        builder.addFormField("sliceid", Integer.valueOf(sliceid));
        builder.addFormField("sliceAt", Long.valueOf(startAt));
        StringBuilder sb = new StringBuilder();
        // The Content-Type header carries the multipart boundary, plus the charset when the
        // builder has one, so the body can be split into parts.
        sb.append("multipart/form-data; boundary=").append(builder.getBoundary());
        if (builder.getCharset() != null) {
            sb.append("; charset=").append(builder.getCharset().name());
        }

        Request uploadReq = (new Request.Builder()).url(LogConfigProvider.getBaseUrl() + "catch/log/slice_upload")
                .header("taskid", taskId)
                .header("Content-Type", sb.toString())
                .header("Connection", "Keep-Alive")
                .post(builder.build())
                .build();
        BamaiHttp.BamaiResponse bamaiResponse = (new BamaiHttp.HttpRequestExecutor(uploadReq))
                .setRetryPolicy(new BamaiHttp.BackoffRetryPolicy(5))
                .execute();
        LogWriter.log("uploadSectionFile response " + bamaiResponse.toString());
        int state = bamaiResponse.getStatusCode();
        LogReporter.report(bamaiResponse.isSuccess(), curNetType, logType, sliceid, endPoint - startAt, taskId, bamaiResponse);
        // Status 0 and -2 count as success and let the caller move to the next slice; -1 and every
        // other status fail the upload.
        switch (state) {
            case -2:
                return true;
            case -1:
                return false;
            case 0:
                LogWriter.log("sliceID " + sliceid + " " + startAt + "——" + endPoint + " upload success");
                return true;
            default:
                return false;
        }
    }

    /**
     * Posts the tree content with the timestamp, package name, network type, phone and task id; a
     * null tree sends nothing. The token header is an MD5 hex of that same timestamp wrapped in
     * fixed strings, so it changes with each request.
     */
    public static void uploadTree(String taskId, String phone, String curNetType, FileTree tree) {
        if (tree != null) {
            long currentTs = (new Date()).getTime();
            MultipartBuilder builder = new MultipartBuilder();
            builder.setCharset(MultipartConstants.UTF_8);
            builder.setBoundary(BoundaryGenerator.generate());
            builder.addFormField("ts", String.valueOf(currentTs));
            builder.addFormField("appname", AppContextUtil.getPackageName());
            builder.addFormField("networkType", curNetType);
            builder.addFormField("phone", phone);
            builder.addFormField("taskid", taskId);
            builder.addFormField("content", tree.getContent());
            Request getTreeReq = (new Request.Builder()).url(LogConfigProvider.getBaseUrl() + "catch/upload_tree")
                    .post(builder.build())
                    .header("token", md5Hex("omg" + currentTs + "api"))
                    .build();
            BamaiHttp.BamaiResponse bamaiResponse = (new BamaiHttp.HttpRequestExecutor(getTreeReq)).execute();
            LogReporter.report(bamaiResponse.isSuccess(), curNetType, taskId, bamaiResponse);
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so byte 10 gives "0a" because values
     * below 16 get a leading zero, and 16 bytes yield 32 characters. Any failure returns an empty
     * string.
     */
    private static String md5Hex(String text) {
        byte[] secretBytes = null;
        String md5Code = "";
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
            byte[] digestBytes = secretBytes;
            int digestLength = secretBytes.length;

            for (int index = 0; index < digestLength; ++index) {
                byte byteVal = digestBytes[index];
                int digest = byteVal & 255;
                if (digest < 16) {
                    md5code.append("0");
                }

                md5code.append(Integer.toHexString(digest));
            }

            md5Code = md5code.toString();
        } catch (Throwable ignored) {
        }

        return md5Code;
    }
}
