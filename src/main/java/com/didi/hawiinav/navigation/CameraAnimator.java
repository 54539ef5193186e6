/*
 * Plans camera animation for auto-follow. Callers queue descriptors with insertPoints, or force a
 * single one with setTarget, and the CameraAnimationThread built in the constructor pulls them
 * back one by one through cameraProvider. insertPoints merges the steps still queued with the new
 * ones. normalizeFrames prunes that list, and assignTimings gives each step a heading and an
 * absolute endTime so the run fills the given duration in proportion to distance. frames and
 * reversed are shared between callers and the animation thread and are only touched under lock;
 * reversed tells the thread to skip to the final queued step.
 */
package com.didi.hawiinav.navigation;

import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtil;
import com.didi.map.common.utils.RotationUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;

public class CameraAnimator {

    private class CameraStep {
        public MapAutoCameraDescriptor fromTarget;
        public MapAutoCameraDescriptor toTarget;
        public double distance;

        private CameraStep() {
            // Never runs; references the hotpatch class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    private CameraAnimationThread controller;
    private OnMapAutoCameraExecutor executor;
    private List<CameraStep> frames = new ArrayList<CameraStep>();
    private byte[] lock = new byte[0];
    /**
     * Set by setTarget and cleared once getLastAnimateTarget hands out a valid step; while it is
     * true the thread receives only the last queued step.
     */
    private boolean reversed;

    public CameraAnimator(OnMapAutoCameraExecutor executor, AutoCameraCallback provider) {
        this.executor = executor;
        // Field initializers run before the constructor body, so cameraProvider is already built
        // when it is passed here.
        controller = new CameraAnimationThread(executor, cameraProvider, provider);
        // Never runs; references the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Edits the list in place and returns false when nothing usable is left. Scanning from the
     * end, steps without a center are dropped, and once a step with a negative index is met, every
     * step before it is dropped too. When isReversed is set, a forward pass keeps only steps whose
     * index does not fall below the last kept one: indices 3, 5, 4, 6 become 3, 5, 6.
     */
    private boolean normalizeFrames(List<CameraStep> mpoints) {
        if (mpoints == null || mpoints.size() < 1) {
            return false;
        }
        if (mpoints == null || mpoints.size() == 1) {
            return true;
        }

        MapAutoCameraDescriptor lastValidTime;

        CameraStep first = mpoints.get(mpoints.size() - 1);
        if (first == null || first.toTarget == null || first.toTarget.center == null) {
            return false;
        }

        lastValidTime = first.toTarget;
        boolean canRemove = false;
        boolean isReversed = false;

        for (int i = mpoints.size() - 1 ;i >= 0; i--) {
            if (canRemove) {
                mpoints.remove(i);
                continue;
            }
            first = mpoints.get(i);
            if (first == null || first.toTarget == null || first.toTarget.center == null) {
                mpoints.remove(i);
                continue;
            }

            // lastValidTime starts as the last step itself, so on the first pass this test holds
            // whenever that step's index is non-negative, and isReversed is then set.
            if (lastValidTime.index >= 0 && !isReversed) {
                if (first.toTarget.index >= lastValidTime.index) {
                    isReversed = true;
                }

                if (!isReversed) {
                    lastValidTime = first.toTarget;
                }
            }

            if (first.toTarget.index < 0) {
                canRemove = true;
            }
        }

        // Steps without a center are gone by now. A skipped step leaves prev on the last kept
        // step, so each kept index is at least the one before it.
        if (isReversed) {
            List<CameraStep> tmpPoints = new ArrayList<CameraStep>();
            CameraStep prev = null;
            for (int i = 0; i < mpoints.size(); i++) {
                first = mpoints.get(i);
                if (prev != null && prev.toTarget.index > first.toTarget.index) {
                    first = prev;
                } else {
                    tmpPoints.add(first);
                }
                prev = first;
            }
            mpoints.clear();
            for (int i = 0; i < tmpPoints.size(); i++) {
                mpoints.add(tmpPoints.get(i));
            }
        }

        if (mpoints.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Fills in fromTarget, distance, rotateAngle and endTime for every step. It returns false, and
     * the caller then leaves frames as they were, if the list is empty, endtime is 0 or the last
     * step has no center.
     */
    private boolean assignTimings(List<CameraStep> points, long endtime) {

        if (points.size() == 0 || endtime == 0) {
            return false;
        }

        CameraStep lastStep = points.get(points.size() - 1);
        if (lastStep == null || lastStep.toTarget == null || lastStep.toTarget.center == null) {
            return false;
        }

        // The last step's requested heading is saved before the loop overwrites it with travel
        // bearings, so an extra step at the end can restore it.
        MapAutoCameraDescriptor targetRotatePos = lastStep.toTarget;
        float originAngle = targetRotatePos.rotateAngle;

        CameraStep targetPos;

        MapAutoCameraDescriptor lastPos = null;
        float lastAngle = 0;
        boolean hasLast = false;

        float totalDistance = 0;

        if (executor != null) {
            lastPos = executor.getContextParam();
        }


        for (int i = 0; i < points.size(); i++) {
            targetPos = points.get(i);

            if (targetPos == null) {
                continue;
            }

            // A step without a start inherits the previous step's end, or the executor's
            // descriptor for the first one. If neither exists, the step gets distance 0 and does
            // not advance lastPos.
            if (targetPos.fromTarget == null || targetPos.fromTarget.center == null) {
                targetPos.fromTarget = lastPos;


                if (targetPos.fromTarget == null || targetPos.fromTarget.center == null) {
                    NavUtil.logVerbose("distance 1 i:" + i + " targetPos.distance:0 totalDistance:" + totalDistance);
                    targetPos.distance = 0;
                    continue;
                }
            }


            if (targetPos.toTarget == null || targetPos.toTarget.center == null) {
                NavUtil.logVerbose("distance 2 i:" + i + " targetPos.distance:0 totalDistance:" + totalDistance);
                targetPos.distance = 0;
                continue;
            }

            if (targetPos.toTarget.center.equals(targetPos.fromTarget.center)) {
                targetPos.distance = 0;
                NavUtil.logVerbose("distance 3 i:" + i + " targetPos.distance:0 totalDistance:" + totalDistance);
            } else {
                targetPos.distance = GeoUtil.distanceBetween(targetPos.fromTarget.center.latitude, targetPos.fromTarget.center.longitude,
                        targetPos.toTarget.center.latitude, targetPos.toTarget.center.longitude);

                //distance < 10, keep angle
                if (targetPos.distance < 10) {
                    // Hops shorter than 10 keep the heading carried from the previous step. A
                    // first step that begins at the executor's descriptor keeps that descriptor's
                    // angle; otherwise it takes the bearing.
                    if (hasLast) {
                        targetPos.toTarget.rotateAngle = lastAngle;
                    } else {
                        if (targetPos.fromTarget.equals(lastPos)) {
                            targetPos.toTarget.rotateAngle = targetPos.fromTarget.rotateAngle;
                        } else {
                            targetPos.toTarget.rotateAngle = calcBearing(targetPos.fromTarget.center, targetPos.toTarget.center);
                        }
                    }
                } else {
                    targetPos.toTarget.rotateAngle = calcBearing(targetPos.fromTarget.center, targetPos.toTarget.center);
                }
                totalDistance += targetPos.distance;
                NavUtil.logVerbose("distance  4 i:" + i + " targetPos.distance:" + targetPos.distance + " totalDistance:" + totalDistance);
            }

            lastPos = targetPos.toTarget;
            lastAngle = targetPos.toTarget.rotateAngle;
            hasLast = true;
        }

        // If the final heading no longer matches the requested one, a zero-distance step is
        // appended that turns in place to a clone carrying originAngle.
        if (originAngle != points.get(points.size() - 1).toTarget.rotateAngle) {
            CameraStep point = new CameraStep();
            point.fromTarget = points.get(points.size() - 1).toTarget;
            point.toTarget = point.fromTarget.clone();
            point.toTarget.rotateAngle = originAngle;
            point.distance = 0;

            points.add(point);
        }

        long e = 0;
        CameraStep p = points.get(points.size() - 1);

        // A final step that only rotates is given 4 ms per degree of normalized turn, taken out of
        // endtime: a 45 degree turn reserves 180 ms.
        if (p != null && p.distance == 0 && p.fromTarget != null && p.toTarget != null && p.fromTarget.rotateAngle != p.toTarget.rotateAngle) {
            float diffAngle = RotationUtil.normalizeAngleDiff(p.toTarget.rotateAngle - p.fromTarget.rotateAngle);
            e = (long)(Math.abs(diffAngle) * 4.0);
        }

        endtime -= e;

        long last = System.currentTimeMillis();
        NavUtil.logVerbose("insert start last:" + last + " totalDistance:" + totalDistance + " remainDuration:" + endtime);
        // End times are cumulative from now and split the remaining time by distance. With endtime
        // 1000 and hops of 100 and 300, they land at now+250 and now+1000. Zero-distance steps
        // share the previous time, and with no distance at all every step ends now.
        for (int i = 0; i < points.size(); i++) {
            p = points.get(i);

            if (totalDistance == 0) {
                p.toTarget.endTime = last;
                NavUtil.logVerbose("insert 1 i=" + i + " p.to.endTime:" + p.toTarget.endTime);
            } else {
                p.toTarget.endTime = last + (long)(endtime * p.distance / totalDistance);
                NavUtil.logVerbose("insert 1 i=" + i + " p.to.endTime:" + p.toTarget.endTime + " delta:" + (endtime * p.distance / totalDistance) + " p.distance:" + p.distance);
            }

            last = p.toTarget.endTime;
            NavUtil.logVerbose("insert i=" + i + " last:" + last);
        }

        // The reserved rotation time is added back to the last step only, so the turn in place
        // follows the travel.
        if (e > 0) {
            p.toTarget.endTime += e;
            NavUtil.logVerbose("insert lastRotateDuration last:" + p.toTarget.endTime);
        }

        return true;
    }

    /**
     * Treats latitude and longitude as flat axes and returns degrees clockwise from north: due
     * north gives 0, due east 90 and due west -90, so results lie in [-90, 270). A missing point
     * gives 0.
     */
    public float calcBearing(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0;
        }
        return (float)(90 - Math.atan2(to.latitude - from.latitude, to.longitude - from.longitude)/ Math.PI * 180);
    }

    public void clear() {
        controller.reset();
        synchronized (lock) {
            frames.clear();
            reversed = false;
        }
    }


    /**
     * endTime is set just in the past so the step is already due. reversed makes the thread take
     * only the last queued step and drop everything before it. Without a center the call does
     * nothing.
     */
    public void setTarget(MapAutoCameraDescriptor target) {
        if (target == null || target.center == null) {
            return;
        }
        NavUtil.logVerbose("animation set2Target target:" + target.toString());
        synchronized (lock) {
            target.endTime = System.currentTimeMillis() - 1;

            CameraStep p = new CameraStep();
            p.fromTarget = target;
            p.toTarget = target;
            frames.add(p);
            reversed = true;
        }
        resume();
    }

    /**
     * Still-queued valid steps are kept and the new descriptors are chained after them, starting
     * from the executor's descriptor if nothing is queued. The whole run is then retimed to end
     * duration ms from now. reversed is left as it is, so after setTarget the thread still jumps
     * to the last new step. If normalizing or timing fails, frames is unchanged and the thread is
     * not woken.
     */
    public void insertPoints(List<MapAutoCameraDescriptor> mcts, long duration) {
        MapAutoCameraDescriptor lastTarget = null;
        NavUtil.logVerbose("animation insertPoints 1 duration:" + duration);

        if (mcts == null || mcts.size() == 0 || duration == 0) {
            return;
        }
        synchronized (lock) {
            CameraStep prev;
            List<CameraStep> mpoints = new ArrayList<CameraStep>();

            for (int i = 0; i < frames.size(); i++) {
                prev = frames.get(i);
                if (prev != null && prev.toTarget != null && prev.toTarget.center != null) {
                    mpoints.add(prev);
                    lastTarget = prev.toTarget;
                }
            }

            if (lastTarget == null && executor != null) {
                lastTarget = executor.getContextParam();
            }

            for (int i = 0; i < mcts.size(); i++) {
                MapAutoCameraDescriptor turn = mcts.get(i);

                if (turn == null || turn.center == null) {
                    continue;
                }

                CameraStep point = new CameraStep();
                point.fromTarget = lastTarget;
                point.toTarget = turn;

                if (lastTarget != null && lastTarget.center != null) {
                    point.distance = GeoUtil.distanceBetween(lastTarget.center.latitude, lastTarget.center.longitude,
                            turn.center.latitude, turn.center.longitude);
                }

                mpoints.add(point);

                lastTarget = point.toTarget;
            }

            if (!normalizeFrames(mpoints)) {
                return;
            }

            if (!assignTimings(mpoints, duration)) {
                return;
            }

            frames.clear();
            frames = mpoints;

            NavUtil.logVerbose("animation insertPoints 1 mpoints.size:" + frames.size());
        }

        resume();
    }

    public void pause() {
        controller.stopThread();
    }

    public void resume() {
        controller.wakeUp();
    }

    /**
     * Polled by the animation thread. Each callback reads or edits frames and reversed under lock,
     * and the nested call in getNextAnimateTarget re-enters the same monitor, which Java allows.
     */
    private AnimateTargetSource cameraProvider = new AnimateTargetSource() {
        {
            // Never runs; references the hotpatch class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public boolean shouldJumpToLast() {
            synchronized (lock) {
                return reversed;
            }
        }

        @Override
        public boolean hasNextTarget() {
            synchronized (lock) {
                return frames.size() != 0;
            }
        }

        // Pops the front step, or in jump mode hands out only the last one. It returns null on an
        // empty queue or a front step without a center, and that step is lost.
        @Override
        public MapAutoCameraDescriptor getNextAnimateTarget() {
            NavUtil.logVerbose("getNextAnimateTarget start");
            synchronized (lock) {
                if (frames.size() == 0) {
                    return null;
                }

                if (reversed) {
                    return getLastAnimateTarget();
                }

                CameraStep point = frames.remove(0);

                if (point == null || point.toTarget == null ||
                        point.toTarget.center == null) {
                    return null;
                }

                return point.toTarget;
            }
        }

        // Takes the last step and discards all others; reversed is cleared only when that step is
        // valid.
        @Override
        public MapAutoCameraDescriptor getLastAnimateTarget() {
            NavUtil.logVerbose("getLastAnimateTarget start");
            CameraStep point;
            synchronized (lock) {
                if (frames.size() == 0) {
                    return null;
                }
                point = frames.remove(frames.size() - 1);
                frames.clear();
                if (point == null || point.toTarget == null || point.toTarget.center == null) {
                    return null;
                }
                MapAutoCameraDescriptor rst = point.toTarget;
                reversed = false;
                return rst;
            }
        }
    };
}
