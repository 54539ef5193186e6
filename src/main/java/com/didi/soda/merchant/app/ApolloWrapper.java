/*
 * Adapts the feature-toggle store to the network library's ApolloAPI interface. getToggle looks
 * the id up in ToggleStore and returns the NONE sentinel for an unknown id, otherwise a wrapper.
 * The toggle wrapper does the same for its experiment, and both wrappers forward name, log rate,
 * parameters and test key to the wrapped objects.
 */
package com.didi.soda.merchant.app;

import com.didi.hotpatch.Hack;
import com.didichuxing.apollo.sdk.FeatureToggle;
import com.didichuxing.apollo.sdk.ToggleExperiment;
import com.didichuxing.apollo.sdk.ToggleStore;

import didinet.ApolloAPI;

class ApolloWrapper implements ApolloAPI {

    ApolloWrapper() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public Toggle getToggle(String toggleId) {
        FeatureToggle toggle = ToggleStore.getToggle(toggleId);
        if (toggle == null) {
            return Toggle.NONE;
        } else {
            return new ToggleWrapper(toggle);
        }
    }


    static class ToggleWrapper implements Toggle {

        /**
         * Non-null when built by getToggle, which only wraps a toggle after checking it against
         * null.
         */
        private FeatureToggle toggle;

        ToggleWrapper(FeatureToggle toggle) {
            this.toggle = toggle;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public String getName() {
            return toggle.getName();
        }

        @Override
        public boolean allow() {
            // Returns true for every wrapped toggle without consulting the stored toggle's own
            // state.
            return true;
        }

        @Override
        public Experiment getExperiment() {
            ToggleExperiment experiment = toggle.getExperiment();
            // Mirrors getToggle: a missing experiment maps to the NONE sentinel rather than a
            // wrapper around null.
            if (experiment == null) {
                return Experiment.NONE;
            } else {
                return new ExperimentWrapper(experiment);
            }
        }

        @Override
        public Integer getLogRate() {
            return toggle.getLogRate();
        }
    }

    static class ExperimentWrapper implements Experiment {

        private ToggleExperiment experiment;

        ExperimentWrapper(ToggleExperiment experiment) {
            this.experiment = experiment;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public <T> T getParam(String key, T defaultValue) {
            // The default's type fixes T; the wrapped experiment is handed both the key and this
            // default unchanged.
            return experiment.getParam(key, defaultValue);
        }

        @Override
        public String getTestKey() {
            return experiment.getTestKey();
        }
    }

}
