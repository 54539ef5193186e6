/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): the
 * scanner view. It holds the camera preview, decodes each frame through zxing core (QR codes and
 * the other formats MultiFormatReader knows) and switches the torch, telling its TorchListener.
 */
package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class DecoratedBarcodeView extends FrameLayout {

    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    private final CameraPreview barcodeView;
    private TorchListener torchListener;
    private BarcodeCallback decodeCallback;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new CameraPreview(context);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        barcodeView.setFrameListener(new CameraPreview.FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                decode(frame);
            }
        });
    }

    public CameraPreview getBarcodeView() {
        return barcodeView;
    }

    public void setTorchListener(TorchListener listener) {
        torchListener = listener;
    }

    public void setTorchOn() {
        barcodeView.setTorch(true);
        if (torchListener != null) {
            torchListener.onTorchOn();
        }
    }

    public void setTorchOff() {
        barcodeView.setTorch(false);
        if (torchListener != null) {
            torchListener.onTorchOff();
        }
    }

    public void resume() {
        barcodeView.resume();
    }

    public void pause() {
        barcodeView.pause();
    }

    /** Decodes frames until one code is read; that one goes to the callback, then decoding stops. */
    public void decodeSingle(BarcodeCallback callback) {
        decodeCallback = callback;
        barcodeView.setFrameListener(new CameraPreview.FrameListener() {
            @Override
            public void onFrame(Bitmap frame) {
                decode(frame);
            }
        });
    }

    public void stopDecoding() {
        decodeCallback = null;
    }

    private void decode(Bitmap frame) {
        BarcodeCallback callback = decodeCallback;
        if (callback == null) {
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            decodeCallback = null;
            callback.barcodeResult(new BarcodeResult(result, frame));
        } catch (ReaderException notFound) {
            // no code in this frame: wait for the next one
        }
    }
}
