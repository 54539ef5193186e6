/*
 * Creates a React Native host from a file or asset bundle.
 */
package com.didi.soda.merchant.function.dynamic;

import com.facebook.react.ReactNativeHost;

public interface ReactNativeHostProvider {

    ReactNativeHost createHost(String fileBundle,String assetBundle, boolean developerSupport);
}
