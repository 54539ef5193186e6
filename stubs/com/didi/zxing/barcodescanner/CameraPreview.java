/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): the
 * camera preview. The camera is a device; here it is a plain one: what the lens sees is the
 * picture last given to showToLens (for everyone, as one back camera would), and each started
 * preview hands every new picture to its frame listener. The torch is a flag.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends FrameLayout {

    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static Bitmap lens;
    private static final List<CameraPreview> OPEN = new ArrayList<>();

    /** Puts a picture in front of the camera: every started preview gets it as its next frame. */
    public static void showToLens(Bitmap picture) {
        lens = picture;
        for (CameraPreview preview : new ArrayList<>(OPEN)) {
            preview.deliver();
        }
    }

    private final List<StateListener> stateListeners = new ArrayList<>();
    private FrameListener frameListener;
    private boolean previewActive;
    private boolean torchOn;

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    void setFrameListener(FrameListener listener) {
        frameListener = listener;
        deliver();
    }

    public void resume() {
        if (previewActive) {
            return;
        }
        previewActive = true;
        OPEN.add(this);
        for (StateListener l : new ArrayList<>(stateListeners)) {
            l.previewSized();
            l.previewStarted();
        }
        deliver();
    }

    public void pause() {
        if (!previewActive) {
            return;
        }
        previewActive = false;
        OPEN.remove(this);
        torchOn = false;
        for (StateListener l : new ArrayList<>(stateListeners)) {
            l.previewStopped();
            l.cameraClosed();
        }
    }

    public void setTorch(boolean on) {
        torchOn = on && previewActive;
    }

    private void deliver() {
        final Bitmap frame = lens;
        if (previewActive && frameListener != null && frame != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (previewActive && frameListener != null) {
                        frameListener.onFrame(frame);
                    }
                }
            });
        }
    }
}
