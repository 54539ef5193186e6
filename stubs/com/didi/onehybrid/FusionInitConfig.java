// Stand-in for the onehybrid SDK's com.didi.onehybrid.FusionInitConfig: the settings FusionEnv is
// started with (the business agent and extra container attributes such as title bar colours).
package com.didi.onehybrid;

import java.util.HashMap;
import java.util.Map;

public final class FusionInitConfig {

    private final BusinessAgent businessAgent;
    private final Map<String, Object> extraAttrs;

    private FusionInitConfig(Builder builder) {
        this.businessAgent = builder.businessAgent;
        this.extraAttrs = new HashMap<>(builder.extraAttrs);
    }

    public BusinessAgent getBusinessAgent() {
        return businessAgent;
    }

    public Object getExtraAttr(String key) {
        return extraAttrs.get(key);
    }

    public static final class Builder {
        private BusinessAgent businessAgent;
        private final Map<String, Object> extraAttrs = new HashMap<>();

        public Builder addExtraAttr(String key, Object value) {
            extraAttrs.put(key, value);
            return this;
        }

        public Builder setBusinessAgent(BusinessAgent businessAgent) {
            this.businessAgent = businessAgent;
            return this;
        }

        public FusionInitConfig build() {
            return new FusionInitConfig(this);
        }
    }
}
