/*
 * Exposes feature toggles through the swarm framework's ApolloFeatureService interface by passing
 * every call to the static Apollo entry point, so the adapter keeps no state of its own.
 */
package com.didichuxing.apollo.sdk.swarm.adapter;

import com.didi.hotpatch.Hack;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloToggle2;
import com.didichuxing.apollo.sdk.event.ApolloEvent;
import com.didichuxing.apollo.sdk.swarm.ApolloFeatureService;

public class ApolloSwarmAdapter implements ApolloFeatureService {

    public ApolloSwarmAdapter() {
        // hot-patch placeholder, never executes
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public ApolloToggle2 getToggle(String projectId) {
        return Apollo.getToggle(projectId);
    }

    @Override
    public Boolean allow(String projectId) {
        // Looks the toggle up again on each call instead of going through getToggle above, and
        // returns that toggle's own allow result as a Boolean.
        return Apollo.getToggle(projectId).allow();
    }

    @Override
    public void handleEvent(ApolloEvent event) {
        Apollo.handleEvent(event);
    }
}
