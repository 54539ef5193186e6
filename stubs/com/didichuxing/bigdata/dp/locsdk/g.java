// Stand-in for the location SDK's listener interface (obfuscated com.didichuxing.bigdata.dp.locsdk.g,
// DIDILocationListener).
package com.didichuxing.bigdata.dp.locsdk;

public interface g {
    void onLocationChanged(LocationInfo location);

    void onLocationError(int errorCode, k errorInfo);

    void onStatusUpdate(String name, int status, String desc);
}
