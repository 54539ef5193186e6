/*
 * Appends text lines or length-prefixed records to one file through a buffered stream. open must
 * run first: it creates the parent directories and the file if needed and opens the stream in
 * append mode. Both write methods throw IOException until open has run. close resets the state, so
 * a later open starts a new stream that still appends, and every write is flushed at once.
 */
package com.selvatra.sofalogger.file;

import com.didi.hotpatch.Hack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFileWriter {
  private File file;
  private BufferedOutputStream stream;
  private boolean opened;

  public LogFileWriter(File file) {
    this.file = file;
    // hot patch marker, never executed
    if (Boolean.FALSE) {
      try {
        System.out.println(Hack.class);
      } catch (Throwable ignored) {
      }
    }
  }

  public boolean isOpen() {
    return opened;
  }

  public void open() throws IOException {
    if (!opened) {
      // A file with no parent path is rejected, because there is no directory to create.
      if(null == file.getParentFile()) {
        throw new IOException("LogFileDir is NULL " + file);
      }
      file.getParentFile().mkdirs();
      //不存在则创建
      if (!file.exists()) {
        file.createNewFile();
      }
      stream = new BufferedOutputStream(new FileOutputStream(file, true));
      opened = true;
    }
  }

  public void close() throws IOException {
    if (opened) {
      if (stream != null) {
        stream.close();
      }
      opened = false;
    }
  }

  public void writeLine(String line) throws IOException {
    writeLine(line.getBytes());
  }

  public void writeRecord(int size, byte[] data) throws IOException {
    if (!isOpen()) {
      throw new IOException("file is not open!");
    }
    // The size is written as four big-endian bytes before the data. For example, 300 becomes 0, 0,
    // 1, 44.
    stream.write( size >>> 24 & 0xFF );
    stream.write( size >>> 16 & 0xFF );
    stream.write( size >>> 8 & 0xFF );
    stream.write( size >>> 0 & 0xFF );
    stream.write(data);
    stream.flush();
  }

  public void writeLine(byte[] dataBytes) throws IOException {
    if (!isOpen()) {
      throw new IOException("file is not open!");
    }

    stream.write(dataBytes);
    stream.write(
            System.getProperty("line.separator", "\n").getBytes()
    );
    stream.flush();
  }

}
