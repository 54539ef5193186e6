package com.didi.soda.merchant.function.dynamic;

import com.facebook.react.ReactNativeHost;

/**
 * Loaded through ServiceManager by DynamicDelegate; either bundle argument may be null.
 */
public interface ReactNativeHostProvider {

    ReactNativeHost createHost(String fileBundle,String assetBundle, boolean developerSupport);
}
