package com.didi.soda.merchant.function.dynamic;

import com.facebook.react.ReactNativeHost;

public interface ReactNativeHostProvider {
    /**
     * In both hosts here, a non-null fileBundle is used and assetBundle is the fallback.
     */
    ReactNativeHost createHost(String assetBundle, String fileBundle, boolean devSupport);
}
