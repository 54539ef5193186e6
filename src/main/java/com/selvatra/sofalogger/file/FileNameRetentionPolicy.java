/*
 * Reads a date from each log file's name and passes it to deleteIfOutdated. Names containing
 * "locsdk" or "hawii" carry an eight-digit date inside underscore-separated parts. Names starting
 * with "1" or "logback" carry dash-separated year, month and day fields. Any other name is left
 * alone.
 */
package com.selvatra.sofalogger.file;

import android.util.Log;

import com.didi.hotpatch.Hack;

import java.io.File;

public class FileNameRetentionPolicy extends BaseRetentionPolicy {

  public FileNameRetentionPolicy(int retentionDays) {
    super(retentionDays);
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  @Override
  public void apply(File file) {
    String fileName = file.getName();
    int year, days;
    if (fileName.contains("locsdk")) {
      parseLocSdkFile(file);
    } else if (fileName.contains("hawii")) {
      deleteFile(file);
    } else {
      // 普通日志存储文件
      if (fileName.startsWith("1") || fileName.startsWith("logback")) {
        fileName = fileName.trim();
        fileName = fileName.replaceAll(" ", "-");
        String fileArr[] = fileName.split("-");

        boolean isSpecialFile;
        if (fileArr.length < 5) {
          return;
        }
        if (fileName.contains("logback")) {
          // Field 0 holds the logback prefix, so year, month and day are read from indexes 2 to 4.
          // When the split gives exactly nine fields, they are read from indexes 3 to 5.
          isSpecialFile = (fileArr.length == 9);
          days = (Integer.valueOf(isSpecialFile ? fileArr[4] : fileArr[3]) * 30) +
                  Integer.valueOf(isSpecialFile ? fileArr[5] : fileArr[4]);
          year = Integer.valueOf(isSpecialFile ? fileArr[3] : fileArr[2]);
        } else {
          // For example, "1-2020-05-06-x.txt" splits into 5 fields, giving year 2020 and days
          // 5×30+6 = 156. A name with exactly 8 fields reads its year, month and day one index
          // later.
          isSpecialFile = (fileArr.length == 8);
          days = (Integer.valueOf(isSpecialFile ? fileArr[3] : fileArr[2]) * 30) + Integer.valueOf(isSpecialFile ? fileArr[4] : fileArr[3]);
          year = Integer.valueOf(isSpecialFile ? fileArr[2] : fileArr[1]);
        }
        deleteIfOutdated(file, LogDate.of(year, days));
      }
    }
  }

  /**
   * This method deletes nothing itself. It splits the name on "_" and, only when there are exactly
   * four parts, checks the text before the first "-" in the last part as a date. Any exception is
   * logged and the file is kept.
   */
  private void deleteFile(File file) {
    String fileNameStr = file.getName();
    try {
      String[] fileNameArr = fileNameStr.split("_");
      if (fileNameArr.length == 4) {
        // 20200505
        String dateStr = fileNameArr[3].split("-")[0];
        checkDateString(file, dateStr);
      }
    } catch (Exception e) {
      Log.e("SOFA_LOG", "dealLocSdkFile  fileNameStr = " + fileNameStr + " error=" + e.toString());
    }
  }

  private void checkDateString(File file, String dateStr) {
    // 日期长度不为 8 的非标准格式
    if (dateStr == null || dateStr.length() != 8) {
      Log.e("SOFA_LOG", "date format error");
      return;
    }
    // 2020 05 05
    int year = Integer.parseInt(dateStr.substring(0, 4));
    int month = Integer.parseInt(dateStr.substring(4, 6));
    int day = Integer.parseInt(dateStr.substring(6, 8));
    int days = (month * 30) + day; // 月份转成天数
    deleteIfOutdated(file, LogDate.of(year, days));
  }

  /**
   * 解析 locsdk 文件名中的日期
   */
  private void parseLocSdkFile(File file) {
    String fileNameStr = file.getName();

    try {
      // Everything from the first dot onward is dropped. The rest must split on "_" into exactly
      // three parts, and the third part is the date.
      String[] locsdkFileNameArr = fileNameStr.split("\\.");
      String fileNameWithoutExtension = locsdkFileNameArr[0];
      String[] fileNameArr = fileNameWithoutExtension.split("_");
      if (fileNameArr.length == 3) {
        // 20200505
        String dateStr = fileNameArr[2];
        checkDateString(file, dateStr);
      }
    } catch (Exception e) {
      Log.e("SOFA_LOG", "dealLocSdkFile  fileNameStr = " + fileNameStr + " error=" + e.toString());
    }
  }

}
