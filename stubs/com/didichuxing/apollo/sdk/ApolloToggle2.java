/*
 * Stand-in for the Apollo SDK's ApolloToggle2 (com.didichuxing.apollo.sdk), the toggle that
 * Apollo.getToggle returns: ApolloToggle plus its other readings of "on" and its log rate.
 */
package com.didichuxing.apollo.sdk;

public class ApolloToggle2 extends ApolloToggle {
    private final Integer logRate;

    ApolloToggle2(String name, boolean on, ApolloExperiment experiment, Integer logRate) {
        super(name, on, experiment);
        this.logRate = logRate;
    }

    public boolean isEnabled() {
        return allow();
    }

    public boolean isOn() {
        return allow();
    }

    /** The log rate from the settings, or null where unset. */
    public Integer getLogRate() {
        return logRate;
    }
}
