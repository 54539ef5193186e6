/*
 * Packs a list of files into one flat zip archive, each entry named after its file, and deletes
 * the archive again if any step fails, so the output either holds every file or does not exist.
 */
package com.didichuxing.afanty.catchlog.Util;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogZipper { public LogZipper() {
}

    public static void zipFiles(List<File> fileList, File output) {
        ZipOutputStream out = null;
        boolean failed = false;
        if(output.exists()) {
            output.delete();
        }

        try {
            output.createNewFile();
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)));
            // A null or empty list still leaves a valid zip with no entries.
            if(fileList != null && fileList.size() > 0) {
                byte[] buffer = new byte[1024];

                for(int i = 0; i < fileList.size(); ++i) {
                    FileInputStream fi = null;

                    try {
                        File file = (File)fileList.get(i);
                        // Entries use only the file name, so two files with the same name in
                        // different folders clash; the second putNextEntry throws a
                        // duplicate-entry error, which marks failure.
                        out.putNextEntry(new ZipEntry(file.getName()));
                        fi = new FileInputStream(file);

                        int length;
                        while((length = fi.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                        }

                        out.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed file does not stop the loop, but the flag makes the final step
                        // delete the whole archive.
                        failed = true;
                    } finally {
                        if(fi != null) {
                            try {
                                fi.close();
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }
        } catch (Throwable e) {
            failed = true;
        } finally {
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    failed = true;
                }
            }

        }
        // Deleting here covers errors from opening, writing and closing the stream alike.
        if(failed) {
            output.delete();
        }

    }
}
