// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): a listener for sign-in state changes.
package com.didichuxing.swarm.toolkit;

public interface OnAuthenticationStateChangeListener {
    void onAuthenticationStateChanged(AuthenticationChangeEvent event);
}
