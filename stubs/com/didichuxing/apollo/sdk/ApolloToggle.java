/*
 * Stand-in for the Apollo SDK's toggle (com.didichuxing.apollo.sdk.ApolloToggle): its name, whether
 * it is on, and its experiment. Made by the Apollo stand-in from its settings file.
 */
package com.didichuxing.apollo.sdk;

public class ApolloToggle {
    private final String name;
    private final boolean on;
    private final ApolloExperiment experiment;

    ApolloToggle(String name, boolean on, ApolloExperiment experiment) {
        this.name = name;
        this.on = on;
        this.experiment = experiment;
    }

    public String getName() {
        return name;
    }

    public boolean allow() {
        return on;
    }

    /** The toggle's experiment, or null where the settings give it none. */
    public ApolloExperiment getExperiment() {
        return experiment;
    }
}
