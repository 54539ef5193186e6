/*
 * Stand-in for the in-house barcode scanner fork (of zxing-android-embedded; not served): the
 * callback that receives a decoded code.
 */
package com.didi.zxing.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface BarcodeCallback {

    void barcodeResult(BarcodeResult result);

    void possibleResultPoints(List<ResultPoint> resultPoints);
}
