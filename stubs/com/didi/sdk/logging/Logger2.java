// Stand-in for com.didi.sdk.logging.Logger2, the logger type LoggerProvider hands out.
package com.didi.sdk.logging;

public interface Logger2 extends Logger {
}
