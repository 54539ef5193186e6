/*
 * Moves one map marker through a queue of coordinate frames by chaining Tencent map marker
 * animations, one frame at a time. Adding frames, jumping and destroying only post messages to a
 * private HandlerThread, so the frame queue and the animating flag change on that thread. Start
 * must run first, because every other call is silently dropped until it creates the handler. Each
 * MSG_ANIM takes one frame and launches a rotate or move animation, and that animation's end
 * listener posts the next MSG_ANIM, so the chain runs until the queue is empty. A jump clears the
 * queue and places the marker directly, and destroy stops the thread.
 */
package com.didi.map.slidingdowngrade.anim;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationSet;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

import com.didi.map.slidingdowngrade.model.CoordinatePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 降级的滑动逻辑
 * <p/>
 * 使用移动动画代替滑动
 */
public class DownGradeSlidingAnimator implements SlidingAnimator {

    /**
     * Worker thread whose looper runs AnimHandler; each start replaces it and destroy quits it.
     */
    private HandlerThread animThread;
    /**
     * Null before start and after destroy. The public methods and the end listeners check it, and
     * the listeners read it under handlerLock because destroy nulls it under the same lock.
     */
    private Handler handler;

    private TencentMap map;
    private Marker marker;

    /**
     * Only the id is read here, to name the worker thread.
     */
    private AnimParams params;
    private SlidingFrame currentFrame;
    /**
     * Frames waiting to be animated, in arrival order; MSG_ANIM always takes index 0.
     */
    private List<SlidingFrame> pendingFrames = new ArrayList<SlidingFrame>();
    /**
     * True from the launch of a frame's animation until MSG_ANIM finds the queue empty or a jump
     * resets it. Together with an empty queue, it tells MSG_INSERT whether it must start the chain
     * itself.
     */
    private boolean animating;
    /**
     * Taken by the animation end listeners around their marker updates.
     */
    private final Object markerLock = new Object();
    private final Object handlerLock = new Object();

    public DownGradeSlidingAnimator(TencentMap map, Marker driver) {
        // Replaces the field's initial list with a synchronized linked list, so taking from the
        // head does not shift the remaining elements.
        this.pendingFrames = Collections.synchronizedList(new LinkedList<SlidingFrame>());
        this.map = map;
        this.marker = driver;
    }

    @Override
    public void start(AnimParams params, SlidingFrame frame) {
        this.params = params;
        this.currentFrame = frame;
        // Quitting a previous thread lets start be called again; quit() drops messages still
        // queued on the old looper.
        if (animThread != null) {
            animThread.quit();
        }
        animThread = new HandlerThread("Thread_" + params.id);
        animThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler can be
        // built right away.
        Looper looper = animThread.getLooper();
        handler = new AnimHandler(looper);
    }

    @Override
    public void addFrames(List<SlidingFrame> newFrames) {
        if (handler != null) {
            // The list reference travels in the message and is copied into the queue only when
            // MSG_INSERT runs.
            handler.obtainMessage(AnimHandler.MSG_INSERT, newFrames).sendToTarget();
        }
    }

    @Override
    public void jumpToFrame(SlidingFrame frame, boolean isAnimate) {
        if (handler != null) {
            // arg1 carries isAnimate as 1 or 0; handling the jump discards all queued frames.
            handler.obtainMessage(AnimHandler.MSG_UPDATE_POS, isAnimate ? 1 : 0, 0, frame).sendToTarget();
        }
    }

    @Override
    public void destroy() {
        if (handler != null) {
            // Teardown runs on the worker thread after any messages already queued ahead of it.
            handler.obtainMessage(AnimHandler.MSG_DESTROY).sendToTarget();
        }
    }

    /**
     * Rotates and moves together over the same duration, alongside a constant full-opacity alpha.
     * On end, the listener pins the final angle and position on the marker and posts MSG_ANIM to
     * start the next frame.
     */
    private void animateRotateMove(final LatLng end, final float rotateStart, final float rotateEnd, final int duration) {
        if (end == null || marker == null) {
            return;
        }
        Animation rotate = new RotateAnimation(rotateStart, rotateEnd, 0, 0, -1);
        rotate.setDuration(duration);
        Animation move = new TranslateAnimation(end);
        move.setDuration(duration);
        Animation alpha = new AlphaAnimation(1f, 1f);
        alpha.setDuration(duration);
        AnimationSet moveAnim = new AnimationSet(true);
        moveAnim.addAnimation(rotate);
        moveAnim.addAnimation(move);
        moveAnim.addAnimation(alpha);
        moveAnim.setDuration(duration);
        marker.setAnimation(moveAnim);
        marker.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setRotateAngle(rotateEnd);
                        marker.setPosition(end);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }

    /**
     * Turns first and then moves. The turn takes 4 ms per whole degree of difference, capped at
     * the frame duration. A 45-degree turn in a 1000 ms frame rotates for 180 ms and moves for the
     * remaining 820 ms. A 90-degree turn in a 300 ms frame spends all 300 ms rotating and leaves a
     * zero-length move.
     */
    private void animateRotateThenMove(final LatLng end, final float rotateStart, final float rotateEnd, final int duration) {
        if (end == null || marker == null) {
            return;
        }
        // Both angles are zero when the frame does not rotate; the marker is then set to angle 0
        // and only moved.
        if (rotateStart == 0 && rotateEnd == 0) {
            marker.setRotateAngle(rotateEnd);
            animateMove(end, duration);
        } else {
            int rotateDuration = Math.min(Math.abs((int) AngleUtils.getAngleDiff(rotateStart, rotateEnd)) * 4, duration);
            Animation rotate = new RotateAnimation(rotateStart, rotateEnd, 0, 0, -1);
            rotate.setDuration(rotateDuration);
            Animation alpha = new AlphaAnimation(1f, 1f);
            alpha.setDuration(rotateDuration);
            AnimationSet rotateAnims = new AnimationSet(true);
            rotateAnims.addAnimation(rotate);
            rotateAnims.addAnimation(alpha);
            rotateAnims.setDuration(rotateDuration);
            marker.setAnimation(rotateAnims);
            marker.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    synchronized (markerLock) {
                        if (marker != null) {
                            marker.setRotateAngle(rotateEnd);
                            animateMove(end, duration - rotateDuration);
                        }
                    }
                }
            });
            marker.startAnimation();
        }
    }

    /**
     * Moves without rotating; its end listener pins the final position and posts MSG_ANIM for the
     * next frame.
     */
    private void animateMove(final LatLng end, final int moveDuration) {
        if (marker == null) {
            return;
        }
        Animation move = new TranslateAnimation(end);
        move.setDuration(moveDuration);
        Animation alpha = new AlphaAnimation(1f, 1f);
        alpha.setDuration(moveDuration);
        AnimationSet moveAnim = new AnimationSet(true);
        moveAnim.addAnimation(move);
        moveAnim.addAnimation(alpha);
        moveAnim.setDuration(moveDuration);
        marker.setAnimation(moveAnim);
        marker.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {
                synchronized (markerLock) {
                    if (marker != null) {
                        marker.setPosition(end);
                    }
                }
                synchronized (handlerLock) {
                    if (handler != null) {
                        handler.obtainMessage(AnimHandler.MSG_ANIM).sendToTarget();
                    }
                }
            }
        });
        marker.startAnimation();
    }

    /**
     * Runs on the worker thread, so insertions, frame steps, jumps and teardown never overlap each
     * other.
     */
    private class AnimHandler extends Handler {
        private final static int MSG_INSERT = 1;
        private final static int MSG_ANIM = 2;
        private final static int MSG_UPDATE_POS = 3;
        private final static int MSG_DESTROY = 6;

        public AnimHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object object = msg.obj;
            switch (msg.what) {
                case MSG_INSERT:
                    List<SlidingFrame> frames = (List<SlidingFrame>) object;
                    if (frames != null && !frames.isEmpty()) {
                        // The chain needs starting only when nothing is queued and nothing is
                        // running. Otherwise the running animation's end listener reaches the new
                        // frames.
                        boolean needStart = pendingFrames.isEmpty() && !animating;
                        pendingFrames.addAll(frames);
                        if (needStart && handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                    }
                    break;
                case MSG_ANIM:
                    // An empty queue ends the chain and clears the flag, so the next insert
                    // restarts it.
                    boolean startAnim = !pendingFrames.isEmpty();
                    if (!startAnim) {
                        animating = false;
                        return;
                    }
                    SlidingFrame frame = pendingFrames.remove(0);
                    CoordinatePoint point = frame.getPoint();
                    LatLng end = new LatLng(point.getLatitude(), point.getLongitude());
                    LatLng start = marker.getPosition();
                    // A frame whose point equals the marker's position, or a marker with no
                    // position, is dropped and the next frame is requested at once.
                    if (start != null && !start.equals(end)) {
                        currentFrame = frame;
                        animating = true;
                        marker.setVisible(true);
                        float originAngle = marker.getRotateAngle();
                        float targetAngle = AngleUtils.getBearing(start, end);
                        // The bearing to the target is passed with the current angle through
                        // getTargetAngle, and the turn is measured between the current angle and
                        // that result.
                        targetAngle = AngleUtils.getTargetAngle(originAngle, targetAngle);
                        float rotateStart = originAngle;
                        float rotateEnd = targetAngle;
                        float angleDiff = AngleUtils.getAngleDiff(rotateStart, rotateEnd);
                        // The difference is measured before a non-rotating frame zeroes the
                        // angles, so the real turn still picks the path. A non-rotating frame with
                        // a 30-degree turn goes to animateRotateThenMove, which then only moves.
                        if (!frame.isRotate()) {
                            rotateStart = 0;
                            rotateEnd = 0;
                        }
                        int moveDuration = frame.getDuration();
                        // 小角度时旋转与移动同时进行，否则先旋转再移动
                        if (Math.abs((int) angleDiff) < 10) {
                            // The (int) cast truncates, so a 9.9-degree difference counts as 9 and
                            // takes the combined path.
                            animateRotateMove(end, rotateStart, rotateEnd, moveDuration);
                        } else {
                            animateRotateThenMove(end, rotateStart, rotateEnd, moveDuration);
                        }
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(MSG_ANIM).sendToTarget();
                        }
                    }
                    break;
                case MSG_UPDATE_POS:
                    SlidingFrame newFrame = (SlidingFrame) msg.obj;
                    boolean animate = msg.arg1 == 1;
                    // Emptying the queue and removing the listener keeps a running animation's end
                    // from posting MSG_ANIM and resuming old frames.
                    pendingFrames.clear();
                    marker.setAnimationListener(null);
                    animating = false;
                    currentFrame = newFrame;
                    point = newFrame.getPoint();
                    end = new LatLng(point.getLatitude(), point.getLongitude());
                    marker.setPosition(end);
                    // The angle comes from the frame's point only when the frame rotates;
                    // otherwise the marker keeps its angle.
                    if (newFrame.isRotate()) {
                        float angle = point.getRotateAngle();
                        marker.setRotateAngle(angle);
                    }
                    if (animate) {
                        // Fades in from transparent to opaque over 500 ms; without isAnimate the
                        // marker simply appears at the new spot.
                        Animation alpha = new AlphaAnimation(0, 1f);
                        alpha.setDuration(animate ? 500 : 0);
                        marker.setAnimation(alpha);
                        marker.startAnimation();
                    }
                    break;
                case MSG_DESTROY:
                    // Pending messages of every type are removed before quitting, so no queued
                    // work runs after teardown. Nulling the handler under handlerLock stops
                    // listeners already in flight from posting.
                    pendingFrames.clear();
                    removeMessages(MSG_INSERT);
                    removeMessages(MSG_ANIM);
                    removeMessages(MSG_UPDATE_POS);
                    removeMessages(MSG_DESTROY);
                    animThread.quit();
                    animThread = null;
                    synchronized (handlerLock) {
                        handler = null;
                    }
                    marker.setAnimationListener(null);
                    break;
                default:
                    break;
            }
        }
    }

}
