// Stand-in for sofalogger's logger interface com.selvatra.sofalogger.biz.Logger (tagged
// messages; CompositeLogger, DefaultLogger and FileLogger implement it).
package com.selvatra.sofalogger.biz;

public interface Logger {
    void error(String tag, String message, Object... extra);

    void warn(String tag, String message, Object... extra);

    void error(String tag, String message, Throwable error);

    void info(String tag, String message, Object... extra);

    void debug(String tag, String message, Object... extra);

    void warn(String tag, String message, Throwable error);

    void trace(String tag, String message, Object... extra);
}
