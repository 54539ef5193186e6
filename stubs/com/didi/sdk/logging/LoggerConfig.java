// Stand-in for com.didi.sdk.logging.LoggerConfig (the log modes the code names).
package com.didi.sdk.logging;

public final class LoggerConfig {

    private LoggerConfig() {
    }

    public enum LogMode {
        MODE_FILE, MODE_UPLOAD
    }
}
