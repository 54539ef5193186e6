// Stand-in for sofalogger's console logger com.selvatra.sofalogger.biz.DefaultLogger: android.util.Log.
package com.selvatra.sofalogger.biz;

import android.util.Log;

public class DefaultLogger implements Logger {

    @Override
    public void error(String tag, String message, Object... extra) {
        Log.e(tag, Messages.format(message, extra));
    }

    @Override
    public void warn(String tag, String message, Object... extra) {
        Log.w(tag, Messages.format(message, extra));
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    @Override
    public void info(String tag, String message, Object... extra) {
        Log.i(tag, Messages.format(message, extra));
    }

    @Override
    public void debug(String tag, String message, Object... extra) {
        Log.d(tag, Messages.format(message, extra));
    }

    @Override
    public void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    @Override
    public void trace(String tag, String message, Object... extra) {
        Log.v(tag, Messages.format(message, extra));
    }
}
