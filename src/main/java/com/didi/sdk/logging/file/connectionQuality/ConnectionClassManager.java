/*
 * Keeps a process-wide moving average of measured upload bandwidth and turns it into a chunk size
 * for splitting uploads. Callers report bytes sent and milliseconds taken through addBandwidth,
 * and getChunkSize reads the average. Both methods synchronize on the single shared instance.
 */
package com.didi.sdk.logging.file.connectionQuality;

import com.didi.sdk.logging.file.LogWriter;

public class ConnectionClassManager {

  private ExponentialMovingAverage bandwidthAverage = new ExponentialMovingAverage(0.05);
  private volatile boolean initialized = false;

  /**
   * The nested holder class creates the instance on the first getInstance call, relying on the
   * JVM's thread-safe class initialization.
   */
  private static class ConnectionClassManagerHolder {
    public static final ConnectionClassManager instance = new ConnectionClassManager();
  }

  private ConnectionClassManager() {
  }

  public static ConnectionClassManager getInstance() {
    return ConnectionClassManagerHolder.instance;
  }

  public synchronized void addBandwidth(long byte_size, long time) {
    if (time == 0
        || byte_size * 1.0 / time < 10) {// avoid the static divide by zero crash.
      return;
    }
    double bandwidth = byte_size * 1.0 / time;//bytes/ms
    LogWriter.info( "addBandwidth bandwidth = " + bandwidth + " kBps ");
    bandwidthAverage.addMeasurement(bandwidth);
  }

  /**
   * 使用平均带宽计算分段大小，计算公式为
   * Y= K* time
   * K = averageBandwidth
   * 取10k~10mb之间的值
   */
  public synchronized long getChunkSize() {
    long result = 10 * 1024 * 1024;
    if (bandwidthAverage == null) {
      result = 256 * 1024;
    } else {
      int averageBandwidth = (int) bandwidthAverage.getAverage();
      if (averageBandwidth <= 0) {
        result = 256 * 1024;
      } else {
        int uploadTime = 15 * 1000;
        // The size is one 15-second upload at the average rate. For example, 100 bytes/ms gives
        // 1,500,000 bytes. Results below 10 KB are raised to 10 KB, results above 10 MB fall back
        // to the 10 MB default, and with no usable average the size is 256 KB.
        long sectionLongth = averageBandwidth * uploadTime;
        LogWriter.info("averageBandwidth = " + averageBandwidth +
            " kBps, uploadTime = " + uploadTime + " sectionLongth = " + sectionLongth);

        if (sectionLongth <= 10 * 1024) {
          sectionLongth = 10 * 1024;
        }
        if (sectionLongth <= 10 * 1024 * 1024) {
          result = sectionLongth;
        }
      }
    }
    return result;
  }
}
