/*
 * Produces one inferred location per second by walking route points from an InertialSource and
 * interpolating between them. run starts from the matched point, keeps at least five points
 * queued, spaced by the source's step, and each second hands the oldest one to the PointListener.
 * On the first emission it drops points for the seconds already elapsed since the source's start
 * time. The thread starts as soon as it is built and ends when the source runs out of points, when
 * destroy is called or when it is interrupted.
 */
package com.didi.hawiinav.navigation;

import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;

public class InertialThread extends Thread {
    /**
     * Volatile so that a destroy call from another thread is seen by the loop in run.
     */
    private volatile boolean running;
    private InertialSource source;
    private PointListener listener;
    private ArrayList<com.didi.map.location.NavLocation> points = new ArrayList<com.didi.map.location.NavLocation>();

    public InertialThread(InertialSource ins, InertialThread.PointListener pListener) {
        super("inertial");

        source = ins;
        listener = pListener;

        running = true;
        // The fields are assigned before start, so run sees them.
        start();
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Splits the segment into count = distance / step pieces and queues count - 1 interior points
     * plus the end point, each with the step as speed and the segment's bearing. Example: distance
     * 100 and step 20 give count 5, so points at 1/5 to 4/5 of the way and then the end, five in
     * all; a segment shorter than the step queues only its end point.
     */
    private void addInterpolatedPoints(GeoPoint curPoint, GeoPoint nextPoint, int prevSpeed) {
        if (curPoint == null || nextPoint == null) return;
        if (curPoint.equals(nextPoint)) return;

        float[] results = new float[10];
        GeoUtils.distanceBetween(
                curPoint.getLatitudeE6() / 1e6, curPoint.getLongitudeE6() / 1e6,
                nextPoint.getLatitudeE6() / 1e6, nextPoint.getLongitudeE6() / 1e6, results);

        float distance = results[0];
        float bear = results[1];

        // Brings the bearing into the range 0 to 360.
        while (bear < 0) {
            bear += 360.f;
        }

        int count = (int)(distance / prevSpeed);
        if (count > 0) {
            // Interpolation is linear in the E6 coordinates, which are divided back into degrees
            // when stored.
            double endLat = nextPoint.getLatitudeE6();
            double endLng = nextPoint.getLongitudeE6();

            double lat = curPoint.getLatitudeE6();
            double lng = curPoint.getLongitudeE6();

            double deltaLat = (endLat - lat) / count;
            double deltaLng = (endLng - lng) / count;

            for (int i = 0; i < count - 1; ++i) {
                double inseLat = lat + (i + 1) * deltaLat;
                double inseLng = lng + (i + 1) * deltaLng;

                com.didi.map.location.NavLocation navPoint = new com.didi.map.location.NavLocation();

                navPoint.type = 2;
                navPoint.speed = prevSpeed;
                navPoint.bearing = bear;
                navPoint.latitude = inseLat / 1e6;
                navPoint.longitude = inseLng / 1e6;

                points.add(navPoint);
            }
        }

        com.didi.map.location.NavLocation navPoint = new com.didi.map.location.NavLocation();

        navPoint.type = 2;
        navPoint.speed = prevSpeed;
        navPoint.bearing = bear;
        navPoint.latitude = nextPoint.getLatitudeE6() / 1e6;
        navPoint.longitude = nextPoint.getLongitudeE6() / 1e6;

        points.add(navPoint);

    }

    @Override
    public void run() {
        int pointIdx = source.getCurrentIndex();
        GeoPoint curPoint = source.getPointAt(pointIdx);
        if (curPoint == null) return;

        GeoPoint posPoint = source.getCurrentPoint();
        if (posPoint != null) {
            curPoint = posPoint;
        }

        int prevSpeed = source.getStep();
        if (prevSpeed <= 0) return;

        long startTime = source.getStartTime();
        long currentTime = System.currentTimeMillis();
        // Whole seconds since the start time, capped at 5 just below.
        int fixCount = (int)((currentTime - startTime) / 1000);

        if (fixCount > 5) fixCount = 5;

        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and ends the thread.
                Thread.currentThread().interrupt();
                return;
            }
            // Tops the queue up to five points; if the source has no next point, the thread stops
            // without emitting.
            while (points.size() < 5) {
                pointIdx++;
                GeoPoint nextPoint = source.getPointAt(pointIdx);
                if (nextPoint == null) {
                    running = false;
                    break;
                }

                addInterpolatedPoints(curPoint, nextPoint, prevSpeed);
                curPoint = nextPoint == null ? curPoint : nextPoint;
            }

            if (!running) return;

            if (listener != null) {
                // skip the points that elapsed since the start time, only once
                for (; fixCount > 1; --fixCount) {
                    points.remove(0);
                }

                listener.accept(points.remove(0));
            }
        }
    }


    public interface InertialSource {
        int getCurrentIndex();
        GeoPoint getPointAt(int index);
        int getStep();
        GeoPoint getCurrentPoint();
        long getStartTime();
    }

    public interface PointListener {
        void accept(com.didi.map.location.NavLocation bestPoint);
    }

    /**
     * Only clears the flag; the thread ends after its current sleep.
     */
    public void destroy() {
        running = false;
    }
}
