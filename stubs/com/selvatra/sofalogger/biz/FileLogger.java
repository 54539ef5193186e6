// Stand-in for sofalogger's file logger com.selvatra.sofalogger.biz.FileLogger: appends one
// formatted line per message (LogFormatter) to the current log file (LogFileWriter); with
// encrypt set, each line is an AES record (length + data), keyed as the sibling sdk file logger.
package com.selvatra.sofalogger.biz;

import com.selvatra.sofalogger.file.AesEncryptor;
import com.selvatra.sofalogger.file.LogFileWriter;
import com.selvatra.sofalogger.file.LogFormatter;

import java.io.File;
import java.io.IOException;

public class FileLogger implements Logger {

    private static final String KEY = "PLACEHOLDER_KEY!";

    private final boolean encrypt;
    private final boolean deleteExpireFiles;
    private LogFileWriter writer;

    public FileLogger(boolean encrypt, boolean deleteExpireFiles) {
        this.encrypt = encrypt;
        this.deleteExpireFiles = deleteExpireFiles;
    }

    public synchronized void setFile(File file) {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (IOException ignored) {
        }
        writer = file == null ? null : new LogFileWriter(file);
    }

    private synchronized void write(String level, String tag, String message) {
        if (writer == null) {
            return;
        }
        try {
            writer.open();
            String line = LogFormatter.formatLine(level, message, tag, System.currentTimeMillis());
            if (encrypt) {
                byte[] data = AesEncryptor.encryptString(KEY, line);
                writer.writeRecord(data.length, data);
            } else {
                writer.writeLine(line);
            }
        } catch (IOException e) {
            writer = null;
        }
    }

    @Override
    public void error(String tag, String message, Object... extra) {
        write("E", tag, Messages.format(message, extra));
    }

    @Override
    public void warn(String tag, String message, Object... extra) {
        write("W", tag, Messages.format(message, extra));
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        write("E", tag, Messages.format(message, error));
    }

    @Override
    public void info(String tag, String message, Object... extra) {
        write("I", tag, Messages.format(message, extra));
    }

    @Override
    public void debug(String tag, String message, Object... extra) {
        write("D", tag, Messages.format(message, extra));
    }

    @Override
    public void warn(String tag, String message, Throwable error) {
        write("W", tag, Messages.format(message, error));
    }

    @Override
    public void trace(String tag, String message, Object... extra) {
        write("T", tag, Messages.format(message, extra));
    }
}
