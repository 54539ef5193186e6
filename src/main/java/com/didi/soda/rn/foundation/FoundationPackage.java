/*
 * Registers four native modules with React Native and no view managers. Each call to
 * createNativeModules builds a fresh logger, event tracking, toggle and router module bound to the
 * given application context. JavaScript then reaches each one under the name its getName returns.
 */
package com.didi.soda.rn.foundation;

import com.didi.soda.rn.foundation.modules.NativeApolloModule;
import com.didi.soda.rn.foundation.modules.NativeLoggerModule;
import com.didi.soda.rn.foundation.modules.NativeOmegaModule;
import com.didi.soda.rn.foundation.modules.NativeRouterModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FoundationPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The explicit type argument makes the fixed-size list's element type NativeModule rather
        // than a common subclass, matching the declared return type.
        return Arrays.<NativeModule>asList(
                new NativeLoggerModule(reactApplicationContext),
                new NativeOmegaModule(reactApplicationContext),
                new NativeApolloModule(reactApplicationContext),
                new NativeRouterModule(reactApplicationContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // No custom views are exported, so an empty list is enough.
        return Collections.emptyList();
    }
}
