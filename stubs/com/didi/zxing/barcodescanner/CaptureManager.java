/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): ties a
 * scanner view to its activity's lifecycle. Resuming starts the camera and a single decode whose
 * result goes to the barcode callback; pausing or destroying stops the camera.
 */
package com.didi.zxing.barcodescanner;

import android.app.Activity;

import com.google.zxing.ResultPoint;

import java.util.List;

public class CaptureManager {

    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private BarcodeCallback barcodeCallback;
    private boolean destroyed;

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    public void setBarcodeCallback(BarcodeCallback callback) {
        barcodeCallback = callback;
    }

    public void setStateListener(CameraPreview.StateListener listener) {
        barcodeView.getBarcodeView().addStateListener(listener);
    }

    public void onResume() {
        if (destroyed || activity.isFinishing()) {
            return;
        }
        barcodeView.resume();
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                if (barcodeCallback != null) {
                    barcodeCallback.barcodeResult(result);
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
                if (barcodeCallback != null) {
                    barcodeCallback.possibleResultPoints(resultPoints);
                }
            }
        });
    }

    public void onPause() {
        barcodeView.stopDecoding();
        barcodeView.pause();
    }

    public void onDestroy() {
        destroyed = true;
        onPause();
    }

    public void stopDecode() {
        barcodeView.stopDecoding();
    }
}
