/* Stand-in for the upgrade SDK's download callback interface (com.didi.upgrade.sdk.DownloadCallback). */
package com.didi.upgrade.sdk;

import java.io.File;

public interface DownloadCallback {
    void onProgress(long current, long total);

    void onCancel();

    void onFail(Throwable throwable, int errorCode);

    void onComplete(File file);
}
