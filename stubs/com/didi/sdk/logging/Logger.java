// Stand-in for the in-house logging API com.didi.sdk.logging.Logger (the members the code calls).
package com.didi.sdk.logging;

import java.util.Map;

public interface Logger {
    void trace(String message, Object... payload);

    void debug(String message, Object... payload);

    void info(String message, Object... payload);

    void info(String message, Map<?, ?> mdcMap);

    void log(String message, Object... payload);

    void warn(String message, Object... payload);

    void warn(String message, Map<?, ?> mdcMap);

    void warn(String message, Throwable throwable);

    void error(String message, Object... payload);

    void error(String message, Map<?, ?> mdcMap);

    void error(String message, Throwable throwable);
}
