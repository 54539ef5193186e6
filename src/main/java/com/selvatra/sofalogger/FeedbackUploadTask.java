/*
 * Runs on a worker thread. It appends the feedback text to each log file whose name holds the trip
 * id, zips those files and passes the zip paths to the callback. LoggerFactory.config must already
 * be set by init, because its log directory is read when run starts.
 */
package com.selvatra.sofalogger;

import com.didi.hotpatch.Hack;
import com.selvatra.sofalogger.file.LogFileManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

final class FeedbackUploadTask implements Runnable {
  final String tripId;
  final String feedBackContent;
  final LoggerFactory.UpLoadFileTools callback;

  FeedbackUploadTask(String tripId, String feedBackContent,
                     LoggerFactory.UpLoadFileTools callback) {
    this.tripId = tripId;
    this.feedBackContent = feedBackContent;
    this.callback = callback;
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  @Override
  public void run() {
    try {
      List<String> filenames = LogFileManager.zipFeedbackFiles(LoggerFactory.config.getLogDir(), tripId, feedBackContent);
      if (callback != null) {
        callback.upLoadFile(filenames);
      }
    } catch (IOException e) {
      // The callback still fires on an IOException, with an empty list, so an I/O failure still
      // answers the caller. A null callback is skipped.
      e.printStackTrace();
      if (callback != null) {
        callback.upLoadFile(Collections.<String>emptyList());
      }
    }
  }
}
