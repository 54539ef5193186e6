/*
 * Replays a Route as simulated location fixes on its own thread. Construction copies the route's
 * points into routePoints, flagging the first and last as segment points. buildSimPoints then
 * walks that list lazily, adding each vertex plus evenly spaced interpolated points to the
 * simPoints buffer. nextSimPoint drains the buffer while thinning out non-key points, and run
 * turns each chosen point into a NavLocation for the current observer, sleeping between fixes.
 * setObserver starts the thread and removeObserver ends its loop; routeIndex, sinceSegment,
 * passedCount and lastPoint carry progress from one call to the next.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawiinav.outer.navigation.NaviRoute;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.location.NavLocation;
import com.didi.navi.outer.navigation.RoutePlan;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;

import java.util.ArrayList;

public class NavSimulator extends Thread implements LocationProvider, NavigationSimulateCreator {


    /**
     * A route vertex; isSegmentPoint is set on the first and last vertex and carried forward when
     * duplicate vertices are merged.
     */
    private class SimPoint {
        GeoPoint point;
        boolean isSegmentPoint;
    }

    /**
     * routePoints is filled once by initRoutePoints; simPoints is the buffer that buildSimPoints
     * appends to and nextSimPoint consumes from the front.
     */
    private ArrayList<SimPoint> routePoints = new ArrayList<>();
    private ArrayList<NavSimulatePointInfo> simPoints = new ArrayList<>();
    /**
     * routeIndex is the next vertex buildSimPoints will expand and ends at routePoints.size() once
     * the final point is emitted; sinceSegment counts points emitted since the last segment point.
     */
    private int routeIndex = 0;
    private int sinceSegment = 0;
    /**
     * With keyPointInterval 2, nextSimPoint skips at most one non-key point per call; passedCount
     * records how many points the latest call removed and also gates calcDelayMs.
     */
    private int keyPointInterval = 2;
    private int passedCount;
    /**
     * For the first pointLimit points after a segment point every interpolated point is key; past
     * that, only points within 2 * maxDistance (56) of the next segment point are.
     */
    private int maxDistance = 28;
    private int pointLimit = 35;
    private boolean forceKeyPoints = false;
    /**
     * Written by setObserver and removeObserver, read by the loop in run, which executes on this
     * thread.
     */
    private volatile boolean running;
    private boolean paused = false;

    private NavSimulatePointInfo lastPoint;


    protected GpsStatusListener controller;

    protected LocationObserver pointSink;

    Route route = null;

    /**
     * Casts the plan to NaviRoute, so any other RoutePlan type throws ClassCastException; a null
     * or empty route leaves routePoints empty and the loop stops on its first pass.
     */
    public NavSimulator(RoutePlan naviRoute) {

        route = ((NaviRoute) naviRoute).route;
        initRoutePoints();

    }

    public NavSimulator(Route route) {

        this.route = route;
        initRoutePoints();

    }

    /**
     * Returns the pause before the next fix and records next as lastPoint. The heading check runs
     * only for segment points after the first fix, and only while forceKeyPoints is off or at most
     * 2 * keyPointInterval points were removed. In the middle band the delay is max(deg * 100,
     * 1000), so 5 degrees gives max(500, 1000) = 1000 ms; every branch yields 1000 ms.
     */
    private long calcDelayMs(NavSimulatePointInfo next) {

        long delay = 1000L; // not allowed small than 1sec

        if (next.isSegmentPoint && lastPoint != null &&
                (!forceKeyPoints || passedCount <= keyPointInterval * 2)) {

            float deg = Math.abs((next.heading - lastPoint.heading) % 360);


            int avgSpeed = 10;

            if (deg >= 10f) {
                delay = 1000;
            } else if (deg < 2f) {
                delay = 1000;
            } else {
                delay = (long) Math.max(deg * 1000 / avgSpeed, delay);
            }
        }
        lastPoint = next;

        return delay;
    }

    /**
     * A null next, or one without a point, gives false once past pointLimit; the distance comes
     * from GeoUtils.distanceBetween on E6 coordinates converted to degrees and compared with the
     * DoublePoint's y latitude and x longitude.
     */
    private boolean isKeyPointNear(DoublePoint point, SimPoint next) {
        if (sinceSegment <=  pointLimit) return true;
        float[] distance = new float[10];
        if (next != null && next.point != null) {
            if (!next.isSegmentPoint) return false;
            GeoUtils.distanceBetween(next.point.getLatitudeE6() / 1000000.0, next.point.getLongitudeE6() / 1000000.0, point.y, point.x, distance);
            if (distance[0] <= this.maxDistance * 2f) return true;
        }

        return false;
    }

    /**
     * Tops up simPoints from routeIndex until 20 points are buffered or only the last vertex
     * remains. The size check runs only between vertices, so one long edge can push the buffer
     * past 20. Each edge p1 to p2 adds p1 itself with the edge bearing, then count - 1
     * interpolated points; p2 is added either as the next edge's origin or, for the last vertex,
     * by the tail block.
     */
    private void buildSimPoints() {
        final int total = 20;
        float[] line = new float[10];

        float bearing = 0;
        while (routeIndex < routePoints.size() - 1 && simPoints.size() < total) {

            SimPoint p1 = routePoints.get(routeIndex);
            SimPoint p2 = routePoints.get(routeIndex + 1);

            if (p1 == null || p2 == null || p1.point==null || p2.point==null) continue;

            // Equal consecutive vertices give no edge, so p1 is dropped and its segment flag moves
            // to p2; this keeps a segment point from being lost.
            if (p2.point.equals(p1.point)) {
                // merge duplicate point
                if (p1.isSegmentPoint && !p2.isSegmentPoint) {
                    p2.isSegmentPoint = true;
                }
                routeIndex++;
                continue;
            }

            double lat1 = p1.point.getLatitudeE6() / 1000000.0, lat2 = p2.point.getLatitudeE6() / 1000000.0, lng1 = p1.point.getLongitudeE6() / 1000000.0, lng2 = p2.point.getLongitudeE6() / 1000000.0;
            GeoUtils.distanceBetween(lat1, lng1, lat2, lng2, line);
            float dist = line[0];
            float bear = line[1];
            // Normalises the bearing to be non-negative, e.g. -30 becomes 330.
            while (bear < 0)
                bear += 360f;
            bearing = bear;

            NavSimulatePointInfo origin = new NavSimulatePointInfo();
            origin.point = new DoublePoint(lng1, lat1);
            origin.heading = bearing;
            origin.isKeyPoint = p1.isSegmentPoint;
            origin.isSegmentPoint = p1.isSegmentPoint;
            simPoints.add(origin);
            // A segment vertex resets sinceSegment; every other vertex and every interpolated
            // point raises it, and isKeyPointNear measures against that count.
            if (p1.isSegmentPoint) sinceSegment = 0;
            else sinceSegment+=1;

            SimPoint nextOne = findNextSegmentPoint();

            // Spacing is about 2 * speedScale distance units: with speedScale 1, a 10-unit edge
            // gives count 5 and the loop adds 4 points at 1/5 to 4/5 of the way. An edge shorter
            // than 4 units gives count 0 or 1 and gets no interpolated points.
            int count = (int) (dist / NavSimulator.speedScale / 2);
            if (count > 0) {
                // Interpolation is linear in E6 latitude and longitude, then divided by 1e6 for
                // DoublePoint, whose x holds longitude and y latitude.
                double middleLat = p2.point.getLatitudeE6() - p1.point.getLatitudeE6(), middleLng = p2.point.getLongitudeE6() - p1.point.getLongitudeE6();

                double sectionLat = middleLat / count, sectionLng = middleLng / count;
                for (int j = 0; j < count - 1; j++) {

                    double lat = p1.point.getLatitudeE6() + (j + 1) * sectionLat;
                    double lng = p1.point.getLongitudeE6() + (j + 1) * sectionLng;
                    NavSimulatePointInfo pt = new NavSimulatePointInfo();
                    pt.point = new DoublePoint(lng / 1000000.0, lat / 1000000.0);
                    pt.heading = bearing;
                    pt.isKeyPoint = isKeyPointNear(pt.point, nextOne);
                    pt.isSegmentPoint = false;
                    sinceSegment+=1;
                    simPoints.add(pt);
                }
            }


            routeIndex++;
        }
        // Once every edge is expanded, the last vertex is emitted once as a key and segment point.
        // It takes the bearing of the last edge expanded in the same call, or 0 if none was.
        // Moving routeIndex past the end stops this block from running again.
        if (routeIndex == routePoints.size() - 1) {
            SimPoint p2 = routePoints.get(routeIndex);
            NavSimulatePointInfo pt = new NavSimulatePointInfo();
            // A null vertex point leaves pt.point null, and run skips such a point.
            if (p2 != null && p2.point != null) {
                pt.point = new DoublePoint(p2.point.getLongitudeE6() / 1E6, p2.point.getLatitudeE6() / 1E6);
            }
            pt.heading = bearing;
            pt.isKeyPoint = true;
            pt.isSegmentPoint = true;
            simPoints.add(pt);
            routeIndex += 1;
        }
    }

    /**
     * Scans from routeIndex + 1 for the first segment point, returning null only when no later
     * vertex is flagged.
     */
    private SimPoint findNextSegmentPoint() {
        int start = routeIndex + 1;
        SimPoint next = null;
        while (start < routePoints.size()) {
            next = routePoints.get(start);
            if (next.isSegmentPoint) return next;
            else next = null;

            start++;
        }
        return next;
    }

    @Override
    public double getSimulateSpeed() {
        return 30;
    }


    /**
     * Uses a single boundary at index 0: point 0 becomes a segment point, the middle points plain
     * ones and the last point a segment point. So A, B, C, D gives A(seg), B, C, D(seg), and a
     * one-point route gives just A(seg). It does nothing while running or when the route has no
     * points.
     */
    private void initRoutePoints() {
        if (!running && route != null && route.points != null && route.points.size() != 0) {
            ArrayList<GeoPoint> points = route.points;

            int[] pos = {0};
            int[] secs = pos;
            int l = secs.length;
            for (int i = 0; i < l; i++) {
                int p = secs[i];
                if (p >= 0 && p < points.size() && p >= pos[0]) {
                    for (int start = pos[0]; start < p; start++) {
                        SimPoint pt = new SimPoint();
                        pt.point = points.get(start);
                        pt.isSegmentPoint = false;
                        routePoints.add(pt);
                    }
                    SimPoint segEnd = new SimPoint();
                    segEnd.point = points.get(p);
                    segEnd.isSegmentPoint = true;
                    routePoints.add(segEnd);

                    pos[0] = p + 1;
                }
            }
            if (pos[0] < points.size()) {
                for (int start = pos[0]; start < points.size() - 1; start++) {
                    SimPoint pt = new SimPoint();
                    pt.point = points.get(start);
                    pt.isSegmentPoint = false;
                    routePoints.add(pt);
                }
                SimPoint segEnd = new SimPoint();
                segEnd.point = points.get(points.size() - 1);
                segEnd.isSegmentPoint = true;
                routePoints.add(segEnd);

                pos[0] = points.size();
            }
        }
    }

    /**
     * 等待被唤醒
     */
    private void waitIfPaused() {
        // Blocks on this object's monitor while paused is set, until another thread notifies on
        // it; an interrupt ends the wait and restores the thread's interrupt flag.
        synchronized (this) {
            if (this.paused) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Notifies the new listener at once with status 3; passing null just clears it.
     */
    @Override
    public void setStatusListener(GpsStatusListener listener) {
        this.controller = listener;
        if (controller != null)
            controller.onStatusChanged(3);
    }

    /**
     * Only a call made while not running starts the thread, and only once: a thread can't be
     * started again. Other calls just replace the sink.
     */
    @Override
    public void setObserver(LocationObserver sink) {
        this.pointSink = sink;
        if (!running) {
            running = true;
            // paused is written under the same monitor that waitIfPaused reads it with.
            synchronized (this) {
                this.paused = false;
            }
            if (getState() == State.NEW) {
                start();
            }
        }
    }

    @Override
    public NavLocation getLastLocation() {
        return null;
    }

    @Override
    public void removeStatusListener(GpsStatusListener listener) {
        this.controller = null;
    }

    /**
     * Clears the sink and lets the loop end after its current sleep. If setObserver runs again
     * before run rechecks running, the same thread carries on instead of stopping.
     */
    @Override
    public void removeObserver(LocationObserver sink) {
        this.pointSink = null;
        this.running = false;
    }

    /**
     * Static, so it applies to every simulator: larger values spread interpolated points further
     * apart, e.g. 2 turns a 20-unit edge into count 5.
     */
    public static int speedScale = 1;

    /**
     * Refills the buffer, then removes points from the front until one is chosen. Key points are
     * returned at once; with keyPointInterval 2 and forceKeyPoints off, only the first point can
     * be skipped, and only if non-key. With forceKeyPoints on, every non-key point is skipped.
     * Refilling afterwards lets run tell a finished route from a briefly empty buffer.
     */
    public NavSimulatePointInfo nextSimPoint() {
        buildSimPoints();

        NavSimulatePointInfo rst = null;

        passedCount = 0;

        while (simPoints.size() > 0 && rst == null) {
            NavSimulatePointInfo current = simPoints.remove(0);

            if (current != null) {
                if (!current.isKeyPoint && (forceKeyPoints || passedCount < keyPointInterval - 1)) {
                    passedCount++;
                    continue;
                }
                rst = current;
                passedCount++;
            }
        }
        buildSimPoints();

        return rst;
    }

    /**
     * The loop ends on its next check after a call returns null with an empty buffer, which
     * happens once the route is used up.
     */
    @Override
    public void run() {
        while (running) {
            NavSimulatePointInfo pt = nextSimPoint();
            if (simPoints.isEmpty() && pt == null) {
                running = false;
            }

            if (pt == null || pt.point == null) {
                continue;
            }
            long delayMs = calcDelayMs(pt);

            NavLocation location = new NavLocation();
            // Speed 30 matches getSimulateSpeed; accuracy and altitude are fixed at zero and time
            // is the wall clock at emission.
            location.source = 2;
            location.speed = 30.0;
            location.bearing = pt.heading;

            location.latitude = pt.point.y;
            location.longitude = pt.point.x;
            location.time = System.currentTimeMillis();
            location.accuracy = 0.0d;
            location.altitude = 0.0d;
            if (pointSink != null) {
                pointSink.onLocationUpdate(location);
            }
            // An interrupt ends the sleep early and restores the interrupt flag before the pause
            // check.
            try {
                if (delayMs > 0)
                    Thread.sleep(delayMs);
                else Thread.sleep(1000);

            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            // 暂停时在此阻塞，等待被唤醒
            waitIfPaused();
        }
    }
}
