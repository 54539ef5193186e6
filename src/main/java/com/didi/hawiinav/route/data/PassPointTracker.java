/*
 * Keeps arrival estimates for one Route: one for the final destination and one per pass point,
 * keyed by the integer the Route registers each point under. Route creates the tracker in its
 * constructor, adds entries through addPassPoint, and pushes fresh time and distance values
 * through updateDestination and updatePassPoint. Once an estimate holds Integer.MIN_VALUE it
 * counts as arrived, and further updates to it are refused. setPassedIndex marks every entry at or
 * below the new index as arrived and resets the rest to the route's initial values.
 */
package com.didi.hawiinav.route.data;

import android.annotation.SuppressLint;

import com.didi.hotpatch.Hack;

import java.util.HashMap;
import java.util.Map;

public final class PassPointTracker {
    /**
     * Holds a time and a distance to one target. Integer.MIN_VALUE in either field is the arrived
     * marker, so a real estimate must never use that value.
     */
    public static class ArrivalEstimate {
        private final int destinationIndex;
        private int timeToTarget;
        private int distanceToTarget;

        ArrivalEstimate(int index, int timeToTarget, int distanceToTarget) {
            destinationIndex = index;
            this.timeToTarget = timeToTarget;
            this.distanceToTarget = distanceToTarget;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        public int getDestinationIndex() {
            return destinationIndex;
        }

        public int getDistanceToTarget() {
            return distanceToTarget;
        }

        public int getTimeToTarget() {
            return timeToTarget;
        }

        /**
         * True as soon as either field holds the marker, so setting the marker on only one field
         * still counts as arrived.
         */
        public boolean isArrived() {
            return timeToTarget == Integer.MIN_VALUE || distanceToTarget == Integer.MIN_VALUE;
        }

        /**
         * Overwrites both values directly, so passing ordinary values here clears an arrived mark.
         */
        public void reset(int newTimeToTarget, int newDistanceToTarget) {
            this.timeToTarget = newTimeToTarget;
            this.distanceToTarget = newDistanceToTarget;
        }
    }

    private final Route route;

    /**
     * Arrival estimates of the pass points, keyed by pass point.
     */
    @SuppressLint("UseSparseArrays")
    final Map<Integer, ArrivalEstimate> entries = new HashMap<Integer, ArrivalEstimate>();
    /**
     * Index of the last passed pass point, -1 while none has been passed.
     */
    volatile int passedIndex = -1;
    /**
     * Estimate for the route's end; index -1 keeps it apart from pass point entries. It starts at
     * route.id * 60 and route.id2, so with id 5 and id2 800 it reads 300 and 800.
     */
    private final ArrivalEstimate routeArrival;
    private boolean dirty;
    private long lastUpdateTime;

    PassPointTracker(Route route) {
        this.route = route;
        routeArrival = new ArrivalEstimate(-1, route.id * 60, route.id2);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Called only when an update is accepted. The timestamp is refreshed on every accepted update,
     * while the flag stays set until setPassedIndex clears it.
     */
    private void markUpdated() {
        if (!dirty) {
            dirty = true;
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Restores the destination estimate to its initial values, which also clears an arrived mark.
     */
    void resetRoute() {
        routeArrival.reset(route.id * 60, route.id2);
    }

    /**
     * Example: with entries 0, 1 and 2 and a new index of 1, entries 0 and 1 become arrived and
     * entry 2 goes back to route.id * 60 and route.id2. Moving the index backward therefore
     * revives points that were marked arrived before.
     */
    void setPassedIndex(int passedIndex) {
        dirty = false;
        this.passedIndex = passedIndex;
        for (Map.Entry<Integer, ArrivalEstimate> item : entries.entrySet()) {
            ArrivalEstimate estimate = item.getValue();
            if (estimate != null) {
                if (item.getKey() <= this.passedIndex) {
                    estimate.timeToTarget = estimate.distanceToTarget = Integer.MIN_VALUE;
                } else {
                    estimate.reset(route.id * 60, route.id2);
                }
            }
        }
    }

    /**
     * Returns false and keeps the old values once the destination is marked arrived, so a late
     * estimate cannot undo arrival.
     */
    boolean updateDestination(int etaSEC, int distanceM) {
        if (routeArrival.isArrived()) {
            return false;
        }
        markUpdated();
        routeArrival.timeToTarget = etaSEC;
        routeArrival.distanceToTarget = distanceM;
        return true;
    }

    /**
     * Fails both for a point never registered in entries and for one already arrived. Only an
     * accepted update touches the timestamp.
     */
    boolean updatePassPoint(int point, int etaSEC, int distanceM) {
        ArrivalEstimate estimate = entries.get(point);
        if (estimate == null || estimate.isArrived()) {
            return false;
        }
        markUpdated();
        estimate.distanceToTarget = distanceM;
        estimate.timeToTarget = etaSEC;
        return true;
    }

    public ArrivalEstimate getDestination() {
        return routeArrival;
    }

    public ArrivalEstimate getPassPoint(int index) {
        return entries.get(index);
    }
}
