/*
 * Stand-in for the download SDK's file store interface (com.didi.download.core.FileProvider).
 * FileStorage implements the store's own names (getTempFile, findApkFile, renameToApk,
 * hasEnoughSpace); DownloadFileManager and DownloadCallbackDispatcher call it by the names below,
 * which map onto them.
 */
package com.didi.download.core;

import java.io.File;
import java.io.IOException;

public interface FileProvider {
    File getTempFile(String url) throws IOException;

    File findApkFile(String url);

    File renameToApk(String url) throws IOException;

    boolean hasEnoughSpace(long totalSize);

    default File getDownloadedFile(String url) {
        return findApkFile(url);
    }

    default File createDownloadFile(String url) throws IOException {
        return getTempFile(url);
    }

    default boolean canStore(long totalSize) {
        return hasEnoughSpace(totalSize);
    }

    default File getCompletedFile(String url) throws IOException {
        return renameToApk(url);
    }
}
