/*
 * Packs a list of files into one zip archive, replacing any existing file at the target path. Each
 * source becomes a top-level entry named by its bare file name, copied in 1 KB reads. A source
 * that fails is printed and skipped while the rest continue. Null or empty input yields an empty
 * archive, and other failures are swallowed, so callers get no error signal.
 */
package com.didi.sdk.logging.file.catchlog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {

  public static void zipFiles(List<File> srcFiles, File zipFile) {
    if (zipFile.exists()) {
      zipFile.delete();
    }

    ZipOutputStream zos = null;
    try {
      zipFile.createNewFile();

      zos = new ZipOutputStream(
          new BufferedOutputStream(new FileOutputStream(zipFile)));
      if (null != srcFiles && srcFiles.size() > 0) {
        byte data[] = new byte[1024];
        for (int i = 0; i < srcFiles.size(); i++) {
          FileInputStream fi = null;
          try {
            File file = srcFiles.get(i);
            // Only the file name is used, so two sources with the same name in different
            // directories collide. The second putNextEntry then throws ZipException, and that file
            // is skipped.
            ZipEntry entry = new ZipEntry(file.getName());
            zos.putNextEntry(entry);
          /*
           * Read the file to zip in bytes
           */
            fi = new FileInputStream(file);
            int count;
            while ((count = fi.read(data)) != -1) {
              zos.write(data, 0, count);
            }
            zos.closeEntry();
          } catch (Exception ex) {
            ex.printStackTrace();
          } finally {
            try {
              if (fi != null) {
                fi.close();
              }
            } catch (Exception ignored) {
            }
          }
        }
      }
    } catch (Throwable throwable) {

    } finally {
      try {
        if (zos != null) {
          // Closing finishes the zip central directory. Without this the archive would be
          // unreadable.
          zos.close();
        }
      } catch (IOException ignored) {
      }
    }
  }
}
