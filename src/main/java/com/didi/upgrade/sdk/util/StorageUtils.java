/*
 * Finds and creates files under a named subdirectory of the app cache, and reports free bytes on
 * external storage. getFileDir uses getFile with the directory "file_dir". getFile calls
 * getStorageDir, which picks the external or internal cache and creates the directory if needed.
 * getFile then creates an empty file if none exists.
 */
package com.didi.upgrade.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    public static File getFileDir(Context context, String fileName){
        return getFile(context, "file_dir", fileName);
    }

    /**
     * Returns null for a null context, an empty name, or an IOException while creating the file.
     * An existing file is returned untouched.
     */
    public static File getFile(Context context, String type, String fileName){
        if (context == null || TextUtils.isEmpty(fileName))
            return null;

        File fileDir = getStorageDir(context, type);

        File file = new File(fileDir, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    public static File getStorageDir(Context context, String dirName) {
        File cacheRootDir = null;
        final String DIR_NAME = dirName;
        // External cache is used only when storage is mounted and getExternalCacheDir is non-null;
        // every other case falls back to internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context.getExternalCacheDir() != null) { //If the external storage is available
                cacheRootDir = context.getExternalCacheDir();
            } else {
                cacheRootDir = context.getCacheDir();
            }
        } else {
            cacheRootDir = context.getCacheDir();
        }

        // For example, a cache root ending in "cache" and dirName "file_dir" give the path
        // "cache/file_dir" under that root.
        String dirPath = cacheRootDir + File.separator + DIR_NAME;
        File targetDir = new File(dirPath);
        if (!targetDir.exists()) {
            // The result of mkdirs is not checked, so the directory object is returned even if
            // creation failed. getFile then sees that as an IOException.
            targetDir.mkdirs();
        }
        return targetDir;
    }

    public static boolean deleteFile(File file) {
        boolean result = false;
        // Returns false for a null or missing file; otherwise returns whatever delete reports.
        if (file != null) {
            if (file.exists()) {
                result = file.delete();
            }
        }

        return result;
    }

    public static long getAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = 0;
        long availableBlocks = 0;

        // The long getters exist only from API 18. Older levels use the int versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }

        // Example: 1000 available blocks of 4096 bytes gives 4,096,000 bytes.
        return availableBlocks * blockSize;
    }
}
