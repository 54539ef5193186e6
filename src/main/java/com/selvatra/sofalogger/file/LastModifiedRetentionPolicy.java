/*
 * Ages a log file by its last-modified time. The time is formatted by LogTimeUtils and split on
 * "-" into year, month and day. It is then passed to deleteIfOutdated as the year plus month × 30
 * + day.
 */
package com.selvatra.sofalogger.file;

import com.didi.hotpatch.Hack;

import java.io.File;
import java.util.Calendar;

/**
 * 根据文件最后修改时间清理过期日志
 */
public class LastModifiedRetentionPolicy extends BaseRetentionPolicy {

  public LastModifiedRetentionPolicy(int retentionDays) {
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
    String strDay = deleteFile(file);
    strDay = strDay.trim();
    String[] arr = strDay.split("-");
    int year = Integer.parseInt(arr[0]);
    int month = Integer.parseInt(arr[1]);
    int day = Integer.parseInt(arr[2]);
    day = (month * 30) + day; // 月份转成天数
    deleteIfOutdated(file, LogDate.of(year, day));
  }

  // 这里默认的格式为 2019-11-08
  private String deleteFile(File file) {
    // This method deletes nothing. It only returns the file's modification date as a string.
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(file.lastModified());
    return LogTimeUtils.format(date.getTime());
  }
}
