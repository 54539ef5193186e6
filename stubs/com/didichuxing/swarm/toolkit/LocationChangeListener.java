// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): a listener for location change events.
package com.didichuxing.swarm.toolkit;

public interface LocationChangeListener {
    void onLocationChanged(LocationChangeEvent event);
}
