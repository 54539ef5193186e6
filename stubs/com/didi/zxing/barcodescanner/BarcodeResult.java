/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): a code
 * decoded by zxing core, with the frame it was read from.
 */
package com.didi.zxing.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public class BarcodeResult {

    private final Result result;
    private final Bitmap frame;

    public BarcodeResult(Result result, Bitmap frame) {
        this.result = result;
        this.frame = frame;
    }

    public String getText() {
        return result.getText();
    }
}
