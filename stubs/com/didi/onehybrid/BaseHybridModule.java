// Stand-in for the onehybrid SDK's com.didi.onehybrid.BaseHybridModule: a JS bridge module; the
// container that the page runs in creates one per module name and calls its @JsInterface methods.
package com.didi.onehybrid;

import com.didi.onehybrid.container.HybridableContainer;

public class BaseHybridModule {

    private final HybridableContainer hybridContainer;

    public BaseHybridModule(HybridableContainer hybridContainer) {
        this.hybridContainer = hybridContainer;
    }

    public HybridableContainer getHybridContainer() {
        return hybridContainer;
    }
}
