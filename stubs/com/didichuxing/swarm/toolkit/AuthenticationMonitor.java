// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): the sign-in state and its listeners.
package com.didichuxing.swarm.toolkit;

public interface AuthenticationMonitor extends ToolkitService {
    boolean isAuthenticated();

    void addOnAuthenticationStateChangeListener(OnAuthenticationStateChangeListener listener);
}
