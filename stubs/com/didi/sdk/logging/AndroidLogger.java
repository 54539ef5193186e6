// Stand-in for the in-house console logger behind com.didi.sdk.logging.LoggerFactory: writes to
// android.util.Log under the logger's name; payload arguments fill %s/%d placeholders.
package com.didi.sdk.logging;

import android.util.Log;

import java.util.Map;

class AndroidLogger extends AbstractLogger {

    AndroidLogger(String name) {
        super(name);
    }

    private static String format(String message, Object... payload) {
        if (message == null) {
            return "null";
        }
        if (payload == null || payload.length == 0) {
            return message;
        }
        try {
            return String.format(message, payload);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(message);
            for (Object o : payload) {
                sb.append(' ').append(o);
            }
            return sb.toString();
        }
    }

    @Override
    public void trace(String message, Object... payload) {
        Log.v(getName(), format(message, payload));
    }

    @Override
    public void debug(String message, Object... payload) {
        Log.d(getName(), format(message, payload));
    }

    @Override
    public void info(String message, Object... payload) {
        Log.i(getName(), format(message, payload));
    }

    @Override
    public void info(String message, Map<?, ?> mdcMap) {
        Log.i(getName(), message + " " + mdcMap);
    }

    @Override
    public void log(String message, Object... payload) {
        Log.i(getName(), format(message, payload));
    }

    @Override
    public void warn(String message, Object... payload) {
        Log.w(getName(), format(message, payload));
    }

    @Override
    public void warn(String message, Map<?, ?> mdcMap) {
        Log.w(getName(), message + " " + mdcMap);
    }

    @Override
    public void warn(String message, Throwable throwable) {
        Log.w(getName(), message, throwable);
    }

    @Override
    public void error(String message, Object... payload) {
        Log.e(getName(), format(message, payload));
    }

    @Override
    public void error(String message, Map<?, ?> mdcMap) {
        Log.e(getName(), message + " " + mdcMap);
    }

    @Override
    public void error(String message, Throwable throwable) {
        Log.e(getName(), message, throwable);
    }
}
