/*
 * Keeps a process-wide registry that holds one pending JS callback per module name until native
 * code answers it. A caller registers a callback under a name. A later invokeCallback with that
 * name fires it once with the given arguments and then removes it, so each registration is
 * answered at most once.
 */
package com.didi.nova.assembly.web;

import android.support.annotation.RestrictTo;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.sdk.logging.Logger2;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WebFusionCallback {

    private static final class INSTANCE_HOLDER {
        private static WebFusionCallback INSTANCE = new WebFusionCallback();
    }

    public static WebFusionCallback getInstance() {
        return INSTANCE_HOLDER.INSTANCE;
    }

    private HashMap<String, JsCallback> callbacks;

    private Logger2 logger = LoggerProvider.getLogger("WebPage");

    private WebFusionCallback() {
        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
    }

    /**
     * If a name already holds a pending callback, the first one is kept and the new callback is
     * dropped.
     */
    public void registerCallback(String modelName, JsCallback callback) {
        if (callbacks.get(modelName) == null) {
            callbacks.put(modelName, callback);
        }
    }

    public void invokeCallback(String modelName, Object... params) {
        JsCallback callbackFusion = callbacks.get(modelName);
        if (callbackFusion == null) {
            logger.info("callbackFusion is null");
        } else {
            callbackFusion.invoke(params);
            callbacks.remove(modelName);
        }
    }
}
