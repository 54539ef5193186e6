/*
 * Implements FileProvider over a single directory chosen once at construction: the first external
 * files dir when storage is mounted, otherwise the app cache dir. Each download maps to the MD5 of
 * its URL, with a ".temp" file while downloading and a ".apk" file after renameToApk. renameToApk
 * then runs chmod 644 so the finished file can be read. hasEnoughSpace checks free space on that
 * same directory.
 */
package com.didi.download.engine;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.didi.download.core.FileProvider;
import com.didi.download.core.Logger2;
import com.didi.hotpatch.Hack;

import java.io.File;
import java.io.IOException;

public class FileStorage implements FileProvider {

    /**
     * Set once in initDirectory, and every file path below is built from it.
     */
    private File directory;
    private Logger2 logger;

    public FileStorage(Context context, Logger2 logger) {

        this.logger = logger;
        initDirectory(context, logger);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }

    }

    private void initDirectory(Context context, Logger2 logger) {

        // 所有的文件路径都放在了这里
        String state = Environment.getExternalStorageState();

        if (state.equals(Environment.MEDIA_MOUNTED)) {

            // The first entry is the primary external files dir; it can be null when that storage
            // is unavailable, which the check below turns into the cache dir.
            File[] files = ContextCompat.getExternalFilesDirs(context, null);
            if (files != null && files.length != 0) {
                directory = files[0];
                logger.log("外部下载路径 : " + (directory == null ? "null" : directory.getAbsoluteFile()));
                if (directory == null) {
                    directory = context.getCacheDir();
                }
            } else {
                directory = context.getCacheDir();
            }
        } else {
            directory = context.getCacheDir();
        }

        logger.log("下载文件路径 : " + directory.getAbsolutePath());
    }

    // 创建临时文件
    @Override
    public File getTempFile(String url) throws IOException {
        // Locking on this serializes the exists/create pair so two threads asking for the same URL
        // do not race creating the file.
        synchronized (this) {

            File file = new File(directory, DownloadUtils.md5(url) + ".temp");

            if (!file.exists()) {
                file.createNewFile();
            }

            // 直接就创建出来了
            return file;
        }
    }

    @Override
    public File findApkFile(String url) {

        File file = null;

        if (!TextUtils.isEmpty(url)) {
            // Lookup only: returns null for an empty or null url or a missing file, unlike
            // getApkFile, which creates an empty file.
            File tempFile = new File(directory, DownloadUtils.md5(url) + ".apk");
            if (tempFile.exists()) {
                file = tempFile;
            }
        }

        return file;
    }

    @Override
    public File renameToApk(String url) throws IOException {

        //重命名apk
        File tempFile = getTempFile(url);

        File newFile = new File(directory, DownloadUtils.md5(url) + ".apk");

        tempFile.renameTo(newFile);

        //给apk赋可读权限
        String[] command = {
                "chmod",
                "644",
                newFile.getAbsolutePath()
        };

        // chmod 644 leaves the owner read-write and lets group and others read; waitFor returns
        // the exit code that is logged.
        Process process = Runtime.getRuntime().exec(command);

        try {
            logger.log("chmod 644 result = " + process.waitFor());
        } catch (InterruptedException e) {
            e.printStackTrace();
            logger.log(e.getMessage());
            // Restores the interrupt flag that waitFor cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        } finally {
            // The process and its three streams are released whether or not waitFor completed.
            process.destroy();
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
        }

        return newFile;
    }

    public File getApkFile(String url) {

        File file = new File(directory, DownloadUtils.md5(url) + ".apk");

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    @Override
    public boolean hasEnoughSpace(long totalSize) {
        //获取下载文件所在的目录
        File path = directory;
        //StatFs statfs就是一个数据统计的容器类
        //可以使用getAvailableBlocks() 获取可用的Block数
        //可以使用getBlockSize()获取Block的内存大小
        StatFs statfs = new StatFs(path.getPath());
        long size;
        long count;
        // The long variants exist from API 18; older devices use the int versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            size = statfs.getBlockSizeLong();
            count = statfs.getAvailableBlocksLong();
        } else {
            size = statfs.getBlockSize();
            count = statfs.getAvailableBlocks();
        }

        // Free bytes must strictly exceed the request: with 4096-byte blocks and 1000 free blocks,
        // 4,096,000 is enough for 4,000,000 bytes but not for 4,096,000.
        return size * count > totalSize;
    }
}
