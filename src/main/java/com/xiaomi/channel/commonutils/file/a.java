/*
 * Provides file helpers: zipping a file or folder tree, creating a file together with its parent
 * folders, closing streams, readers and writers quietly, and gzipping a byte array. The
 * two-argument zip method opens the archive and hands it to the recursive four-argument method. It
 * then closes the archive with the OutputStream helper. I/O failures are logged, printed or
 * swallowed rather than thrown, so a failed zip can leave a partial archive, and callers get no
 * signal other than return values.
 */
package com.xiaomi.channel.commonutils.file;

import android.text.TextUtils;

import com.didi.hotpatch.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class a {

    public static final String[] a = new String[]{"jpg", "png", "bmp", "gif", "webp"};

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Reads destFolder and writes it into zipFile, replacing any existing content. A failure to
     * open or write the archive is logged.
     */
    public static void a(File zipFile, File destFolder) {

        ZipOutputStream zos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(zipFile, false);
            zos = new ZipOutputStream(fos);
            // A null entry name makes the top folder's own entry just a separator, such as "/".
            // Its children then go into the archive root with no prefix, for example "a.txt"
            // rather than "logs/a.txt".
            a(zos, destFolder, null, null);
        } catch (FileNotFoundException e) {
            com.xiaomi.channel.commonutils.logger.b.a("zip file failure + " + e.getMessage());
        } catch (IOException e) {
            com.xiaomi.channel.commonutils.logger.b.a("zip file failure + " + e.getMessage());
        } finally {
            // The OutputStream helper flushes and closes zos, and closing a ZipOutputStream also
            // closes the FileOutputStream beneath it.
            a(zos);
        }

    }

    /**
     * Closes {@code in}. Swallows any IOExceptions.
     */
    public static void a(InputStream in) {
        if(in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes {@code out}. Swallows any IOExceptions.
     */
    public static void a(OutputStream out) {
        if(out != null) {
            try {
                // Flush and close are tried separately, so a failed flush does not stop the close
                // from running.
                out.flush();
            } catch (IOException e) {
            }
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes {@code file}. Swallows any IOExceptions.
     */
    public static void a(RandomAccessFile file) {
        if(file != null) {
            try {
                file.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes {@code reader}. Swallows any IOExceptions.
     */
    public static void a(Reader reader) {
        if(reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes {@code writer}. Swallows any IOExceptions.
     */
    public static void a(Writer writer) {
        if(writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Writes sourceFile into zos under zipEntryName. For a folder, it first adds an entry ending
     * in the separator, then each non-folder child accepted by filter, then recurses into the
     * entries listed by a new b. For a plain file, it copies the bytes in 1024-byte chunks.
     * Example: a folder holding a.txt, zipped with entry name "logs" on a system whose separator
     * is "/", yields "logs/" and then "logs/a.txt".
     */
    public static void a(ZipOutputStream zos, File sourceFile, String zipEntryName, FileFilter filter) {
        FileInputStream fileInputStream = null;
        byte[] buffer = new byte[1024];
        String myZipEntryName = zipEntryName;

        if (myZipEntryName == null) {
            myZipEntryName = "";
        }

        try {
            if (sourceFile.isDirectory()) {
                File[] fileArray = null;

                if (filter != null) {
                    fileArray = sourceFile.listFiles(filter);
                } else {
                    fileArray = sourceFile.listFiles();
                }

                ZipEntry zipEntry = new ZipEntry(myZipEntryName + File.separator);
                zos.putNextEntry(zipEntry);

                String basePath = null;
                if (TextUtils.isEmpty(myZipEntryName)) {
                    basePath = "";
                } else {
                    basePath = myZipEntryName + File.separator;
                }

                for (int i = 0; fileArray != null && i < fileArray.length; i++) {
                    if (!fileArray[i].isDirectory()) {
                        a(zos, fileArray[i], basePath + fileArray[i].getName(), null); //do not filter again
                    }
                }

                // This second listing uses b rather than filter, so filter does not choose which
                // entries are recursed into. filter is passed on and applies to the files at the
                // next level.
                File[] subFolderArray = sourceFile.listFiles(new b());
                if (subFolderArray != null) {
                    for (File file : subFolderArray) {
                        a(zos, file, basePath + file.getName(), filter);
                    }
                }
            } else {

                if (!TextUtils.isEmpty(myZipEntryName)) {
                    zos.putNextEntry(new ZipEntry(myZipEntryName));
                } else {
                    // A file zipped without an entry name is named after the current epoch
                    // milliseconds plus ".txt". Two such files written in the same millisecond
                    // would get the same name.
                    Date now = new Date();
                    String name = String.valueOf(now.getTime()) + ".txt";
                    zos.putNextEntry(new ZipEntry(name));
                }

                fileInputStream = new FileInputStream(sourceFile);
                int byteCount = 0;
                while ((byteCount = fileInputStream.read(buffer)) != -1) {
                    zos.write(buffer, 0, byteCount);
                }
            }
        } catch (IOException e) {
            com.xiaomi.channel.commonutils.logger.b.d("zipFiction failed with exception:" + e.toString());
        } finally {
            // Only the input file is closed here; zos stays open so that later entries can be
            // written to it.
            a(fileInputStream);
        }
    }

    /**
     * Returns true if file already exists as a non-folder, or if it was just created, making
     * missing parent folders first. It returns false for a folder path, when mkdirs or
     * createNewFile fails, or when any Throwable is caught and printed.
     */
    public static boolean a(File file) {
        boolean exists = false;
        try {
            if (!file.isDirectory()) {
                if (file.exists()) {
                    exists = true;
                } else {
                    File parent = file.getParentFile();
                    if (parent.exists()) {
                        exists = file.createNewFile();
                    } else if (parent.mkdirs()) {
                        exists = file.createNewFile();
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return exists;
    }

    /**
     * Gzips {@code data}; returns the input unchanged if compression fails.
     */
    public static byte[] a(byte[] data) {
        byte[] b = data;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // The gzip trailer is written by finish, so the buffer is read only after finish and
            // close have both run; reading it earlier would miss the final bytes.
            gzip.finish();
            gzip.close();
            b = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {

        }
        return b;
    }

}
