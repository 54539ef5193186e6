/*
 * Dead-reckons position along a route once real fixes stop matching. update takes each match
 * result and fix: it smooths a speed estimate, and a matched fix of type 7 arms a distance budget
 * and a cursor into the route's points. startInertial then runs an InertialThread whose source
 * reads this guide's cursor, speed and budget, and whose listener feeds each inferred point back
 * through advanceTo. That state is shared with the thread, so its reads and writes take this
 * object's lock. setRoute must be called before any walking happens, and again after reset, since
 * reset drops the route.
 */
package com.didi.hawiinav.navigation;

import com.didi.hawiinav.route.data.Route;
import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtils;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;

public class InertialGuide {
    private Route route;
    private GeoPoint lastPoint;
    /**
     * Cursor into route.points; advanceTo moves it forward, and the inertial source's getPointAt
     * reads it and advances it too.
     */
    private int index; // current target index
    /**
     * Distance still allowed to be inferred; each stretch walked along the route is subtracted
     * from it, and reaching zero or below ends the inertial run.
     */
    private float remainingDistance;
    private float prevSpeed;
    private float speed;
    private boolean active;
    private boolean routeLocked;

    private InertialThread inertialThread;

    public interface MatchConverter {
        GuidanceState toMatch(com.didi.map.location.NavLocation fix);
    }

    public InertialGuide() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Walks the cursor up to the matched index, paying for each segment out of remainingDistance,
     * then pays for the last stretch from the final route point to the matched point. Results
     * behind the cursor are ignored. Example: a budget of 100 with segments of 40 and 70 is 60
     * after the first and -10 after the second, so the state is cleared and reset.
     */
    private void advanceTo(GuidanceState matchResult) {
        if (matchResult == null || matchResult.index < index) return;
        if (route == null) return;

        ArrayList<GeoPoint> points = route.points;
        while (index < matchResult.index) {
            ++index;
            if (points == null || index < 0 || index >= points.size()) {
                break;
            }

            if (lastPoint != null) {
                remainingDistance -= GeoUtils.distance(lastPoint, points.get(index));
            }

            if (remainingDistance > 0) {
                lastPoint = points.get(index);
            } else {
                clearState();
                reset();

                return;
            }
        }

        if (lastPoint != null) {
            remainingDistance -= GeoUtils.distance(lastPoint, matchResult.point);
        }

        if (remainingDistance > 0) {
            lastPoint = matchResult.point;
        } else {
            clearState();
            reset();
        }
    }

    private void clearState() {
        remainingDistance = 0;
        speed = 0;
        active = false;
    }

    /**
     * Speed smoothing: a current speed below 0.5 is replaced by the new value; otherwise a new
     * value above 0.5 is averaged in, so 10 and 14 give 12.
     */
    public synchronized void update(GuidanceState matchResult, LocationFix fix) {
        // While an inertial thread is running, a real update first stops it and drops the route.
        if (isLocked()) {
            reset();
        }

        if (active) {
            prevSpeed = speed;

            if (speed < 0.5f) {
                speed = matchResult.speed;
            } else {
                if (matchResult.speed > 0.5f && !routeLocked) {
                    speed = (speed + matchResult.speed) / 2;
                }
            }
        }

        // A matched fix of type 7 restarts the budget as distance plus offset and puts the cursor
        // at the match; other fixes only advance a run that is already active.
        if (fix != null && fix.type == 7) {
            if (fix != null && fix.type == 7 &&
                    matchResult != null && matchResult.matched) {
                remainingDistance = fix.distance + fix.offset;
                active = true;

                index = matchResult.index;
                lastPoint = matchResult.point;
            }
        } else {
            if (active) {
                advanceTo(matchResult);
            }
        }
    }

    /**
     * Locks the guide and starts the thread at once, because InertialThread starts itself in its
     * constructor.
     */
    public synchronized void startInertial(final GuidanceState matchResult, final MatchConverter converter) {
        if (matchResult == null) return;

        routeLocked = true;

        InertialThread.InertialSource ins = new InertialThread.InertialSource() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public int getCurrentIndex() {
                int idx = matchResult.index;
                return idx < 0 ? 0 : idx;
            }

            // The index argument is not used: the point comes from the guide's own cursor, which
            // is advanced after each read, so successive calls walk the route. It returns null
            // once the run is inactive, the budget is used up or the cursor leaves the list.
            @Override
            public GeoPoint getPointAt(int index) {
                GeoPoint point = null;
                synchronized (InertialGuide.this) {
                if (active && remainingDistance > 0 && route != null) {
                    ArrayList<GeoPoint> points = route.points;
                    while (point == null && points != null && points.size() > 0) {
                        if (index < 0 || index >= points.size()) return point;

                        point = points.get(index);
                        ++index;
                    }
                }
                }

                return point;
            }

            @Override
            public int getStep() {
                // Example: prevSpeed 3 and speed 2.7 give 5; prevSpeed 3 and speed 12.4 give 12;
                // prevSpeed 8.9 gives 8.
                int step = prevSpeed <= 5 ? Math.max(5, (int)speed) : (int)prevSpeed;

                return step;
            }

            @Override
            public GeoPoint getCurrentPoint() {
                return matchResult.point;
            }

            @Override
            public long getStartTime() {
                return matchResult.time;
            }
        };

        InertialThread.PointListener listener = new InertialThread.PointListener() {
            {
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void accept(com.didi.map.location.NavLocation inferPoint) {
                if (converter == null) return;

                // Stamps the inferred point with the current time before converting it, so the
                // match reflects when it was emitted.
                inferPoint.time = System.currentTimeMillis();
                GuidanceState matchResult = converter.toMatch(inferPoint);
                synchronized (InertialGuide.this) {
                    if (active) {
                        advanceTo(matchResult);
                    }
                }
            }
        };

        inertialThread = new InertialThread(ins, listener);
    }

    /**
     * Clearing first ends any active run, so the old cursor and budget never apply to the new
     * route.
     */
    public synchronized void setRoute(Route newRoute) {
        clearState();
        route = newRoute;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isLocked() {
        return routeLocked;
    }

    /**
     * Dropping the route also makes getPointAt return null, so the thread also ends on its next
     * lookup.
     */
    public synchronized void reset() {
        route = null;
        routeLocked = false;

        if (inertialThread != null) {
            inertialThread.destroy();
            inertialThread = null;
        }
    }
}
