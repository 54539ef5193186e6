// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): a sign-in state change.
package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

public class AuthenticationChangeEvent extends EventObject {
    private final boolean authenticated;

    public AuthenticationChangeEvent(Object source, boolean authenticated) {
        super(source);
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
