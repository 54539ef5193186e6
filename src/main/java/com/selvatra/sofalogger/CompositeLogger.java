/*
 * Sends each log call to an optional console logger and then an optional file logger, both behind
 * one enabled switch. updateLogFile is the only place the switch and the target file change: it
 * copies the enabled flag from a LogConfig and points the file logger at a new file in the
 * config's log directory. Either logger may be null, and a null logger is skipped at every level.
 */
package com.selvatra.sofalogger;

import com.didi.hotpatch.Hack;
import com.selvatra.sofalogger.biz.DefaultLogger;
import com.selvatra.sofalogger.biz.FileLogger;
import com.selvatra.sofalogger.biz.Logger;
import com.selvatra.sofalogger.file.LogTimeUtils;

import java.io.File;

class CompositeLogger implements Logger {

  /**
   * Starts true, so calls made before the first updateLogFile are written. Once updateLogFile
   * reads a disabled config, every level method returns at once.
   */
  private boolean enabled = true;

  private Logger consoleLogger;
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

  /**
   * The enabled flag is copied even when there is no file logger. Each call builds the file name
   * again from the current timestamp.
   */
  public void updateLogFile(LogConfig config) {
    enabled = config.isEnabled();
    if (fileLogger != null) {
      File file = new File(config.getLogDir(), buildFileName(config));
      fileLogger.setFile(file);
    }
  }

  @Override
  public void error(String tag, String message, Object... extra) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.error(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.error(tag, message, extra);
    }
  }

  @Override
  public void warn(String tag, String message, Object... extra) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.warn(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.warn(tag, message, extra);
    }
  }

  @Override
  public void error(String tag, String message, Throwable error) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.error(tag, message, error);
    }

    if (fileLogger != null) {
      fileLogger.error(tag, message, error);
    }
  }

  @Override
  public void info(String tag, String message, Object... extra) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.info(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.info(tag, message, extra);
    }
  }

  @Override
  public void debug(String tag, String message, Object... extra) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.debug(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.debug(tag, message, extra);
    }
  }

  @Override
  public void warn(String tag, String message, Throwable error) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.warn(tag, message, error);
    }

    if (fileLogger != null) {
      fileLogger.warn(tag, message, error);
    }
  }

  @Override
  public void trace(String tag, String message, Object... extra) {
    if (!enabled) {
      return;
    }
    if (consoleLogger != null) {
      consoleLogger.trace(tag, message, extra);
    }

    if (fileLogger != null) {
      fileLogger.trace(tag, message, extra);
    }
  }

  /**
   * Joins an optional "logback-" prefix, the configured log name and LogTimeUtils.timestamp() with
   * dashes. For example, logback on and name "app" give "logback-app-<timestamp>.txt". The
   * file-name retention policy later splits names of this shape on "-".
   */
  private static String buildFileName(LogConfig config) {
    String lb = config.isLogback() ? "logback-" : "";
    return String.format("%s%s-%s.txt",
            lb,
            config.getLogName(),
            LogTimeUtils.timestamp()
    );
  }

}
