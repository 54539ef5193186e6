/*
 * Holds one navigation route: its geometry, sections, legs, start and end locations, the pass
 * points along it, and a PassPointTracker that follows progress toward those pass points and the
 * end. Callers register pass points with addPassPoint, feed time and distance through
 * updatePassPoint and updateDestination, and step progress with advancePassPoint or
 * setPassedIndex. All of these read or change the tracker's passedIndex, which starts at -1.
 * equals compares identity fields, endpoints and every geometry point.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.CompareUtil;
import com.didi.hotpatch.Hack;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.data.RouteNode;

import java.util.ArrayList;
import java.util.List;

public class Route {
    public class RouteExtra {
        public String label;
        public int startOffset;
        public int endOffset;
    }

    public int type = 1;
    public String desc = "";
    public RouteExtra summary;
    public long length;

    public final ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
    public ArrayList<RouteSectionWithName> sections = new ArrayList<RouteSectionWithName>();

    public ArrayList<Integer> sectionIndexes = new ArrayList<Integer>();
    public ArrayList<RouteNode> legs = new ArrayList<RouteNode>();
    public int sectionIndex = -1;
    public boolean isValid = false;
    public boolean isReady = false;
    private Object userData;
    private RouteLocation startInfo;
    private RouteLocation endInfo;
    /**
     * Both ids are fixed at construction and also seed every new arrival estimate as id * 60 and
     * id2.
     */
    public final int id;
    public final int id2;
    private final PassPointTracker tracker;
    private String name;
    private int lastIndex = -1;

    public String routeName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public byte[] encodedPoints;
    public byte[] rawData;
    public long startTime;

    public void setUserData(Object data) {
        userData = data;
    }

    public Object getUserData() {
        return userData;
    }


    public Route(int id, int id2) {
        this.id = id;
        this.id2 = id2;
        // Handing over this before the constructor ends works here because the tracker's
        // constructor reads only id and id2, which are already assigned.
        this.tracker = new PassPointTracker(this);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }
    private final int maxPassPoints = 101;
    public int passPointCount = 0;
    private List<PassPoint> passPoints = new ArrayList<PassPoint>();
    public final List<GeoPoint> passPointList = new ArrayList<GeoPoint>();

    /**
     * A null argument is ignored. The tracker entry is keyed by passPoint.type, while getPassPoint
     * below looks up by list position, so the two agree only when each type equals the point's
     * position in the list. Adding a point whose type is already present replaces its estimate
     * with a fresh one.
     */
    public void addPassPoint(PassPoint passPoint) {
        if(passPoint != null) {
            HWLog.info(1, "passNodeBug", "setPassPoint to Route");
            this.passPoints.add(passPoint);
            this.tracker.entries.put(Integer.valueOf(passPoint.type), new PassPointTracker.ArrivalEstimate(passPoint.type, this.id * 60, this.id2));
        }
    }

    /**
     * Out-of-range positions, negative ones included, give null instead of throwing.
     */
    public PassPoint getPassPoint(int type) {
        return type >= 0 && type < this.passPoints.size() ? this.passPoints.get(type) : null;
    }

    public List<PassPoint> getPassPoints() {
        return this.passPoints;
    }

    /**
     * Replaces the list without touching tracker entries, so estimates from earlier addPassPoint
     * calls remain.
     */
    public void setPassPoints(List<PassPoint> passPoints) {
        this.passPoints = passPoints;
    }

    public boolean updateDestination(int timeToTarget, int distanceToTarget) {
        return this.tracker.updateDestination(timeToTarget, distanceToTarget);
    }

    /**
     * Points at or before the passed index are refused here even if the tracker still holds a live
     * estimate for them. For example, with passedIndex 1, type 1 returns false and type 2 is
     * forwarded.
     */
    public boolean updatePassPoint(int type, int timeToTarget, int distanceToTarget) {
        boolean result;
        if(type > this.getPassedIndex()) {
            result = this.tracker.updatePassPoint(type, timeToTarget, distanceToTarget);
        }
        else {
            result = false;
        }

        return result;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getLastIndex() {
        return this.lastIndex;
    }

    /**
     * Changing the end restarts the destination estimate, which also clears an arrived mark.
     */
    public void setEndInfo(RouteLocation end) {
        this.endInfo = end;
        this.tracker.resetRoute();
    }

    public void setStartInfo(RouteLocation start) {
        this.startInfo = start;
    }

    public int getPassedIndex() {
        return this.tracker.passedIndex;
    }

    public PassPointTracker getTracker() {
        return this.tracker;
    }

    public int getPassPointCount() {
        return this.passPoints.size();
    }

    public void setPassedIndex(int passedIndex) {
        this.tracker.setPassedIndex(passedIndex);
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if(other != null) {
            if(!(other instanceof Route)) {
                result = super.equals(other);
                return result;
            }

            Route that = (Route)other;
            if(that.type != this.type || that.id2 != this.id2 || !CompareUtil.isEqual(that.desc, this.desc) || !CompareUtil.isEqual(that.startInfo, this.startInfo) || !CompareUtil.isEqual(that.endInfo, this.endInfo) || that.id != this.id || that.points.size() != this.points.size()) {
                result = false;
            }
            else {
                int i;
                // The sizes already match, so indexing both lists with the same i stays in range.
                for(i = 0; i < that.points.size(); ++i) {
                    if(!CompareUtil.isEqual(that.points.get(i), this.points.get(i))) {
                        result = false;
                        return result;
                    }
                }

                result = true;
            }

            return result;
        }

        result = false;
        return result;
    }

    /**
     * Moves on to the next pass point: returns 2 when another pass point becomes current,
     * 1 when only the destination remains, 0 when nothing is left to pass.
     */
    public int advancePassPoint() {
        // Example with three pass points: from -1 the index becomes 0 and 2 is returned. From 2
        // the sum 3 equals the size, so the index becomes 3, the destination is marked arrived and
        // 1 is returned. From 3 neither case matches, so the state is logged and 0 is returned.
        // The arrived mark in the first case only lands if an entry is keyed by the new index.
        int result;
        if(this.tracker.passedIndex + 1 < this.passPoints.size()) {
            ++this.tracker.passedIndex;
            this.tracker.updatePassPoint(this.tracker.passedIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
            result = 2;
        }
        else if(this.tracker.passedIndex + 1 == this.passPoints.size()) {
            ++this.tracker.passedIndex;
            this.tracker.updateDestination(Integer.MIN_VALUE, Integer.MIN_VALUE);
            result = 1;
        }
        else {
            HWLog.error(1, "Route", "can\'t set passpoint because " + this.tracker.passedIndex + ", while passpoint.size=" + this.passPoints.size());
            result = 0;
        }

        return result;
    }

    public RouteLocation getEndInfo() {
        return this.endInfo;
    }

    public RouteLocation getStartInfo() {
        return this.startInfo;
    }

    /**
     * Builds a new list from the legs' node points, not from points, so an empty legs list yields
     * an empty result.
     */
    public ArrayList<LatLng> getPoints() {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (RouteNode node : legs) {
            latLngs.add(MapUtil.getLatLngFromGeoPoint(node.point));
        }
        return latLngs;
    }
}
