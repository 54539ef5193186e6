// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): a listener for location updates.
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
