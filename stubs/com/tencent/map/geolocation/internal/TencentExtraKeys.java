// Stand-in for the Tencent location SDK's com.tencent.map.geolocation.internal.TencentExtraKeys:
// the mock-location filter switch the location client sets.
package com.tencent.map.geolocation.internal;

public final class TencentExtraKeys {

    private static volatile boolean mockLocationFilter = true;

    private TencentExtraKeys() {
    }

    public static void enableMockLocationFilter(boolean enable) {
        mockLocationFilter = enable;
    }
}
