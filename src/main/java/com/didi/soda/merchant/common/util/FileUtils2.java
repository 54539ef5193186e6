/*
 * File checks that treat null as absent, plus extraction of every zip entry under a destination
 * directory. unzip creates the destination if needed, skips entries that would resolve outside it,
 * creates parent folders, and copies each file entry in 1024-byte chunks. File streams and the
 * archive are closed in finally blocks.
 */
package com.didi.soda.merchant.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils2 {

    /**
     * 返回文件是否存在
     */
    public static boolean fileExists(File file) {
        return (file != null && file.exists());
    }

    /**
     * 文件夹是否存在
     */
    public static boolean isDirectory(File file) {
        return (file != null && file.exists() && file.isDirectory());
    }

    /**
     * 是否文件
     */
    public static boolean isFile(File file) {
        return (file != null && file.exists() && file.isFile());
    }


    /**
     * 解压指定压缩包到指定路径
     */
    public static void unzip(File zipFile, String descDir) throws IOException {
        // descDir is joined to entry names by plain concatenation, so it must end with a
        // separator, e.g. "/data/out/" plus "a/b.txt" gives "/data/out/a/b.txt".
        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        ZipFile zip = new ZipFile(zipFile);
        try {

        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = entries.nextElement();
            String zipEntryName = entry.getName();
            // When the output path is built, asterisks in the entry name become '/', e.g.
            // "a*b.txt" turns into "a/b.txt".
            InputStream in = zip.getInputStream(entry);

            //指定解压后的文件夹+当前zip文件的名称
            String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");

            //跳过解压后会落在目标目录之外的条目
            if (!new File(outPath).getCanonicalPath().startsWith(new File(descDir).getCanonicalPath())) {
                // Canonical paths are compared with a prefix test, so an entry such as "../x"
                // resolves outside descDir and is dropped after its stream is closed.
                in.close();
                continue;
            }

            //判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            // The parent folder is the text before the last '/', which also covers directory
            // entries ending in '/', e.g. "out/dir/" creates "out/dir"; a path with no '/' would
            // make substring throw.
            if (!file.exists()) {
                file.mkdirs();
            }

            //判断文件全路径是否为文件夹,如果是则上面已经创建,不需要解压
            if (new File(outPath).isDirectory()) {
                // Directory entries stop here, because their folder was created just above.
                continue;
            }

            System.out.println(outPath);

            try {
                OutputStream out = new FileOutputStream(outPath);
                try {
                    byte[] buf1 = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream; the loop also stops on a 0 return.
                    while ((len = in.read(buf1)) > 0) {
                        out.write(buf1, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }

        }
        } finally {
            zip.close();
        }
        System.out.println("******************解压完毕********************");
    }
}
