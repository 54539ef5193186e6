/* Stand-in for the download SDK's logger interface (com.didi.download.core.Logger2): one log line per call. */
package com.didi.download.core;

public interface Logger2 {
    Logger2 DEFAULT = msg -> android.util.Log.i("download", msg);
    Logger2 DEFAULT_LOGGER = DEFAULT;

    void log(String msg);
}
