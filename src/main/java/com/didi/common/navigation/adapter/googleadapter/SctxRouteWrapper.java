/*
 * Exposes a DriverRouteConverter as a RouteDataSource for the routes GoogleSctxDriver reports,
 * converting its points to wrapper LatLng values. A null route gives null points, a distance of
 * "0" and an ETA of 0, and the multi-color info is always an empty array.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleNaviConverter;
import com.didi.common.navigation.data.RouteDataSource;
import com.didi.map.google.model.DriverRouteConverter;

import java.util.List;

public class SctxRouteWrapper implements RouteDataSource {

    private DriverRouteConverter sctxRoute;

    public SctxRouteWrapper(DriverRouteConverter sctxRoute) {
        this.sctxRoute = sctxRoute;
    }

    @Override
    public List<LatLng> getPoints() {
        return sctxRoute == null ? null : GoogleNaviConverter.toDidiLatLngList(sctxRoute.getPoints());
    }

    @Override
    public String getDistance() {
        // A missing route yields the string "0" rather than null, and a present distance is
        // converted with String.valueOf.
        return sctxRoute == null ? "0" : String.valueOf(sctxRoute.getDistance());
    }

    @Override
    public int getEta() {
        return sctxRoute == null ? 0 : sctxRoute.getEta();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getMultiColorLineInfo() {
        return new LineOptions.MultiColorLineInfo[0];
    }

}
