/*
 * Hosts a React Native instance tied to one activity. It builds its instance manager from the
 * host's own getters, and also attaches the activity and starts the instance in the RESUMED state.
 * The JS bundle is loaded from a file path when one is given, otherwise from an asset name. The
 * native packages are the main, foundation, dimensions and SVG ones. Dev support follows the flag
 * passed to the constructor.
 */
package com.didi.soda.merchant.function.dynamic.core;

import android.app.Activity;

import com.didi.soda.merchant.function.dynamic.thirdparty.svg.SvgPackage;
import com.didi.soda.rn.foundation.FoundationPackage;
import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import java.util.Arrays;
import java.util.List;

public class DynamicReactNativeHost extends ReactNativeHost {

    private String bundleAssetName;
    private String jsBundleFile;
    private boolean useDevSupport;
    private Activity activity;

    /**
     * The base host's application is taken from the activity, so activity must not be null.
     */
    public DynamicReactNativeHost(Activity activity, String bundleAssetName, String jsBundleFile, boolean useDevSupport) {
        super(activity.getApplication());
        this.activity = activity;
        this.bundleAssetName = bundleAssetName;
        this.jsBundleFile = jsBundleFile;
        this.useDevSupport = useDevSupport;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // These two markers wrap the build so React Native's performance logging can time the
        // instance manager creation.
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START);
        // Besides the settings read from this host's getters, the builder is given the activity
        // and a RESUMED initial lifecycle state.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setJSIModulesProvider(getJSIModulesProvider())
                .setCurrentActivity(activity)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        String jsBundleFile = getJSBundleFile();
        // A non-null file path wins even when an asset name is also set; if both are null,
        // assertNotNull throws and no manager is built.
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        ReactInstanceManager reactInstanceManager = builder.build();
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END);
        return reactInstanceManager;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return useDevSupport;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // Returns a fresh list on each call, with the same four packages that
        // DynamicReactNativeHostFactory uses.
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new FoundationPackage(),
                new DimensionsPackage(),
                new SvgPackage()
        );
    }

    @Override
    protected String getJSMainModuleName() {
        // Entry module path, passed to setJSMainModulePath for loading through the dev server when
        // developer support is on.
        return "index";
    }

    @Override
    protected String getBundleAssetName() {
        return bundleAssetName;
    }

    @Override
    protected String getJSBundleFile() {
        return jsBundleFile;
    }
}
