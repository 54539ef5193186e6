package com.selvatra.sofalogger;

import com.didi.hotpatch.Hack;
import com.selvatra.sofalogger.biz.DefaultLogger;
import com.selvatra.sofalogger.biz.FileLogger;
import com.selvatra.sofalogger.biz.Logger2;
import com.selvatra.sofalogger.file.LogTimeUtils;

import java.io.File;

class CompositeLogger implements Logger2 {

  private boolean enabled;

  private Logger2 consoleLogger;
  private FileLogger fileLogger;

  CompositeLogger(DefaultLogger consoleLogger, FileLogger fileLogger) {
    this.consoleLogger = consoleLogger;
    this.fileLogger = fileLogger;
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public void updateLogFile(LogConfig config) {
    if (fileLogger != null) {
      enabled = config.isEnabled();
      File file = new File(config.getLogDir(), buildFileName(config));
      fileLogger.setFile(file);
    }
  }

  @Override
  public void a(String tag, String message, Object... extra) {
    if (consoleLogger != null) {
      consoleLogger.a(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.a(tag, message, extra);
    }
  }

  @Override
  public void b(String tag, String message, Object... extra) {
    if (consoleLogger != null) {
      consoleLogger.b(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.b(tag, message, extra);
    }
  }

  @Override
  public void a(String tag, String message, Throwable error) {
    if (consoleLogger != null) {
      consoleLogger.a(tag, message, error);
    }

    if (fileLogger != null) {
      fileLogger.a(tag, message, error);
    }
  }

  @Override
  public void c(String tag, String message, Object... extra) {
    if (consoleLogger != null) {
      consoleLogger.c(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.c(tag, message, extra);
    }
  }

  @Override
  public void d(String tag, String message, Object... extra) {
    if (consoleLogger != null) {
      consoleLogger.d(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.d(tag, message, extra);
    }
  }

  @Override
  public void b(String tag, String message, Throwable error) {
    if (consoleLogger != null) {
      consoleLogger.b(tag, message, error);
    }

    if (fileLogger != null) {
      fileLogger.b(tag, message, error);
    }
  }

  @Override
  public void e(String tag, String message, Object... extra) {
    if (consoleLogger != null) {
      consoleLogger.e(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.e(tag, message, extra);
    }
  }

  private static String buildFileName(LogConfig config) {
    String lb = config.isLogback() ? "logback-" : "";
    return String.format("%s%s-%s.txt",
            lb,
            config.getLogName(),
            LogTimeUtils.timestamp()
    );
  }

}
