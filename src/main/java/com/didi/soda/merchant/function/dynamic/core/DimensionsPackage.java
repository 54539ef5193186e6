/*
 * Registers DimensionsModule with React Native as this package's only native module and adds no
 * view managers; DynamicReactNativeHost and DynamicReactNativeHostFactory both put it in their
 * package lists.
 */
package com.didi.soda.merchant.function.dynamic.core;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DimensionsPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is built for each context passed in.
        return Arrays.<NativeModule>asList(
                new DimensionsModule(reactContext));
    }
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
