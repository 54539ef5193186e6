/*
 * Handles two jobs on a log directory. deleteRetentionFiles applies a 7-day retention policy to
 * every file. zipFeedbackFiles appends feedback text to the matching .txt logs and zips each one
 * into its own archive. retentionMode is a static field read at each cleanup, so changing it takes
 * effect on the next run.
 */
package com.selvatra.sofalogger.file;

import android.util.Log;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogFileManager {

  // 日志清理策略
  public static String retentionMode = "log_title";

  static {
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  /**
   * 删除过期的日志文件
   */
  public static void deleteRetentionFiles(File logDir) {
    File[] fileArray = logDir.listFiles();

    if (fileArray == null || fileArray.length <= 0) {
      return;
    }

    // 2、日志存储方式 确定策略
    RetentionStrategy strategy;
    if (retentionMode.equals("log_title")) {
      strategy = new FileNameRetentionPolicy(7);
    } else {
      strategy = new LastModifiedRetentionPolicy(7);
    }

    // The try encloses the whole loop, so the first exception from any file ends the pass for the
    // remaining files, and that exception is only logged.
    try {
      for (File file : fileArray) {
        // 3、日志处置
        strategy.apply(file);
      }
    } catch (Exception e) {
      Log.e("SOFA_LOG", "deleteRetentionFile  error=" + e.toString());
    }
  }

  /**
   * 在名称包含 tripId 的日志文件末尾写入反馈内容，并各自压缩成 ZIP 包
   *
   * @param logDir  log dir
   * @param tripId  trip id
   * @param content the content of the feedback
   * @return file path list
   */
  public static List<String> zipFeedbackFiles(File logDir, String tripId, String content) throws IOException {
    List<String> filPathList = new ArrayList<>();
    List<File> fileList = findLogFiles(logDir, tripId);

    // 从文件夹下 查到匹配到的文件
    if (!fileList.isEmpty()) {
      for (File file : fileList) {
        // 添加反馈文件，并且压缩成 ZIP 包
        LogFileWriter writer = new LogFileWriter(file);
        writer.open();
        writer.writeLine("反馈内容:" + content);
        writer.close();
        String zipFilePath = ZipUtils.zipTextFile(file.getAbsolutePath());
        filPathList.add(zipFilePath);
      }
    }
    return filPathList;
  }

  private static List<File> findLogFiles(File logDir, String tripId) {
    List<File> fileList;
    if (!logDir.exists() || !logDir.isDirectory()) {
      fileList = Collections.emptyList();
    } else {
      File[] fileArray = logDir.listFiles();
      if (fileArray == null || fileArray.length <= 0) {
        fileList = Collections.emptyList();
      } else {
        fileList = new ArrayList<>();
        for (int i = 0; i < fileArray.length; i++) {
          File file = fileArray[i];
          // 文件名必须包含 tripId 且为 .txt 文件
          if (file.getName().contains(tripId) && file.getName().contains(".txt")) {
            fileList.add(file);
          }
        }
      }
    }
    return fileList;
  }

}
