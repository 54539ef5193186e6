/*
 * Sets up the hybrid web layer fluently: create binds the Application, the setters collect
 * title-bar colours, a JS bridge class and named hybrid modules, and initialize hands all of it to
 * FusionEnv. initialize builds the init config with a MixContentAgent, calls FusionEnv.init, and
 * only then registers the bridge and the modules. Every setter and registerModule call must
 * therefore come before initialize to take effect.
 */
package com.didi.nova.assembly.web;

import android.app.Application;

import com.didi.app.nova.assemblyunit.R;
import com.didi.nova.assembly.web.bridge.GlobalJsBridge;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.FusionInitConfig;

import java.util.HashMap;
import java.util.Map;

public final class WebModuleBuilder {

    private FusionInitConfig.Builder configBuilder;

    private HashMap<String, Class<? extends BaseHybridModule>> hybridModules;

    private Application application;

    private Class<? extends GlobalJsBridge> jsBridgeClass;

    private MixContentAgent businessAgent;

    /**
     * Seeds colour resource ids for the title-bar background, the title text and the progress bar.
     * setProgressBarColor later adds its value under the same progress-bar key.
     */
    private WebModuleBuilder() {
        hybridModules = new HashMap<>();
        configBuilder = new FusionInitConfig.Builder();
        configBuilder.addExtraAttr("title_bar_background_color", R.color.assembly_color_titleBar);
        configBuilder.addExtraAttr("title_bar_text_color", android.R.color.white);
        configBuilder.addExtraAttr("progressbar_color", android.R.color.holo_orange_dark);
    }

    public static WebModuleBuilder create(Application application) {
        WebModuleBuilder moduleBuilder = new WebModuleBuilder();
        moduleBuilder.application = application;
        return moduleBuilder;
    }

    public WebModuleBuilder setProgressBarColor(int color) {
        configBuilder.addExtraAttr("progressbar_color", color);
        return this;
    }

    public WebModuleBuilder setJsBridge(Class<? extends GlobalJsBridge> jsBridgeClass) {
        this.jsBridgeClass = jsBridgeClass;
        return this;
    }

    public void initialize() {
        if (businessAgent == null) {
            businessAgent = new MixContentAgent(application);
        }
        FusionInitConfig initConfig = configBuilder
                .setBusinessAgent(businessAgent)
                .build();
        FusionEnv.init(application, initConfig);
        registerModules();
    }

    private void registerModules() {
        if (jsBridgeClass != null) {
            // The bridge class is exposed under the fixed module name "Soda", before any other
            // module is registered.
            FusionEnv.registerModule("Soda", jsBridgeClass);
        }
        if (hybridModules.size() > 0) {
            for (Map.Entry<String, Class<? extends BaseHybridModule>> entry : hybridModules.entrySet()) {
                Class<? extends BaseHybridModule> baseHybridModule = entry.getValue();
                FusionEnv.registerModule(entry.getKey(), baseHybridModule);
            }
        }
    }

    /**
     * Modules are kept in a HashMap, so registering the same name twice keeps only the last class,
     * and registration order is not preserved.
     */
    public WebModuleBuilder registerModule(String modelName, Class<? extends BaseHybridModule> baseHybridModule) {
        hybridModules.put(modelName, baseHybridModule);
        return this;
    }

}
