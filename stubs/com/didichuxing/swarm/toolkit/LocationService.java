// Stand-in for the swarm toolkit API (com.didichuxing.swarm.toolkit): the current location.
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationService extends ToolkitService {
    Location getLocation();

    String getProviderName();

    void addLocationChangeListener(LocationChangeListener listener);

    void addLocationListener(LocationListener listener);
}
