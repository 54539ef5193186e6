/* Stand-in for the download SDK's per-request listener (com.didi.download.core.DownloadListener). */
package com.didi.download.core;

import java.io.File;

public interface DownloadListener {
    void onProgress(long total, long current);

    void onCancel();

    void onFail(Throwable err, int reason);

    void onComplete(File file);
}
