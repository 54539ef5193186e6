/*
 * Zips a file or a directory into an archive next to it and returns the archive path. zipTextFile
 * chooses the name, compressToZip opens the output, and addToZip copies file bytes and recurses
 * into directories. I/O errors are printed rather than thrown, so the returned path can point to
 * an incomplete archive or to none.
 */
package com.selvatra.sofalogger.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

  public static String zipTextFile(String filePath) {
    // For example, "logs/a.txt" becomes "logs/a.zip", while any other path gets ".zip" added, so
    // "logs/a" gives "logs/a.zip".
    String zipFilePath = filePath.endsWith(".txt")
        ? filePath.substring(0, filePath.length() - 4) + ".zip"
        : filePath + ".zip";
    compressToZip(filePath, zipFilePath);
    return zipFilePath;
  }

  private static void compressToZip(String srcPath, String zipPath) {
    ZipOutputStream out = null;
    try {
      File zipFile = new File(zipPath);
      File f = new File(srcPath);
      out = new ZipOutputStream(new FileOutputStream(zipFile));
      // A single file becomes one entry named by its bare name. A directory's children go to the
      // archive root, without the directory's own name.
      if (f.isFile()) {
        addToZip(out, f, "");
      } else {
        File[] files = f.listFiles();
        if (files == null) {
          return;
        }
        for (int i = 0; i < files.length; i++) {
          addToZip(out, files[i], "");
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

  }

  private static void addToZip(ZipOutputStream out, File f, String parentPath) throws IOException {
    FileInputStream in = null;
    byte[] buf;
    try {
      if (f.isDirectory()) { // 是否是文件夹
        // 获取文件夹下文件和文件夹数组
        File[] files = f.listFiles();
        if (files == null) {
          return;
        }
        for (int i = 0; i < files.length; i++) {
          // 递归压缩文件夹下文件
          addToZip(out, files[i], parentPath + f.getName() + "/");
        }
      } else { // 如果是文件
        // Each file is copied in 4096-byte chunks. Errors are caught here, so one unreadable file
        // does not stop the files after it, and empty directories add no entry.
        buf = new byte[4096];
        in = new FileInputStream(f);
        // 生成压缩文件夹的结构
        out.putNextEntry(new ZipEntry(parentPath + f.getName()));
        int len;
        while ((len = in.read(buf)) != -1) {
          out.write(buf, 0, len);
        }
        out.closeEntry();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

}
