/*
 * Forwards log calls from JavaScript, registered as "DiLogger", to the logging SDK at five levels
 * from trace to error. Each method looks up the logger named "NativeLoggerModule" on every call
 * and passes the message unchanged. As a result, all JavaScript messages at every level are logged
 * under that single logger name.
 */
package com.didi.soda.rn.foundation.modules;

import com.didi.sdk.logging.LoggerFactory2;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NativeLoggerModule extends ReactContextBaseJavaModule {
    public NativeLoggerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DiLogger";
    }

    @ReactMethod
    public void trace(String msg) {
        LoggerFactory2.getLogger("NativeLoggerModule").trace(msg);
    }

    @ReactMethod
    public void info(String msg) {
        LoggerFactory2.getLogger("NativeLoggerModule").info(msg);
    }

    @ReactMethod
    public void debug(String msg) {
        LoggerFactory2.getLogger("NativeLoggerModule").debug(msg);
    }

    @ReactMethod
    public void warn(String msg) {
        LoggerFactory2.getLogger("NativeLoggerModule").warn(msg);
    }

    @ReactMethod
    public void error(String msg) {
        LoggerFactory2.getLogger("NativeLoggerModule").error(msg);
    }
}
