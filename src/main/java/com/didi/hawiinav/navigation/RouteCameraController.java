/*
 * Turns route progress reports, each a vertex index plus a point, into camera descriptors and
 * feeds them to a CameraAnimator that plays them through a MapCameraExecutor. Each step end and
 * each arrival is reported back as index and center. setRoute must come first, and it resets
 * progress. The first report and synchronous reports jump the camera. Later reports build one
 * descriptor per passed vertex, and the camera jumps instead of animating when the path is longer
 * than 200 times speedFactor.
 */
package com.didi.hawiinav.navigation;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MapController;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.outer.wrapper.PointConverter;
import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;
import java.util.List;

public class RouteCameraController {
    private CameraAnimator animator;
    private Route route;
    private boolean initialized = false;
    private int lastIndex = -1;
    private LatLng lastPosition = null;
    /**
     * Scales the jump distance (200 per unit) and the value passed to insertPoints (1000 per
     * unit).
     */
    private int speedFactor = 10;

    public RouteCameraController(MapController mapView, CameraPositionListener callback) {
        animator = new CameraAnimator(new MapCameraExecutor(mapView), new CameraAnimationListener() {
            @Override
            public void onStepEnd(MapAutoCameraDescriptor descriptor) {
                if (callback != null) {
                    callback.onCameraPositionChanged(descriptor.index, descriptor.center);
                }
            }

            @Override
            public void onTargetReached(MapAutoCameraDescriptor descriptor) {
                if (callback != null) {
                    callback.onCameraPositionChanged(descriptor.index, descriptor.center);
                }
            }
        });
    }

    public synchronized void stop() {
        animator.clear();
        animator.pause();
    }

    public synchronized void setSpeedFactor(int factor) {
        speedFactor = factor;
    }

    /**
     * Jumps rather than animates: the single descriptor is stamped with now and given to
     * setTarget, and progress is recorded so the next report continues from here.
     */
    public void moveTo(int index, LatLng center, float angle) {
        this.lastIndex = index;
        lastPosition = center;
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        descriptor.center = lastPosition;
        descriptor.index = lastIndex;
        descriptor.rotateAngle = angle;
        descriptor.endTime = System.currentTimeMillis();
        animator.setTarget(descriptor);
    }

    public synchronized void onWalkedOnRoute(int index, LatLng point, float angle, boolean synchronously) {
        NavUtil.logVerbose("animation walkedOnRoute preIndex:" + index + " targetPos:" + point + " mPreIndex:" + lastIndex);
        // Ignores reports that go backwards, fall out of range, or arrive before setRoute.
        if (index < 0 || point == null || lastIndex > index || route == null
                || route.points == null || route.points.size() == 0 || index > route.points.size() - 1) {
            return;
        }


        // Synchronous reports and the first report after setRoute jump; only later ones are
        // animated.
        if (synchronously) {
            moveTo(index, point, angle);
        } else if (!initialized) {
            moveTo(index, point, angle);
            initialized = true;
        } else {
            // With no progress yet, the path starts at vertex 0.
            if (lastIndex < 0) {
                lastIndex = 0;
                lastPosition = PointConverter.toLatLng(route.points.get(0));
            }
            if (lastPosition == null) {
                lastPosition = PointConverter.toLatLng(route.points.get(lastIndex));
                if (lastPosition == null) {
                    return;
                }
            }

            // avoid ping-pong update
            if (lastPosition != null && lastIndex == index && index <= route.points.size() - 1) {
                // Within one segment, a report counts only if it lies more than 0.1 farther from
                // vertex index than the last position: last at 5.0 and new at 5.05 is dropped, new
                // at 5.2 is kept.
                GeoPoint preGeoPoint = route.points.get(index);
                LatLng pre = PointConverter.toLatLng(preGeoPoint);
                float preDistance = (float) com.didi.map.common.utils.DistanceUtil.distanceBetween(point.latitude, point.longitude, pre.latitude, pre.longitude);
                float curDistance = (float) com.didi.map.common.utils.DistanceUtil.distanceBetween(lastPosition.latitude, lastPosition.longitude, pre.latitude, pre.longitude);
                if (curDistance + 0.1 > preDistance) {
                    return;
                }
            }

            List<MapAutoCameraDescriptor> params = new ArrayList<>();
            float distance = 0;
            LatLng pre = lastPosition;


            // When the index did not advance, no per-vertex descriptors are built and only the
            // final one below is added.
            if (lastIndex + 1 > index) {
            } else {
                // Descriptor i sits on vertex i and faces vertex i+1, or the target point for the
                // last one. distance sums the path for the jump check.
                pre = PointConverter.toLatLng(route.points.get(lastIndex + 1));
                distance += (float) com.didi.map.common.utils.DistanceUtil.distanceBetween(lastPosition.latitude, lastPosition.longitude, pre.latitude, pre.longitude);
                // From lastIndex 2 to index 4 this adds i=3 at vertex 3 and i=4 at vertex 4;
                // distance sums last position to vertex 3, vertex 3 to vertex 4, and vertex 4 to
                // point.
                for (int i = lastIndex + 1; i <= index; i++) {
                    LatLng cur = i < index ? PointConverter.toLatLng(route.points.get(i + 1)) : point;
                    MapAutoCameraDescriptor p = new MapAutoCameraDescriptor();
                    p.index = i;
                    p.center = pre;
                    p.rotateAngle = BearingUtils.computeBearing(pre, cur);
                    NavUtil.logVerbose("animation update params.add i:" + i);
                    params.add(p);
                    distance += (float) com.didi.map.common.utils.DistanceUtil.distanceBetween(pre.latitude, pre.longitude, cur.latitude, cur.longitude);
                    pre = cur;
                }
            }

            // After the loop pre equals point, so the check adds nothing; without the loop it
            // measures last position to point. With the default factor the limit is 2000.
            if (pre != null && point != null) {
                // too far to animate: jump straight to the target
                if ((float) com.didi.map.common.utils.DistanceUtil.distanceBetween(pre.latitude, pre.longitude, point.latitude, point.longitude) + distance > 200 * speedFactor) {
                    params.clear();
                    moveTo(index, point, angle);
                    return;
                }

                // The last descriptor sits on the reported point with the caller's angle rather
                // than a computed bearing.
                MapAutoCameraDescriptor p = new MapAutoCameraDescriptor();
                p.index = index;
                p.center = point;
                p.rotateAngle = angle;
                params.add(p);
            }
            // With the default factor, the animator receives 10000 along with the path.
            animator.insertPoints(params, speedFactor * 1000L);
            lastIndex = index;
            lastPosition = point;
        }
    }

    public synchronized void setRoute(Route route) {
        // An empty route is ignored, keeping the previous route and its progress.
        if (route == null || route.points == null || route.points.size() == 0) {
            return;
        }

        this.route = route;
        // Resetting progress makes the next report jump to its point.
        lastIndex = -1;
        lastPosition = null;
        initialized = false;
    }
}
