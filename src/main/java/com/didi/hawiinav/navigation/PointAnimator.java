/*
 * Animates a map marker along a queue of track segments. appendPoints turns incoming TrackPoints
 * into segments chained from the end of the queue, adds a final in-place turn to the last point's
 * heading, and posts message 3. On the main-thread handler, recalcDurations simplifies the queue
 * and spreads totalDuration over it by length. Messages 1 and 2 then drive animateNext, which
 * plays one segment at a time through animateTo. points guards the queue, lock guards marker
 * calls, and busy stays true from starting a segment until message 2 is handled.
 */
package com.didi.hawiinav.navigation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.hotpatch.Hack;
import com.didi.map.common.utils.GeoUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

class PointAnimator {

    /**
     * One queued segment: fromAngle is the heading on arrival at fromPoint, toAngle the bearing to
     * toPoint, and duration is in ms.
     */
    private class AnimPoint {
        public LatLng fromPoint;
        public LatLng toPoint;
        public boolean turnFlag;
        public float fromAngle;
        public float toAngle;
        public float distance;
        public int duration;

        private AnimPoint() {
            // Never runs; references the hotpatch class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }

    /**
     * Bound to the main looper, so every message runs on the main thread. Message 1 starts the
     * next segment, 2 marks the current one finished and continues if anything is queued, and 3
     * recomputes durations.
     */
    private class MessageHandler extends Handler {
        public MessageHandler() {
            super(Looper.getMainLooper());
            // Never runs; references the hotpatch class
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    animateNext();
                    break;
                case 2:
                    busy = false;
                    synchronized (points) {
                        if (points.size() > 0) {
                            animateNext();
                        }
                    }
                    break;
                case 3:
                    recalcDurations();
                    break;

            }
        }
    }

    private Marker camera;
    private List<AnimPoint> points = new ArrayList<AnimPoint>();
    /**
     * Time in ms that recalcDurations spreads over whatever is queued each time it runs.
     */
    private int totalDuration = 10000;
    private byte[] lock = new byte[0];
    private boolean busy = false;
    private AnimPoint lastPoint = null;
    private MessageHandler handler = new MessageHandler();
    /**
     * Set by clear so that the next dequeued segment is placed at once instead of animated.
     */
    private boolean resetPending = false;

    public PointAnimator(Marker camera) {
        this.camera = camera;
        // Never runs; references the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Merges each segment shorter than 1/d of the longest into a neighbour. The first segment
     * extends the next one backwards; any other extends the previous one forwards with a new
     * bearing and length. The threshold is taken once, and for d of 1 or more the longest segment
     * never falls under it. So at least one segment remains, and points.get(1) exists when the
     * first is merged.
     */
    private void thinPoints(int d) {
        float maxDistance = maxDistance();
        AnimPoint tp;
        AnimPoint p;
        for (int i = points.size() - 1;i >= 0; i--) {
            p = points.get(i);
            if (p.distance < maxDistance / d) {
                if (i == 0) {
                    tp = points.get(1);
                    tp.fromPoint = p.fromPoint;
                    tp.fromAngle = p.fromAngle;
                    tp.distance = (float) GeoUtil.distanceBetween(tp.fromPoint.latitude, tp.fromPoint.longitude, tp.toPoint.latitude, tp.toPoint.longitude);
                } else {
                    tp = points.get(i - 1);
                    tp.toPoint = p.toPoint;
                    tp.toAngle = AngleUtils.computeBearing(tp.fromPoint, tp.toPoint);
                    tp.distance = (float) GeoUtil.distanceBetween(tp.fromPoint.latitude, tp.fromPoint.longitude, tp.toPoint.latitude, tp.toPoint.longitude);
                }
                points.remove(i);
            }
        }
    }

    /**
     * A missing target or a non-positive duration places the marker at once and posts message 2 so
     * the queue keeps moving. Otherwise the heading snaps immediately and only the position is
     * animated.
     */
    private void animateTo(final LatLng toPoint, final float newAngle, int duration) {
        if (toPoint == null  || camera == null || duration <= 0) {
            if (toPoint != null && camera != null) {
                synchronized (lock) {
                    camera.setRotateAngle(newAngle);
                    camera.setPosition(toPoint);
                }
            }
            sendMessage(2);
            return;
        }
        AnimationSet anim = new AnimationSet(true);

        synchronized (lock) {
            camera.setRotateAngle(newAngle);
        }

        anim.addAnimation(new TranslateAnimation(toPoint));
        anim.addAnimation(new AlphaAnimation(1.0f, 1.0f));

        anim.setDuration(duration);

        camera.setAnimation(anim);

        // The called flag lets the end handling run at most once. That handling detaches the
        // listener, pins the final heading and position, and posts message 2.
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            boolean called = false;

            {
                // Never runs; references the hotpatch class
                if (Boolean.FALSE) {
                    try {
                        System.out.println(Hack.class);
                    } catch (Throwable e) {}
                }
            }

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                if (called) {
                    return;
                }
                called = true;
                synchronized (lock) {
                    {
                        if (camera != null) {
                            camera.setAnimationListener((Animation.AnimationListener)null);
                            camera.setRotateAngle(newAngle);
                            camera.setPosition(toPoint);
                        }
                    }
                }
                sendMessage(2);
            }
        };

        camera.setAnimationListener(listener);
        camera.startAnimation();
    }

    /**
     * Works over the whole queue, including segments from earlier appends, so each append
     * re-spreads totalDuration. A single segment gets all of it.
     */
    private void recalcDurations() {
        AnimPoint p;
        synchronized (points) {
            if (points.size() <= 1) {
                if (points.size() == 1) {
                    p = points.get(0);
                    p.turnFlag = false;
                    p.duration = totalDuration;
                }
                if (!busy) {
                    sendMessage(1);
                }
                return;
            }

            for (int i = 0; i < points.size(); i++) {
                points.get(i).turnFlag = false;
                points.get(i).duration = 0;
            }

            // Thresholds tighten as the queue grows. After the fifth-of-longest pass, a queue
            // still over 10 gets the third and half passes, and any remainder over 10 is cut to
            // 10.
            removeSmallTurns();

            if (points.size() > 5) { //Drop segments shorter than a fifth of the longest
                thinPoints(5);

                if (points.size() > 10) { //Drop segments shorter than a third of the longest
                    thinPoints(3);

                    if (points.size() > 10) { //Drop segments shorter than half of the longest
                        thinPoints(2);

                        if (points.size() > 10) { //Merge the leading points into one, leaving 10 points
                            collapseTail();
                        }
                    }
                }
            }

            //Re-calculate time
            int durationAdded = 0;
            float totalDistance = 0;

            for (int i = 0; i < points.size();i++) {
                p = points.get(i);

                float d = AngleUtils.angleDiff(p.fromAngle, p.toAngle);
                if (points.size() <= 3) {
                    p.turnFlag = (Math.abs((int)d) > 10);
                } else if (points.size() <= 5) {
                    p.turnFlag = (Math.abs((int)d) > 10) && (i == 0 || i == (points.size() - 1));
                } else {
                    p.turnFlag = (Math.abs((int)d) > 10) && (i == (points.size() - 1));
                }
                p.turnFlag = false;

                if (p.turnFlag) {
                    //Has turn
                    p.duration = (int)(Math.abs((int)d)) * 4;
                }

                durationAdded += p.duration;
                totalDistance += p.distance;
            }

            // Time not already given to segments is shared by length: with 10000 ms and segments
            // of 30 and 70, they get 3000 and 7000 ms. Integer truncation can leave a few ms
            // unassigned.
            int durationLeft = totalDuration - durationAdded;

            for (int i = 0; i < points.size(); i++) {
                p = points.get(i);
                // If every segment has zero length, durations stay at the values set above.
                // Segments with duration 0 are applied at once by animateTo, then message 2.
                if (totalDistance != 0) {
                    p.duration = (int)(p.duration + durationLeft * p.distance / totalDistance);
                }
            }
        }

        if (!busy) {
            sendMessage(1);
        }
    }

    /**
     * Skips sending when a message with the same id is already pending, so bursts of appends
     * collapse into one recalculation.
     */
    private void sendMessage(int id) {
        if (!handler.hasMessages(id)) {
            handler.sendEmptyMessage(id);
        }
    }

    /**
     * Merges segments shorter than 10 that turn by more than 10 degrees on entry, in the same way
     * as thinPoints. The loop starts at the second-to-last segment, so the trailing in-place turn
     * is never merged here.
     */
    private void removeSmallTurns() {
        AnimPoint tp;
        AnimPoint p;
        for (int j = points.size() - 2; j >= 0; j--) { //Remove small turns
            p = points.get(j);

            if (p.distance < 10) {
                if (Math.abs((int) (AngleUtils.angleDiff(p.fromAngle, p.toAngle))) > 10) {
                    if (j == 0) {
                        tp = points.get(1);
                        tp.fromPoint = p.fromPoint;
                        tp.fromAngle = p.fromAngle;
                        tp.distance = (float) GeoUtil.distanceBetween(tp.fromPoint.latitude, tp.fromPoint.longitude, tp.toPoint.latitude, tp.toPoint.longitude);
                    } else {
                        tp = points.get(j - 1);
                        tp.toPoint = p.toPoint;
                        tp.toAngle = AngleUtils.computeBearing(tp.fromPoint, tp.toPoint);
                        tp.distance = (float) GeoUtil.distanceBetween(tp.fromPoint.latitude, tp.fromPoint.longitude, tp.toPoint.latitude, tp.toPoint.longitude);
                    }

                    points.remove(j);
                }
            }
        }
    }

    /**
     * Keeps the last 10 segments and stretches the first of them back to the queue's start. With
     * 14 segments, index 4 starts at segment 0's fromPoint and indices 3 down to 0 are removed.
     */
    private void collapseTail() {
        AnimPoint tp = points.get(points.size() - 10);
        tp.fromPoint = points.get(0).fromPoint;
        tp.fromAngle = points.get(0).fromAngle;

        tp.distance = (float) GeoUtil.distanceBetween(tp.fromPoint.latitude, tp.fromPoint.longitude, tp.toPoint.latitude, tp.toPoint.longitude);

        for (int i = points.size() - 11; i >= 0; i--) {
            points.remove(i);
        }
    }

    /**
     * Requires a non-empty queue.
     */
    private float maxDistance() {
        float maxDistance = points.get(0).distance;
        for (int i = 0; i < points.size();i++){
            if (maxDistance < points.get(i).distance) {
                maxDistance = points.get(i).distance;
            }
        }

        return maxDistance;
    }

    /**
     * busy is set before dequeuing and cleared only by message 2. Every exit here posts that
     * message, either directly or once animateTo finishes. The dequeued segment becomes lastPoint,
     * so later appends chain from it even after the queue empties.
     */
    private void animateNext() {
        if (busy) {
            return;
        }
        busy = true;
        AnimPoint targetPoint;
        synchronized (points) {
            do {
                if (points.size() == 0) {
                    sendMessage(2);
                    return;
                }
                targetPoint = points.remove(0);
                lastPoint = targetPoint;
            } while (targetPoint == null);

            if (resetPending) {
                synchronized (lock) {
                    if (camera != null) {
                        camera.setRotateAngle(targetPoint.toAngle);
                        camera.setPosition(targetPoint.toPoint);
                    }
                }
                sendMessage(2);
                resetPending = false;
                return;
            }
        }

        animateTo(targetPoint.toPoint, targetPoint.toAngle, targetPoint.duration);
    }

    /**
     * Only empties the queue; an animation already running finishes, and the next segment jumps
     * straight into place.
     */
    public void clear() {
        synchronized (points) {
            points.clear();
            resetPending = true;
        }
    }

    /**
     * Segments start where the queue ends, else at the last played segment, else at the marker's
     * current position. Null points are skipped. The trailing zero-length segment turns in place
     * to the heading of the last valid TrackPoint, or keeps the current heading if none was valid.
     */
    public void appendPoints(List<TrackPoint> newPoints) {
        if (newPoints == null || newPoints.size() == 0 || camera == null) {
            return;
        }
        synchronized (points) {
            LatLng from;
            float fromAngle;
            if (points.size() > 0) {
                from = points.get(points.size() - 1).toPoint;
                fromAngle = points.get(points.size() - 1).toAngle;
            } else {
                if (lastPoint != null) {
                    from = lastPoint.toPoint;
                    fromAngle = lastPoint.toAngle;
                } else {
                    synchronized (lock) {
                        from = camera.getPosition();
                        fromAngle = camera.getRotateAngle();
                    }
                }
            }

            float toAngle = fromAngle;
            AnimPoint p;
            TrackPoint tp;
            for (int i = 0; i < newPoints.size(); i++) {
                tp = newPoints.get(i);
                if (tp == null || tp.point == null) {
                    continue;
                }
                p = new AnimPoint();
                p.fromPoint = from;
                p.fromAngle = fromAngle;
                p.toPoint = tp.point;
                p.toAngle = AngleUtils.computeBearing(p.fromPoint, p.toPoint);

                p.distance = (float) GeoUtil.distanceBetween(from.latitude, from.longitude, tp.point.latitude, tp.point.longitude);
                toAngle = tp.angle;
                points.add(p);

                from = p.toPoint;
                fromAngle = p.toAngle;
            }

            p = new AnimPoint();
            p.fromPoint = from;
            p.fromAngle = fromAngle;

            p.toPoint = from;
            p.toAngle = toAngle;
            points.add(p);
        }
        sendMessage(3);
    }


}
