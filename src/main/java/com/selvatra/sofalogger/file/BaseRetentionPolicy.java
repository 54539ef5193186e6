/*
 * Holds the age check shared by the retention policies. A subclass turns a file into a LogDate: a
 * year plus a day count of month × 30 + day. deleteIfOutdated puts today's date on the same 30-day
 * scale and deletes the file once the difference reaches retentionDays.
 */
package com.selvatra.sofalogger.file;

import com.didi.hotpatch.Hack;

import java.io.File;

public abstract class BaseRetentionPolicy implements RetentionStrategy {

  private int retentionDays;

  public BaseRetentionPolicy(int retentionDays) {
    this.retentionDays = retentionDays;
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public int getRetentionDays() {
    return retentionDays;
  }

  private boolean deleteFile(File file) {
    boolean needDelete = false;
    if (file != null && file.isFile() && file.exists()) {
      file.delete();
      needDelete = true;
    }
    return needDelete;
  }

  /**
   * 当前日期和文件的日期进行比较
   */
  private void deleteIfExpired(int day, int fileNameDay, File file) {
    // diff is an approximate number of days. A file dated today gives 0, so it is kept whenever
    // retentionDays is above 0.
    int diff = day - fileNameDay;
    if (diff >= getRetentionDays()) {
      deleteFile(file);
    }
  }

  /**
   * 根据文件的日期判断是否需要删除
   */
  public void deleteIfOutdated(File file, LogDate currentDate) {
    // Today is read as a year-month-day string split on "-", so the first three fields must parse
    // as integers.
    String today = LogTimeUtils.today().trim();
    String[] arr = today.split("-");

    // 当前日期 赋值给年月日
    int yearNow = Integer.parseInt(arr[0]);
    int month = Integer.parseInt(arr[1]);
    int dayNow = month * 30 + Integer.parseInt(arr[2]); // 以30天规律性算，合计天数

    int yearNameFile = currentDate.getYear();   // 文件日期的 年份
    int dayNameFile = currentDate.getDays();    // 文件日期的 合计天数

    // 1、同个年份
    if (yearNow == yearNameFile) {
      deleteIfExpired(dayNow, dayNameFile, file);
    }
    // 2、跨年两年了， 直接删除
    else if ((yearNow - yearNameFile) >= 2) {
      deleteFile(file);
    }
    // 3、跨年一年
    else if ((yearNow - yearNameFile) == 1) {
      // Across one year boundary the current month is shifted up by 12. For example, today
      // 2020-01-03 gives (1+12)×30+3 = 393, and a file of 2019-12-30 gives 390. The diff is 3, so
      // the file is kept under 7 days. A file dated in a later year than today matches no branch
      // and is kept.
      deleteIfExpired((month + 12) * 30 + Integer.valueOf(arr[2]), dayNameFile, file);
    }

  }

}
