/*
 * Wraps a k value for the native side. allow returns the wrapped value's c result, or false when
 * none was given; getExperiment returns null in that same false case and otherwise wraps the d
 * result in an ApolloExperimentImpl.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawiinav.swig.ApolloExperiment;
import com.didi.hawiinav.swig.ApolloToggle;

public class ApolloToggleImpl extends ApolloToggle {

    private com.didichuxing.apollo.sdk.k apolloToggle = null;

    public ApolloToggleImpl(com.didichuxing.apollo.sdk.k toggle) {
        this.apolloToggle = toggle;
    }


    @Override
    public boolean allow() {
        boolean closed = false;

        if (apolloToggle != null) {
            closed = apolloToggle.c();
        }

        return closed;
    }


    @Override
    public ApolloExperiment getExperiment() {
        ApolloExperiment experiment = null;
        if (apolloToggle == null || !apolloToggle.c()) {
            return null;
        }

        com.didichuxing.apollo.sdk.i exp = apolloToggle.d();

        experiment = new ApolloExperimentImpl(exp);

        return experiment;

    }
}
