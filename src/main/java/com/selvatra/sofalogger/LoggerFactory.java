package com.selvatra.sofalogger;

import com.didi.hotpatch.Hack;
import com.selvatra.sofalogger.biz.DefaultLogger;
import com.selvatra.sofalogger.biz.FileLogger;
import com.selvatra.sofalogger.biz.Logger;
import com.selvatra.sofalogger.file.LogFileManager;

import java.io.File;
import java.util.List;

public abstract class LoggerFactory {

  /**
   * 反馈上传时使用
   */
  public interface UpLoadFileTools {
    void upLoadFile(List<String> filepathList);
  }

  static LogConfig config;
  private static CompositeLogger logger;

  private static boolean initialized = false;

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
   * @param fileLog    是否保存到文件
   * @param consoleLog 是否打印在控制台
   * @param logDir     日志文件的保存路径
   */
  public static void init(boolean fileLog, boolean consoleLog, boolean encrypt,
          boolean deleteExpireFiles, String message, final File logDir) {
    if (logDir == null) {
      return;
    }

    config = LogConfig.create(fileLog, consoleLog, encrypt, deleteExpireFiles);
    config.setLogDir(logDir);

    // The logger is made below, so the message goes straight to the config; the file is set from
    // it when logMessageDeprecated runs.
    config.addMessage(message);

    DefaultLogger console = consoleLog ? new DefaultLogger() : null;

    FileLogger file = fileLog ? new FileLogger(encrypt, deleteExpireFiles) : null;

    logger = new CompositeLogger(console, file);

    logMessageDeprecated(null);

    Thread deleteFileThread = new Thread() {
      {
        if (Boolean.FALSE) {
          try {
            System.out.println(Hack.class);
          } catch (Throwable ignored) {
          }
        }
      }

      @Override
      public void run() {
        LogFileManager.deleteRetentionFiles(logDir);
      }
    };
    deleteFileThread.start();
    initialized = true;
  }

  /**
   * Passes the message to the config and refreshes the log file.
   */
  public static void logMessage(String message) {
    if (logger != null && config != null) {
      config.addMessage(message);
      logger.updateLogFile(config);
    }
  }

  @Deprecated
  public static void logMessageDeprecated(final String message) {
    if (logger != null && config != null) {
      config.addMessageDeprecated(message);
      logger.updateLogFile(config);
    }
  }

  public static Logger getLogger() {
    return logger;
  }
}
