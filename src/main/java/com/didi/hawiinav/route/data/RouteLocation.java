/*
 * Describes a named place by uid, address and map point, offers two ways to copy it, and defines
 * an equality that ignores name.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.utils.CompareUtil;
import com.didi.hotpatch.Hack;
import com.didi.map.common.BaseModel;
import com.didi.map.core.point.GeoPoint;

public class RouteLocation extends BaseModel {
    public String name = "";
    public String uid = "";
    public String address = "";
    public GeoPoint point;

    public RouteLocation() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Also carries over the inherited extra reference, which copy() leaves out, and builds a
     * separate GeoPoint from that.point.
     */
    public RouteLocation(RouteLocation that) {
        this.name = that.name;
        this.uid = that.uid;
        this.address = that.address;
        this.point = new GeoPoint(that.point);
        this.extra = that.extra;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // A null argument fails the instanceof test and gives false.
        if(!(other instanceof RouteLocation)) {
            result = false;
        }
        else {
            RouteLocation that = (RouteLocation)other;
            if(CompareUtil.isEqual(that.uid, this.uid) && CompareUtil.isEqual(that.address, this.address) && CompareUtil.isEqual(that.point, this.point)) {
                result = true;
            }
            else {
                result = false;
            }
        }

        return result;
    }

    /**
     * A null point stays null in the copy, and extra is not carried over.
     */
    public RouteLocation copy() {
        RouteLocation routeLocation = new RouteLocation();
        routeLocation.name = this.name;
        routeLocation.uid = this.uid;
        routeLocation.address = this.address;
        if(this.point != null) {
            routeLocation.point = new GeoPoint(this.point);
        }

        return routeLocation;
    }
}
