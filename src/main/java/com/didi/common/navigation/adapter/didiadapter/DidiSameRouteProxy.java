/*
 * Meets the AbstractSameRouteProxy contract with no behavior: each of its three update methods
 * accepts its argument and does nothing, so any value, null included, has no effect. @Keep keeps
 * the class from being removed by code shrinking.
 */
package com.didi.common.navigation.adapter.didiadapter;

import android.support.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.NavPoint;
import com.didi.common.navigation.route.proxy.AbstractSameRouteProxy;
import com.didi.hotpatch.Hack;

import java.util.List;

@Keep
public class DidiSameRouteProxy extends AbstractSameRouteProxy {

    public DidiSameRouteProxy() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void updateStartPoint(NavPoint navPoint) {
    }

    @Override
    public void updateDestinationPoint(LatLng destPoint) {
    }

    @Override
    public void updatePassWayPoints(List<LatLng> passwayPoints) {
    }
}
