/*
 * Creates React Native hosts on demand for ReactNativeHostProvider callers. Each call returns an
 * anonymous ReactNativeHost bound to the application from SwarmServices. The host reads the bundle
 * file, asset name and dev-support flag captured from the call's arguments. Instance creation is
 * left to ReactNativeHost itself, so unlike DynamicReactNativeHost no activity or initial
 * lifecycle state is set.
 */
package com.didi.soda.merchant.function.dynamic.core;

import android.app.Application;

import com.didi.soda.merchant.function.dynamic.ReactNativeHostProvider;
import com.didi.soda.merchant.function.dynamic.thirdparty.svg.SvgPackage;
import com.didi.soda.rn.foundation.FoundationPackage;
import com.didichuxing.swarm.launcher.toolkit.SwarmServices;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class DynamicReactNativeHostFactory implements ReactNativeHostProvider {
    @Override
    public ReactNativeHost createHost(final String fileBundle, final String assetBundle, final boolean devSupport) {
        return new ReactNativeHost(SwarmServices.getService(Application.class)) {
            @Override
            public boolean getUseDeveloperSupport() {
                return devSupport;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                // Same four packages as DynamicReactNativeHost, so hosts made either way expose
                // the same native modules to JS.
                return Arrays.<ReactPackage>asList(
                        new MainReactPackage(),
                        new FoundationPackage(),
                        new DimensionsPackage(),
                        new SvgPackage()
                );
            }

            @Override
            protected String getJSMainModuleName() {
                return "index";
            }

            @Override
            protected String getBundleAssetName() {
                return assetBundle;
            }

            @Override
            protected String getJSBundleFile() {
                return fileBundle;
            }
        };
    }


}
