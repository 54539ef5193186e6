/*
 * Interface for downloading a URL while reporting to a listener of type T, with file lookup and
 * release.
 */
package com.didi.upgrade.sdk.engine;

import java.io.File;

public interface DownloadEngine<T> {

    void downloadFile(String url, T listener);

    File getDownloadFile(String url);

     void release();
}
