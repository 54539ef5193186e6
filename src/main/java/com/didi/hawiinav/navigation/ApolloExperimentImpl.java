package com.didi.hawiinav.navigation;

import com.didi.hawiinav.swig.ApolloExperiment;

public class ApolloExperimentImpl extends ApolloExperiment {

    private com.didichuxing.apollo.sdk.i apolloExperiment = null;

    public ApolloExperimentImpl(com.didichuxing.apollo.sdk.i experiment) {
        this.apolloExperiment = experiment;
    }

    @Override
    public float getParam(byte[] key, float defaultValue) {
        return getValue(key, defaultValue);
    }

    @Override
    public int getParam(byte[] key, int defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * With a null key this returns null. Unboxing that null inside the int and float getParam
     * overloads throws NullPointerException. With a null wrapped experiment this returns the
     * given default value.
     */
    public <T> T getValue(byte[] key, T value) {

        if (key == null ) {
            return null;
        }

        if (apolloExperiment == null) {
            return value;
        }

        // The key bytes are decoded with the platform default charset.
        String k = new String(key);
        return (T) apolloExperiment.a(k, value);

    }
}
