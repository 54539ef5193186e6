/*
 * Adapts the Apollo toggle SDK to the network engine's ApolloAPI contract, which
 * NetworkInitializer installs on NetEngine. getToggle looks a key up in Apollo and wraps the
 * result in ToggleWrapper, whose getExperiment in turn wraps the toggle's experiment in
 * ExperimentWrapper. Missing lookups map to the interface's NONE sentinels instead of null, so
 * callers can chain calls without null checks. The wrappers hold no state beyond the SDK object
 * they delegate to.
 */
package com.didi.soda.merchant.common.support;

import com.didi.hotpatch.Hack;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloToggle2;

import didinet.ApolloAPI;

class ApolloWrapper implements ApolloAPI {
    ApolloWrapper() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public Toggle getToggle(String key) {
        ApolloToggle2 toggle = Apollo.getToggle(key);
        // A key Apollo returns nothing for yields Toggle.NONE rather than null.
        return toggle == null ? Toggle.NONE : new ToggleWrapper(toggle);
    }

    static class ToggleWrapper implements Toggle {
        private ApolloToggle2 toggle;

        ToggleWrapper(ApolloToggle2 toggle) {
            this.toggle = toggle;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public String getName() {
            return toggle.getName();
        }

        @Override
        public boolean allow() {
            return true;
        }

        @Override
        public Experiment getExperiment() {
            ApolloExperiment experiment = toggle.getExperiment();
            // A toggle with no experiment yields Experiment.NONE, so getParam can be called on the
            // result without a null check.
            return experiment == null ? Experiment.NONE : new ExperimentWrapper(experiment);
        }

        @Override
        public Integer getLogRate() {
            return toggle.getLogRate();
        }
    }

    static class ExperimentWrapper implements Experiment {
        private ApolloExperiment experiment;

        ExperimentWrapper(ApolloExperiment experiment) {
            this.experiment = experiment;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public <T> T getParam(String key, T dft) {
            // The default value and its type T are handed through unchanged to the Apollo
            // experiment.
            return experiment.getParam(key, dft);
        }

        @Override
        public String getTestKey() {
            return experiment.getTestKey();
        }
    }
}
