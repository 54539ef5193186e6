/*
 * Gives every request subclass one shared handler for posting work onto the main thread.
 */
package com.didi.soda.merchant.function.bluetooth;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseRequest {

    protected static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
