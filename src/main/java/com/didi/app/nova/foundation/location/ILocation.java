package com.didi.app.nova.foundation.location;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.k;

public interface ILocation {

    /**
     * Empty error and status callbacks let subclasses override only the callbacks they need.
     */
    abstract class DefaultLocationListener implements g {

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void onLocationError(int i, k k) {

        }
    }

    LocationInfo getLastLocation();

    int addListener(g locationListener);
}
