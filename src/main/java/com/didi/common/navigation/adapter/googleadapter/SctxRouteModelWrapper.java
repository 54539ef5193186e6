/*
 * Exposes a RouteInfo as a RouteDataSource: its points are converted to wrapper LatLng values, and
 * distance and ETA pass through. A null route gives null points and distance and an ETA of 0, and
 * the multi-color info is always an empty array.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleNaviConverter;
import com.didi.common.navigation.data.RouteDataSource;
import com.didi.map.google.model.RouteInfo;

import java.util.List;

public class SctxRouteModelWrapper implements RouteDataSource {

    private RouteInfo routeModel;

    public SctxRouteModelWrapper(RouteInfo routeModel) {
        this.routeModel = routeModel;
    }

    @Override
    public List<LatLng> getPoints() {
        // The points are converted again on every call; nothing is cached.
        return routeModel == null ? null : GoogleNaviConverter.toDidiLatLngList(routeModel.getPoints());
    }

    @Override
    public String getDistance() {
        return routeModel == null ? null : routeModel.getDistance();
    }

    @Override
    public int getEta() {
        return routeModel == null ? 0 : routeModel.getEta();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getMultiColorLineInfo() {
        return new LineOptions.MultiColorLineInfo[0];
    }

}
