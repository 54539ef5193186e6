/*
 * Interface for a source of location fixes: callers read the last known location or add a
 * callback. DefaultLocationListener gives empty onStatusUpdate and onLocationError bodies, so
 * subclasses need to implement only the remaining callbacks of g, such as onLocationChanged.
 */
package com.didi.app.nova.foundation.location;

import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.g;
import com.didichuxing.bigdata.dp.locsdk.k;

public interface ILocation {

    abstract class DefaultLocationListener implements g {

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }

        @Override
        public void onLocationError(int errorCode, k errorInfo) {

        }
    }

    LocationInfo getLastLocation();

    int addListener(g locationListener);
}
