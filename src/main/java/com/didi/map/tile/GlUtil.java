package com.didi.map.tile;

import android.os.Build;

import com.didi.map.core.gl.MapGLSurfaceView;

public class GlUtil {

    /**
     * Enable/disable EGL preserve context
     * @param glView The GL surface view
     * @param bPreserve Enable or disable preserve context flag
     * @return If the app runs on API 11 or higher, it will be true
     *         Otherwise, it will be false
     */
    public static boolean setPreserveEglContext(MapGLSurfaceView glView, boolean bPreserve) {
        // setPreserveEGLContextOnPause was added in API 11. Older releases skip the call and
        // report false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }
        glView.setPreserveEGLContextOnPause(bPreserve);
        return true;
    }
}
