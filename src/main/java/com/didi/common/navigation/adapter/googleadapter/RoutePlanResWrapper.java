/*
 * Exposes a route-plan response as a RouteDataSource. Distance and ETA are read straight from the
 * response, while the polyline is decoded from its compact coordinates and converted to wrapper
 * LatLng values. A null response gives null points and distance and an ETA of 0, and the
 * multi-color line info is always an empty array.
 */
package com.didi.common.navigation.adapter.googleadapter;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.navigation.adapter.googleadapter.converter.GoogleNaviConverter;
import com.didi.common.navigation.data.RouteDataSource;
import com.didichuxing.mapprotolib.point.DiffGeoPoints;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述： routePlanRes路径信息
 *
 */
public class RoutePlanResWrapper implements RouteDataSource {

    /**
     * May be null; every getter checks for that.
     */
    private RoutePlanRes routePlanRes;

    public RoutePlanResWrapper(RoutePlanRes routePlanRes) {
        this.routePlanRes = routePlanRes;
    }

    @Override
    public List<LatLng> getPoints() {
        return routePlanRes == null ? null : GoogleNaviConverter.toDidiLatLngList(buildPoints());
    }

    // 解析导航路线坐标点，仅处理只有一段路线的情况
    private List<com.google.android.gms.maps.model.LatLng> buildPoints() {
        // Stays null unless there is exactly one route geometry, so a response with two segments
        // yields no points.
        List<com.google.android.gms.maps.model.LatLng> points = null;
        if (null != routePlanRes && null != routePlanRes.routeGeos
                && routePlanRes.routeGeos.size() == 1) {
            points = new ArrayList<>();

            DiffGeoPoints routeGeo = routePlanRes.routeGeos.get(0);
            if (null != routeGeo) {
                // Running totals in scaled units; if base is missing, the deltas accumulate from
                // 0.
                double lat = 0;
                double lng = 0;

                // 起点坐标放大了100000倍
                if (null != routeGeo.base) {

                    // floatValue narrows the base to float first. Example: a base lat of 3990000
                    // gives 39.9 degrees; a following delta of 150 adds 1.5, giving 3990001.5,
                    // which is 39.900015 degrees.
                    lat = routeGeo.base.lat.floatValue();
                    lng = routeGeo.base.lng.floatValue();
                    points.add(new com.google.android.gms.maps.model.LatLng(lat / 100000.0, lng
                            / 100000.0));
                }

                // 后续点为相对前一点的增量，单位为1/100
                List<Integer> dlats = routeGeo.dlats;
                List<Integer> dlngs = routeGeo.dlngs;
                // Deltas are applied only when both lists exist and have the same length;
                // otherwise only the base point is returned.
                if (dlats != null && dlngs != null && dlats.size() == dlngs.size()) {
                    for (int i = 0; i < dlats.size(); i++) {
                        lat += (dlats.get(i).intValue() / 100.0);
                        lng += (dlngs.get(i).intValue() / 100.0);
                        points.add(new com.google.android.gms.maps.model.LatLng(lat / 100000.0, lng
                                / 100000.0));
                    }
                }
            }
        }
        return points;
    }

    @Override
    public String getDistance() {
        // The distance is turned into a string by concatenation; null when the response or its
        // distance is missing.
        return routePlanRes == null || routePlanRes.distance == null ? null :
                routePlanRes.distance + "";
    }

    @Override
    public int getEta() {
        // Returns 0 when the response or its ETA is missing.
        return routePlanRes == null || routePlanRes.eta == null ? 0 : routePlanRes
                .eta.intValue();
    }

    @Override
    public LineOptions.MultiColorLineInfo[] getMultiColorLineInfo() {
        return new LineOptions.MultiColorLineInfo[0];
    }

}
